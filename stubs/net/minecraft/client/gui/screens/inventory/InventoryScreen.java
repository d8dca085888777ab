// Stand-in for Minecraft's InventoryScreen: an empty player inventory that does not pause the game.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class InventoryScreen extends Screen {
    public InventoryScreen() {
        super(Component.literal("Inventory"));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
