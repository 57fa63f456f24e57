// Stand-in of Iris's ShaderKey: the shader programs a pipeline can be drawn with.
package net.irisshaders.iris.pipeline.programs;

public enum ShaderKey {
    BASIC,
    LIGHTNING
}
