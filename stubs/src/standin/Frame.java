// Stand-in host: what one rendered frame recorded. No pixels are drawn.
package standin;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.SubmitNodeCollector;

import org.joml.Vector3f;

public class Frame {
    public record Vertex(Vector3f position, int color) {}

    public record Particle(SingleQuadParticle.Layer layer, float quadSize, int light, float red, float green, float blue) {}

    /** Vertices by render type name, in camera-relative positions. */
    public final Map<String, List<Vertex>> vertices = new LinkedHashMap<>();
    /** Submitted entity models by entity id. */
    public final Map<Integer, SubmitNodeCollector.Model> entities = new LinkedHashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    public VertexConsumer consumer(String renderType) {
        List<Vertex> list = vertices.computeIfAbsent(renderType, name -> new ArrayList<>());
        return new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                list.add(new Vertex(new Vector3f(x, y, z), 0));
                return this;
            }

            @Override
            public VertexConsumer setColor(int color) {
                list.add(new Vertex(list.removeLast().position(), color));
                return this;
            }
        };
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        vertices.forEach((type, list) -> text.append(type).append(": ").append(list.size()).append(" vertices\n"));
        entities.forEach((id, model) -> text.append("entity ").append(id).append(": ").append(model.leashes()).append(" leashes\n"));
        text.append(particles.size()).append(" particles");
        return text.toString();
    }
}
