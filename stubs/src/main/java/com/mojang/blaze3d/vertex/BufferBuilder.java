// Stand-in for Minecraft's BufferBuilder: keeps every vertex so the host can read back what was drawn.
package com.mojang.blaze3d.vertex;

import java.util.*;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int red, int green, int blue, int alpha) { }
    private final List<Vertex> vertices = new ArrayList<>();
    @Override public VertexConsumer addVertex(float x, float y, float z) { vertices.add(new Vertex(x, y, z, 255, 255, 255, 255)); return this; }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        Vertex last = vertices.remove(vertices.size() - 1);
        vertices.add(new Vertex(last.x(), last.y(), last.z(), red, green, blue, alpha));
        return this;
    }

    public List<Vertex> vertices() { return vertices; }
}
