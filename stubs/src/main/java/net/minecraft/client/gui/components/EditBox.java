// Stand-in for Minecraft's EditBox: a text field that holds at most its maximum length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; setValue(value); }
    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    /**
     * Always appends at the end; Minecraft inserts at the cursor.
     */
    public void insertText(String text) { setValue(value + text); }
    public String getValue() { return value; }
}
