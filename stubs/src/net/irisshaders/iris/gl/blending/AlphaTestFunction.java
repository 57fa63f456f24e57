// Stand-in of Iris's AlphaTestFunction.
package net.irisshaders.iris.gl.blending;

public enum AlphaTestFunction {
    NEVER,
    LESS,
    EQUAL,
    LEQUAL,
    GREATER,
    NOTEQUAL,
    GEQUAL,
    ALWAYS
}
