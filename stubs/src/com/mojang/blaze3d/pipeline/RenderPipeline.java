// Stand-in of the game's RenderPipeline: the settings a draw uses, kept as plain values.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.Identifier;

public record RenderPipeline(String location, Identifier vertexShader, Identifier fragmentShader,
                             ColorTargetState colorTargetState, DepthStencilState depthStencilState, boolean cull,
                             VertexFormat vertexFormat, VertexFormat.Mode mode) {

    /**
     * Copies only shaders from snippets, while the game's builder takes their other settings too.
     */
    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) {
            if (snippet.vertexShader() != null) builder.withVertexShader(snippet.vertexShader());
            if (snippet.fragmentShader() != null) builder.withFragmentShader(snippet.fragmentShader());
        }
        return builder;
    }

    public record Snippet(Identifier vertexShader, Identifier fragmentShader) {}

    public static class Builder {
        private String location;
        private Identifier vertexShader;
        private Identifier fragmentShader;
        private ColorTargetState colorTargetState;
        private DepthStencilState depthStencilState;
        private boolean cull = true;
        private VertexFormat vertexFormat;
        private VertexFormat.Mode mode;

        public Builder withLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(Identifier vertexShader) {
            this.vertexShader = vertexShader;
            return this;
        }

        public Builder withFragmentShader(Identifier fragmentShader) {
            this.fragmentShader = fragmentShader;
            return this;
        }

        public Builder withColorTargetState(ColorTargetState colorTargetState) {
            this.colorTargetState = colorTargetState;
            return this;
        }

        public Builder withDepthStencilState(DepthStencilState depthStencilState) {
            this.depthStencilState = depthStencilState;
            return this;
        }

        public Builder withCull(boolean cull) {
            this.cull = cull;
            return this;
        }

        public Builder withVertexFormat(VertexFormat vertexFormat, VertexFormat.Mode mode) {
            this.vertexFormat = vertexFormat;
            this.mode = mode;
            return this;
        }

        /**
         * No check for a missing location, shaders or vertex format here, which the game's build
         * rejects with an exception.
         */
        public RenderPipeline build() {
            return new RenderPipeline(location, vertexShader, fragmentShader, colorTargetState, depthStencilState, cull, vertexFormat, mode);
        }
    }
}
