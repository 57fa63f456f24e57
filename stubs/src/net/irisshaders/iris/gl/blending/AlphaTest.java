// Stand-in of Iris's AlphaTest.
package net.irisshaders.iris.gl.blending;

public record AlphaTest(AlphaTestFunction function, float reference) {}
