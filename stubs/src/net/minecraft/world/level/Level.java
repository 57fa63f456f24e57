// Stand-in of the game's Level.
package net.minecraft.world.level;

public class Level {
}
