/*
 * Registers four client key mappings and polls them after every client tick, turning presses into
 * CameraAPI calls or opening the Director Mode panel. Nothing is polled while any screen is open,
 * and the shot and lens cycling keys are only read while the camera engine is active.
 */
package com.blogspot.cydebex.camera;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(Dist.CLIENT)
public class CameraDirectorKeyHandler {

    // --- KEYBINDINGS ---
    public static final KeyMapping CAMERA_TOGGLE = new KeyMapping(
            "key.relaxig_tools.camera_toggle", GLFW.GLFW_KEY_O, "key.categories.misc");

    public static final KeyMapping CAMERA_PANEL = new KeyMapping(
            "key.relaxig_tools.camera_panel", GLFW.GLFW_KEY_P, "key.categories.misc");

    public static final KeyMapping CAMERA_NEXT = new KeyMapping(
            "key.relaxig_tools.camera_next", GLFW.GLFW_KEY_G, "key.categories.misc");

    public static final KeyMapping CAMERA_LENS = new KeyMapping(
            "key.relaxig_tools.camera_lens", GLFW.GLFW_KEY_L, "key.categories.misc");

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Mappings must be registered in this event to appear in the controls menu with their
        // default keys O, P, G and L.
        event.register(CAMERA_TOGGLE);
        event.register(CAMERA_PANEL);
        event.register(CAMERA_NEXT);
        event.register(CAMERA_LENS);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Any exception thrown during the checks is swallowed, so a failing CameraAPI call skips
        // the rest of that tick instead of propagating.
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null) return;
            // Returning while a screen is open keeps these keys from acting inside menus or inside
            // the panel itself.
            if (mc.screen != null) return;

            // O + P → toggle camera / open panel
            if (CAMERA_TOGGLE.consumeClick()) {
                CameraAPI.toggle();
            }
            if (CAMERA_PANEL.consumeClick()) {
                mc.setScreen(new CameraControlScreen());
            }

            // G + L → cycle angle / cycle lens (only when camera is active)
            if (CameraAPI.isActive()) {
                if (CAMERA_NEXT.consumeClick()) CameraAPI.cycleShot();
                if (CAMERA_LENS.consumeClick()) CameraAPI.cycleLens();
            }
        } catch (Exception ignored) {}
    }
}
