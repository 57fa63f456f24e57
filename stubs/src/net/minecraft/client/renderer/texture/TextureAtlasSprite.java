// Stand-in of the game's TextureAtlasSprite: names the texture only.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier contents) {}
