// Stand-in of Iris's StringPair.
package net.irisshaders.iris.helpers;

public record StringPair(String key, String value) {}
