package com.blogspot.cydebex;

import static com.blogspot.cydebex.Client.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.CameraType;

/** One test a job of the mod, run through the stand-in client as a user would. */
class CameraJobsTest {
    @BeforeEach
    void setUp() {
        reset();
    }

    @Test
    void oTogglesTheCinematicCamera() {
        press(KeyEvent.VK_O);
        ticks(10);
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
        assertFalse(mc.options.bobView().get());
        assertTrue(mc.cameraPitch < -10 && mc.cameraPitch > -15, "pitch eases toward MEDIUM's -15: " + mc.cameraPitch);
        assertEquals(70.0, mc.fov, 0.01);
        assertEquals(3.5f, mc.cameraDistance, 0.01f);

        press(KeyEvent.VK_O);
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());
        assertTrue(mc.options.bobView().get());
    }
}
