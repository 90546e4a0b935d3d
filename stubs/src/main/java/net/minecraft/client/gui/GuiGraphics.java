// Stand-in for Minecraft's GuiGraphics: records what is drawn so it can be read back.
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> texts = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();
    public void fill(int minX, int minY, int maxX, int maxY, int color) { fills.add(new int[] {minX, minY, maxX, maxY, color}); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { texts.add(text.getString()); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        texts.add(text.getString());
        return x;
    }
}
