package com.blogspot.cydebex.camera;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Adds a "📷" button to the inventory screen to open Director Mode.
 * The button is placed in the top-right corner of the screen.
 */
@EventBusSubscriber(Dist.CLIENT)
public class CameraUIHandler {

    /**
     * Runs after every screen init and acts only on the player inventory.
     */
    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        try {
            if (!(event.getScreen() instanceof InventoryScreen)) return;
            // A 22-wide button at width - 28 leaves a 6 px margin on the right, matching y = 6 at
            // the top.
            int x = event.getScreen().width - 28;
            int y = 6;
            Button cameraButton = Button.builder(Component.literal("📷"), button -> {
                // A fresh screen opens every time, so the panel always starts on FRAMES, page 1.
                Minecraft.getInstance().setScreen(new CameraControlScreen());
            }).bounds(x, y, 22, 20).build();

            // Attempt to use addListener on the event if present, else use reflection on the screen to call addRenderableWidget
            try {
                // The event is tried first. Only if that lookup or call throws does the code fall
                // back to the screen.
                Method addListenerMethod = event.getClass().getMethod("addListener", GuiEventListener.class);
                addListenerMethod.invoke(event, cameraButton);
            } catch (Exception ex) {
                // If addListener is not available for this event type, fall back to reflection on the screen
                try {
                    Screen screen = event.getScreen();
                    // getMethod resolves against the runtime class, so methods inherited from
                    // Screen are included.
                    Method addWidgetMethod = screen.getClass().getMethod("addRenderableWidget", AbstractWidget.class);
                    addWidgetMethod.setAccessible(true);
                    addWidgetMethod.invoke(screen, cameraButton);
                } catch (Exception ex2) {
                    // cannot add button here; ignore silently
                }
            }
        } catch (Exception e) {
            // Swallow to avoid crashing the client
        }
    }
}
