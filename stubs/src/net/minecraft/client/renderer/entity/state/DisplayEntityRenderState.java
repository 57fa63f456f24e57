// Stand-in of the game's DisplayEntityRenderState: the render state of a display entity.
package net.minecraft.client.renderer.entity.state;

public class DisplayEntityRenderState extends EntityRenderState {
}
