// Stand-in of the game's BlendFunction.
package com.mojang.blaze3d.pipeline;

/**
 * Only a name here; the game's BlendFunction holds source and destination blend factors.
 */
public record BlendFunction(String name) {
    public static final BlendFunction LIGHTNING = new BlendFunction("lightning");
    public static final BlendFunction TRANSLUCENT = new BlendFunction("translucent");
}
