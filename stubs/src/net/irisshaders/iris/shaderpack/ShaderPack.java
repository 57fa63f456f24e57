// Stand-in of Iris's ShaderPack: a loaded shader pack and its properties.
package net.irisshaders.iris.shaderpack;

import com.google.common.collect.ImmutableList;

import java.nio.file.Path;
import java.util.Map;

import net.irisshaders.iris.helpers.StringPair;
import net.irisshaders.iris.shaderpack.properties.ShaderProperties;

public class ShaderPack {
    private final ShaderProperties shaderProperties;

    public ShaderPack(Path root, Map<String, String> changedConfigs, ImmutableList<StringPair> environmentDefines, boolean isZip) {
        // Ignores its arguments; Iris reads properties from the pack.
        this.shaderProperties = new ShaderProperties();
    }

    public ShaderProperties getShaderProperties() {
        return shaderProperties;
    }
}
