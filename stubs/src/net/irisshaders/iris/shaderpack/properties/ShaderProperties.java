// Stand-in of Iris's ShaderProperties: the pack's alpha test overrides by pass.
package net.irisshaders.iris.shaderpack.properties;

import java.util.HashMap;
import java.util.Map;

import net.irisshaders.iris.gl.blending.AlphaTest;

public class ShaderProperties {
    private final Map<String, AlphaTest> alphaTestOverrides = new HashMap<>();

    public Map<String, AlphaTest> getAlphaTestOverrides() {
        return alphaTestOverrides;
    }
}
