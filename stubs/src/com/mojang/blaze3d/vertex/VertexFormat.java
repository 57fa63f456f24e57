// Stand-in of the game's VertexFormat.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record VertexFormat(List<String> elements) {
    public enum Mode {
        TRIANGLES,
        QUADS
    }
}
