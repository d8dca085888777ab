package com.blogspot.cydebex;

import static com.blogspot.cydebex.Client.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;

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

    @Test
    void inventoryCameraButtonOpensDirectorMode() {
        press(KeyEvent.VK_E);
        assertEquals("Inventory", mc.screen.getTitle().getString());
        AbstractWidget button = widget("📷");
        assertEquals(854 - 6, button.getX() + button.getWidth());
        assertEquals(6, button.getY());
        click("📷");
        assertEquals("Director Mode", mc.screen.getTitle().getString());
    }

    @Test
    void framesGridPagesOverEveryShotAndAppliesOne() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        assertTrue(mc.gui.contains("widget \"Front\"") && mc.gui.contains("widget \"Dutch\""));
        assertFalse(mc.gui.contains("widget \"Worms eye\""));
        click("▶");
        assertEquals(2, mc.screen.children().stream().filter(w -> w.getMessage().getString().equals("Page 2/3")).count());
        click("Birds eye");
        ticks(20);
        assertTrue(mc.cameraPitch > 70, "BIRDS_EYE pitch 80: " + mc.cameraPitch);
    }

    @Test
    void tripodStaysInPlaceAndTurnsToThePlayer() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        click("⚓ TRIPOD");
        Entity stand = mc.getCameraEntity();
        assertInstanceOf(ArmorStand.class, stand);
        double x = stand.getX(), y = stand.getY(), z = stand.getZ();
        float yaw = mc.cameraYaw;
        hold(KeyEvent.VK_A, 40);
        assertSame(stand, mc.getCameraEntity());
        assertArrayEquals(new double[] {x, y, z}, new double[] {stand.getX(), stand.getY(), stand.getZ()});
        assertTrue(mc.cameraYaw < yaw - 30, "the view turns after the player: " + yaw + " -> " + mc.cameraYaw);

        press(KeyEvent.VK_P);
        click("⚓ TRIPOD");
        assertSame(mc.player, mc.getCameraEntity());
        assertFalse(mc.level.entitiesForRendering().contains(stand));
    }
}
