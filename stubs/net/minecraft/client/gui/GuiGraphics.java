// Stand-in for Minecraft's GuiGraphics: records what a frame draws, which the client prints.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", minX, minY, maxX, maxY, color));
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" centred at %d,%d #%06X", text, x, y, color));
    }
}
