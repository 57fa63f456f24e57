// Stand-in of the game's LevelChunk.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
