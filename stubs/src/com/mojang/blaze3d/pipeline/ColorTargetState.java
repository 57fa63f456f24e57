// Stand-in of the game's ColorTargetState.
package com.mojang.blaze3d.pipeline;

public record ColorTargetState(BlendFunction blendFunction) {}
