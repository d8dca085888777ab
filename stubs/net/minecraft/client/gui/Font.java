// Stand-in for Minecraft's Font: text is not rasterised, GuiGraphics records it instead.
package net.minecraft.client.gui;

public class Font {
}
