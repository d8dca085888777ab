/*
 * Checks the edge rules behind the camera features through the same Client helpers and reset().
 * The cases are the tripod stand's resistance to an attack click, the zoom distance limits, the
 * sequencer's start debounce and step interval, the random sequencer's switch window, and
 * wrap-around when cycling shots and lenses.
 */
package com.blogspot.cydebex;

import static com.blogspot.cydebex.Client.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.blogspot.cydebex.camera.CameraAPI;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;

/** The rules and branches the jobs rest on, through the stand-in client. */
class CameraRulesTest {
    @BeforeEach
    void setUp() {
        reset();
    }

    @Test
    void tripodStandCannotBeAttackedOrUsed() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        click("Front");
        ticks(40);
        click("⚓ TRIPOD");
        Entity stand = mc.getCameraEntity();
        // With yaw 0, twelve ticks of W carry the player forward until the stand lies within the
        // client's 3-block pick reach.
        hold(12, KeyEvent.VK_W);
        assertSame(stand, ((EntityHitResult) mc.hitResult).getEntity(), "the player faces the stand");
        // The screen centre, clicked with no screen open, becomes an attack. The client discards
        // the picked entity unless the event is cancelled, so a live stand shows the mod cancelled
        // it.
        clickAt(427, 240);
        assertTrue(stand.isAlive() && mc.level.entitiesForRendering().contains(stand));
        assertSame(stand, mc.getCameraEntity());
    }

    @Test
    void heldZoomKeysAndWheelStopAtTheDistanceLimits() {
        press(KeyEvent.VK_O);
        // Forty ticks of zooming in is enough to reach the 1.1 lower limit.
        hold(40, KeyEvent.VK_EQUALS);
        ticks(40);
        assertEquals(1.1f, mc.cameraDistance, 0.01f);
        hold(10, KeyEvent.VK_MINUS);
        ticks(40);
        // Ten ticks at 0.1 gives about 2.1; the range allows for tick timing around the key press.
        assertTrue(mc.cameraDistance > 1.8f && mc.cameraDistance < 2.4f, "0.1 a tick held: " + mc.cameraDistance);
        wheel(70);
        ticks(60);
        // Seventy notches at 0.5 would pass 30, so the distance stops at that upper limit.
        assertEquals(30f, mc.cameraDistance, 0.05f);
        wheel(-53);
        ticks(60);
        // Each inward notch takes 0.5, so 53 notches remove 26.5 and 30 − 26.5 = 3.5.
        assertEquals(3.5f, mc.cameraDistance, 0.05f, "26.5 in from the limit is the shot's own distance again");
    }

    @Test
    void sequencerIgnoresAQuickSecondStartAndStepsEvery121Ticks() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        click("AUTO: SCENE");
        // The click's three ticks come to about 150 ms, within the 350 ms window, so this second
        // start is dropped.
        click("AUTO: DETAILS");
        assertEquals("WIDE", CameraAPI.getCurrentShotName(), "a start within 350 ms is ignored");
        // Eight ticks at 50 ms take the gap past 350 ms, so the next start is accepted.
        ticks(8);
        click("AUTO: DETAILS");
        assertEquals("DETAIL_HEAD", CameraAPI.getCurrentShotName());
        ticks(115);
        assertEquals("DETAIL_HEAD", CameraAPI.getCurrentShotName());
        ticks(8);
        // 115 + 8 ticks, plus the click's own ticks, passes the 121-tick step, while 115 alone did
        // not.
        assertEquals("DETAIL_SHOULDER", CameraAPI.getCurrentShotName());
    }

    @Test
    void randomSequencerSwitchesAfter70To130Ticks() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        click("AUTO: RANDOM");
        String first = CameraAPI.getCurrentShotName();
        int waited = 0;
        while (CameraAPI.getCurrentShotName().equals(first) && waited < 150) {
            ticks(1);
            waited++;
        }
        // The lower bound sits a few ticks under 70 to allow for the ticks click() runs after the
        // press, before first is read.
        assertTrue(waited >= 66 && waited <= 130, "switched after " + waited + " ticks");
    }

    @Test
    void shotsAndLensesWrapAround() {
        press(KeyEvent.VK_P);
        // Index 1 is the page arrow; going back from page one wraps to the last page, where Detail
        // feet sits.
        click(widgets("◀").get(1));
        click("Detail feet");
        press(KeyEvent.VK_ESCAPE);
        press(KeyEvent.VK_O);
        // From DETAIL_FEET, the last shot, G wraps around to FRONT.
        press(KeyEvent.VK_G);
        assertEquals("FRONT", CameraAPI.getCurrentShotName());
        press(KeyEvent.VK_P);
        click("▶");
        click("Lens 14mm");
        press(KeyEvent.VK_ESCAPE);
        // LENS_14MM is the last lens, so L wraps to NORMAL and its fov of 70.
        press(KeyEvent.VK_L);
        ticks(40);
        assertEquals(70.0, mc.fov, 0.1, "NORMAL follows LENS_14MM");
    }
}
