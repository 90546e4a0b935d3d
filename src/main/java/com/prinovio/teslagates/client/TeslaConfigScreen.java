/*
 * Client-side dialog for editing a gate or terminal block. `open` replaces the current screen with
 * one seeded from caller-supplied values. `init` lays out a name field, a target-mode cycle button
 * (gates only) and a Done button. `onClose` sends the edited name and mode back once through
 * `TeslaNetwork.sendSave`, together with the position, the terminal flag and the unchanged active
 * flag. Saving is tied to closing rather than to a button, so every path through `onClose` saves.
 * `render` paints a translucent panel beneath the widgets and draws labels over it.
 */
package com.prinovio.teslagates.client;

import com.prinovio.teslagates.common.TargetMode;
import com.prinovio.teslagates.network.TeslaNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public final class TeslaConfigScreen extends Screen {
    private final boolean terminal;
    private final BlockPos pos;
    private final int matchingCount;
    /**
     * Used only to seed the name field in `init`; the value actually sent is read from the field
     * at close time.
     */
    private String initialName;
    /**
     * Replaced by the cycle button's callback for gates; a terminal never shows that button, so it
     * sends back the mode it was opened with.
     */
    private TargetMode mode;
    /**
     * Nothing on this screen changes it, so the save echoes the value the screen was opened with.
     */
    private boolean active;
    private EditBox nameField;
    /**
     * Guards against a second save if `onClose` runs more than once for the same screen.
     */
    private boolean sent;

    private TeslaConfigScreen(boolean terminal, BlockPos pos, String name, TargetMode mode, boolean active, int matchingCount) {
        super(Component.translatable(terminal ? "screen.tresvaneteslagates.terminal" : "screen.tresvaneteslagates.gate"));
        this.terminal = terminal;
        this.pos = pos;
        this.initialName = name;
        this.mode = mode;
        this.active = active;
        this.matchingCount = matchingCount;
    }

    public static void open(boolean terminal, BlockPos pos, String name, TargetMode mode, boolean active, int matchingCount) {
        Minecraft.getInstance().setScreen(new TeslaConfigScreen(terminal, pos, name, mode, active, matchingCount));
    }

    @Override
    protected void init() {
        // Centres a 240 by 154 panel: with width 480 and height 300, left is 120 and top is 72, so
        // the panel spans x 120 to 360 and y 72 to 226.
        int left = this.width / 2 - 120;
        int top = this.height / 2 - 78;

        nameField = new EditBox(this.font, left + 10, top + 42, 220, 20, Component.translatable("screen.tresvaneteslagates.name"));
        // The limit is set before the value so the seeded name is subject to it as well.
        nameField.setMaxLength(32);
        nameField.setValue(initialName);
        addRenderableWidget(nameField);

        if (!terminal) {
            // The label function maps each mode to its translated name, and the callback stores
            // the pick in `mode` for `onClose` to send.
            addRenderableWidget(CycleButton.builder((TargetMode value) -> Component.translatable(value.translationKey()))
                    .withValues(TargetMode.values())
                    .withInitialValue(mode)
                    .create(left + 10, top + 78, 220, 20, Component.translatable("screen.tresvaneteslagates.targets"),
                            (button, value) -> mode = value));
        }

        // Done goes through `onClose`, so it saves by the same single path as any other way of
        // closing.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(left + 10, top + 120, 220, 20)
                .build());
        // Typing goes straight into the name field without a click.
        setInitialFocus(nameField);
    }

    @Override
    public void onClose() {
        // If `init` never ran there is no field to read, so nothing is sent.
        if (!sent && nameField != null) {
            sent = true;
            TeslaNetwork.sendSave(terminal, pos, nameField.getValue(), mode, active);
        }
        super.onClose();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = this.width / 2 - 120;
        int top = this.height / 2 - 78;
        // The background is filled before `super.render` so the widgets draw on top of it; the
        // 0xE6 alpha byte leaves the world faintly visible.
        graphics.fill(left, top, left + 240, top + 154, 0xE6101720);
        super.render(graphics, mouseX, mouseY, partialTick);
        // The 3-pixel accent strip is drawn after the widgets so it sits on top.
        graphics.fill(left, top, left + 240, top + 3, 0xFF47D7FF);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, top + 12, 0xFFFFFF);
        graphics.drawString(this.font, Component.translatable(terminal ? "screen.tresvaneteslagates.group_name" : "screen.tresvaneteslagates.tesla_name"), left + 10, top + 30, 0xB9D9E8, false);
        // Terminals have no cycle button, so its slot holds a redstone-only notice and a line
        // showing `matchingCount`.
        if (terminal) {
            graphics.drawCenteredString(this.font, Component.translatable("screen.tresvaneteslagates.redstone_only"), this.width / 2, top + 82, 0xFFD36A);
            graphics.drawCenteredString(this.font, Component.translatable("screen.tresvaneteslagates.linked", matchingCount), this.width / 2, top + 104, 0x8AE8FF);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the dialog is open.
        return false;
    }
}
