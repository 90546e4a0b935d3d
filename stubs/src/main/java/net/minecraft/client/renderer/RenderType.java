// Stand-in for Minecraft's RenderType: only its name.
package net.minecraft.client.renderer;

public abstract class RenderType {
    private static final RenderType LIGHTNING = new RenderType("lightning") {
    };
    private final String name;
    protected RenderType(String name) { this.name = name; }
    public static RenderType lightning() { return LIGHTNING; }
    /**
     * Just the name, while Minecraft's adds render state.
     */
    @Override public String toString() { return name; }
}
