package com.blogspot.cydebex.procedures;

import com.blogspot.cydebex.camera.CameraAPI;
import com.blogspot.cydebex.camera.CinematicShot;

import net.minecraft.client.Minecraft;

public class WalkProcedureClient {

    private static Boolean previousSmoothCamera = null;
    private static boolean slowWalkCinematicActive = false;
    private static boolean startedCamera = false;

    /**
     * Turns the slow-walk cinematic camera on or off, saving the player's smooth
     * camera setting on enable and restoring it on disable.
     * @param enable True to enable the cinematic camera, false to disable it.
     */
    public static void setCinematicFovEffect(boolean enable) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.options == null) return;

        // The active flag makes repeated enable or disable calls do nothing. Without it, a second
        // enable would save the already-forced true as the player's setting.
        if (enable && !slowWalkCinematicActive) {
            if (previousSmoothCamera == null) {
                previousSmoothCamera = mc.options.smoothCamera;
            }
            mc.options.smoothCamera = true;
            slowWalkCinematicActive = true;
            // Leaves an already-running camera and its shot alone.
            startedCamera = !CameraAPI.isActive();
            if (startedCamera) {
                CameraAPI.enable(CinematicShot.FOLLOW_THIRD_CENTER);
            }
        } else if (!enable && slowWalkCinematicActive) {
            if (previousSmoothCamera != null) {
                mc.options.smoothCamera = previousSmoothCamera;
            }
            previousSmoothCamera = null;
            slowWalkCinematicActive = false;
            // Disables the camera only if this class started it.
            if (startedCamera && CameraAPI.isActive()) {
                CameraAPI.disable();
            }
        }
    }
}
