/*
 * Block entity renderer that draws a gate's status lights and, while discharging, jittering arcs
 * between each fixed emitter pair. Each call first keeps the loop sound going, then rotates
 * block-local geometry to the block's facing. It picks a light colour from the gate phase and
 * emits everything as double-sided quads into the lightning render type. Arc shapes are generated
 * at most once per game tick per gate and held in a weak-keyed cache, so frames within one tick
 * reuse a shape. The per-pair seed combined with the tick changes the shape each tick.
 */
package com.prinovio.teslagates.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.prinovio.teslagates.block.TeslaGateBlock;
import com.prinovio.teslagates.blockentity.TeslaGateBlockEntity;
import com.prinovio.teslagates.common.ArcGenerator;
import com.prinovio.teslagates.common.DefaultEmitterLayouts;
import com.prinovio.teslagates.common.EmitterPair;
import com.prinovio.teslagates.common.GatePhase;
import com.prinovio.teslagates.common.Vec3d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class TeslaGateRenderer implements BlockEntityRenderer<TeslaGateBlockEntity> {
    /**
     * One layout is shared by every gate; a pair's list index also indexes the cached arcs and
     * branches.
     */
    private static final List<EmitterPair> EMITTERS = DefaultEmitterLayouts.prototype();

    private static final class ArcCache {
        /**
         * Starts at a value no real game time matches, so the first lookup always generates.
         */
        long tick = Long.MIN_VALUE;
        /**
         * `arcs` and `branches` are parallel lists, one entry per emitter in `EMITTERS` order.
         */
        List<List<Vec3d>> arcs = List.of();
        List<List<ArcGenerator.Branch>> branches = List.of();
    }

    /**
     * Weak keys let entries for discarded block entities be collected without explicit removal.
     */
    private final Map<TeslaGateBlockEntity, ArcCache> arcCache = new WeakHashMap<>();

    public TeslaGateRenderer(BlockEntityRendererProvider.Context ignored) {
    }

    @Override
    public void render(TeslaGateBlockEntity blockEntity,
                       float partialTick,
                       PoseStack poseStack,
                       MultiBufferSource bufferSource,
                       int packedLight,
                       int packedOverlay) {
        // Without a level there is no game time for the arc cache.
        if (blockEntity.getLevel() == null) {
            return;
        }
        // The loop sound is started from rendering, so it only restarts while this renderer is
        // being called for the gate.
        TeslaGateLoopSound.ensurePlaying(blockEntity);

        // Geometry is block-local and rotated around the block centre to match the block's facing.
        poseStack.pushPose();
        rotateForFacing(poseStack, blockEntity.getBlockState().getValue(TeslaGateBlock.FACING));

        Matrix4f pose = poseStack.last().pose();
        VertexConsumer consumer = bufferSource.getBuffer(RenderType.lightning());

        int[] lightColor = lightColor(blockEntity);
        if (lightColor != null) {
            drawGateLights(consumer, pose, lightColor[0], lightColor[1], lightColor[2]);
        }

        // Arcs appear only while discharging; the cooldown keeps red lights but no arcs.
        if (blockEntity.phase() == GatePhase.DISCHARGING) {
            ArcCache cache = arcsFor(blockEntity);
            for (int emitterIndex = 0; emitterIndex < EMITTERS.size(); emitterIndex++) {
                List<Vec3d> arc = cache.arcs.get(emitterIndex);
                // Each arc is drawn twice over the same points: a wide, faint glow (half-width
                // 0.022, alpha 70) and then a narrow, bright core (0.007, alpha 235); branches use
                // a thinner, mid-alpha pass.
                drawArc(consumer, pose, arc, 0.022, 55, 125, 255, 70);
                drawArc(consumer, pose, arc, 0.007, 225, 250, 255, 235);
                for (ArcGenerator.Branch branch : cache.branches.get(emitterIndex)) {
                    drawArc(consumer, pose, branch.points(), 0.005, 120, 195, 255, 125);
                }
            }
        }

        poseStack.popPose();
    }

    private ArcCache arcsFor(TeslaGateBlockEntity gate) {
        // Game time advances once per tick, not per frame, which is what limits regeneration to
        // one pass per tick.
        long tick = gate.getLevel().getGameTime();
        ArcCache cache = arcCache.computeIfAbsent(gate, ignored -> new ArcCache());
        if (cache.tick == tick) return cache;
        cache.tick = tick;
        cache.arcs = new ArrayList<>(EMITTERS.size());
        cache.branches = new ArrayList<>(EMITTERS.size());
        for (int index = 0; index < EMITTERS.size(); index++) {
            EmitterPair pair = EMITTERS.get(index);
            // Mixes the gate's seed with a per-pair value, using wrapping long multiplication;
            // index + 1 keeps pair 0 from getting a zero multiplier and reusing the raw gate seed.
            long pairSeed = gate.visualSeed() ^ (0x9E3779B97F4A7C15L * (index + 1L));
            List<Vec3d> generated = ArcGenerator.generate(pair.left(), pair.right(), 20, 0.105, pairSeed, tick);
            cache.arcs.add(generated);
            cache.branches.add(ArcGenerator.branches(generated, 0.065, pairSeed, tick));
        }
        return cache;
    }

    /** Yellow while charging; red while discharging and cooling down; blue when off but armed; no lights otherwise. */
    private static int[] lightColor(TeslaGateBlockEntity gate) {
        // The switch expression must cover every phase, so adding a `GatePhase` constant breaks
        // compilation until a colour is chosen here; null means no lights are drawn.
        return switch (gate.phase()) {
            case CHARGING -> new int[] {245, 205, 48};
            case DISCHARGING, COOLDOWN -> new int[] {255, 0, 0};
            case OFF -> gate.isEffectivelyArmed() ? new int[] {110, 153, 202} : null;
        };
    }

    /**
     * Draws two vertical light strips, each on both the front and rear planes of the gate:
     * (-1.7195, 0.237)-(-1.6555, 3.041), (2.6555, 0.245)-(2.7195, 3.041).
     */
    private static void drawGateLights(VertexConsumer consumer, Matrix4f pose, int r, int g, int b) {
        // These coordinates lie well outside the unit block cube, so the gate's visuals span
        // several blocks around its origin.
        lightStrip(consumer, pose, -1.7195, -1.6555, 0.237, 3.041, r, g, b);
        lightStrip(consumer, pose, 2.6555, 2.7195, 0.245, 3.041, r, g, b);
    }

    private static void lightStrip(VertexConsumer consumer,
                                   Matrix4f pose,
                                   double minX,
                                   double maxX,
                                   double minY,
                                   double maxY,
                                   int r,
                                   int g,
                                   int b) {
        // The two planes sit 0.038 either side of the block's centre depth of 0.5.
        plane(consumer, pose, minX, maxX, minY, maxY, 0.462, r, g, b);
        plane(consumer, pose, minX, maxX, minY, maxY, 0.538, r, g, b);
    }

    private static void plane(VertexConsumer consumer,
                              Matrix4f pose,
                              double minX,
                              double maxX,
                              double minY,
                              double maxY,
                              double z,
                              int r,
                              int g,
                              int b) {
        // The same quad is emitted in both windings so it is visible from either side.
        vertex(consumer, pose, new Vec3d(minX, minY, z), r, g, b, 255);
        vertex(consumer, pose, new Vec3d(maxX, minY, z), r, g, b, 255);
        vertex(consumer, pose, new Vec3d(maxX, maxY, z), r, g, b, 255);
        vertex(consumer, pose, new Vec3d(minX, maxY, z), r, g, b, 255);
        vertex(consumer, pose, new Vec3d(minX, maxY, z), r, g, b, 255);
        vertex(consumer, pose, new Vec3d(maxX, maxY, z), r, g, b, 255);
        vertex(consumer, pose, new Vec3d(maxX, minY, z), r, g, b, 255);
        vertex(consumer, pose, new Vec3d(minX, minY, z), r, g, b, 255);
    }

    private static void rotateForFacing(PoseStack poseStack, Direction facing) {
        // Moving to the block centre before rotating makes the turn pivot on the centre column
        // instead of the block corner; with south facing, `toYRot` is 0 and nothing turns.
        poseStack.translate(0.5, 0.0, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        poseStack.translate(-0.5, 0.0, -0.5);
    }

    private static void drawArc(VertexConsumer consumer,
                                Matrix4f pose,
                                List<Vec3d> points,
                                double width,
                                int r,
                                int g,
                                int b,
                                int a) {
        // Each consecutive point pair forms one segment, so a list with fewer than two points
        // draws nothing.
        for (int index = 0; index < points.size() - 1; index++) {
            Vec3d start = points.get(index);
            Vec3d end = points.get(index + 1);
            Vec3d direction = end.subtract(start).normalize();
            // A nearly vertical segment gives a near-zero cross product with the up axis, so the X
            // axis is used instead: direction (0,1,0) crossed with (1,0,0) gives (0,0,-1).
            Vec3d first = direction.cross(new Vec3d(0.0, 1.0, 0.0));
            if (first.length() < 0.01) {
                first = direction.cross(new Vec3d(1.0, 0.0, 0.0));
            }
            first = first.normalize().scale(width);
            // A second side perpendicular to both the segment and the first side gives two crossed
            // ribbons, so the arc keeps visible width from any viewing angle.
            Vec3d second = direction.cross(first).normalize().scale(width);
            quad(consumer, pose, start, end, first, r, g, b, a);
            quad(consumer, pose, start, end, second, r, g, b, a);
        }
    }

    private static void quad(VertexConsumer consumer,
                             Matrix4f pose,
                             Vec3d start,
                             Vec3d end,
                             Vec3d side,
                             int r,
                             int g,
                             int b,
                             int a) {
        // The corners sit at plus and minus `side`, so the ribbon's full width is twice the
        // `width` passed to `drawArc`; the second four vertices repeat the quad in reverse winding
        // for two-sided visibility.
        Vec3d a0 = start.add(side);
        Vec3d a1 = start.add(side.scale(-1.0));
        Vec3d b0 = end.add(side.scale(-1.0));
        Vec3d b1 = end.add(side);
        vertex(consumer, pose, a0, r, g, b, a);
        vertex(consumer, pose, a1, r, g, b, a);
        vertex(consumer, pose, b0, r, g, b, a);
        vertex(consumer, pose, b1, r, g, b, a);
        vertex(consumer, pose, b1, r, g, b, a);
        vertex(consumer, pose, b0, r, g, b, a);
        vertex(consumer, pose, a1, r, g, b, a);
        vertex(consumer, pose, a0, r, g, b, a);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Vec3d point, int r, int g, int b, int a) {
        // The pose matrix carries the facing rotation, so points stay block-local until here.
        consumer.addVertex(pose, (float) point.x(), (float) point.y(), (float) point.z())
                .setColor(r, g, b, a);
    }

    @Override
    public boolean shouldRenderOffScreen(TeslaGateBlockEntity blockEntity) {
        // Keeps rendering, and with it the loop sound, going when the block is outside the view frustum.
        return true;
    }

    @Override
    public int getViewDistance() {
        // The renderer is drawn up to 96 blocks away instead of the usual block entity distance.
        return 96;
    }

    @Override
    public boolean shouldRender(TeslaGateBlockEntity blockEntity, Vec3 cameraPosition) {
        // Distance is measured from the block centre, so a camera 100 blocks away gets no
        // rendering and therefore no sound restart.
        return Vec3.atCenterOf(blockEntity.getBlockPos()).closerThan(cameraPosition, getViewDistance());
    }
}
