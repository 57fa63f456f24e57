// Stand-in of the game's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    /**
     * Elements are plain names, without the game's element types and byte sizes.
     */
    public static final VertexFormat POSITION_COLOR = new VertexFormat(List.of("Position", "Color"));
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat(List.of("Position", "UV0", "Color"));
}
