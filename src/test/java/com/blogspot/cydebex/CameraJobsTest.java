/*
 * Drives each camera feature end to end through Client's static helpers: key presses and holds,
 * wheel notches and clicks on labelled widgets, each followed by real client ticks. Assertions
 * read what the last rendered frame left on mc (yaw, pitch, roll, distance, fov and the printed
 * gui text), mc.options, and CameraAPI's state. Every test begins with reset(), which closes
 * screens, turns the camera off, returns to the MEDIUM shot and waits out the mode-switch
 * cooldown, so the tests do not depend on their order. Because mc is one client shared by all
 * tests, a test that sets player options itself puts them back before it ends.
 */
package com.blogspot.cydebex;

import static com.blogspot.cydebex.Client.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.blogspot.cydebex.camera.CameraAPI;
import com.blogspot.cydebex.camera.CameraDirectorKeyHandler;
import com.blogspot.cydebex.procedures.WalkProcedureClient;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

/** One test a job of the mod (shared/JOBS.md), run through the stand-in client as a user would. */
class CameraJobsTest {
    /**
     * GuiGraphics.fill records its colour as "#%08X" after the coordinates. The leading space lets
     * a contains() match pin both the colour and the coordinates just before it.
     */
    private static final String BAR_COLOUR = " #FF000000";

    @BeforeEach
    void setUp() {
        reset();
    }

    @Test
    void loadRegistersTheFourKeys() {
        // Options' key list starts empty in the test client, so equality checks that the mod
        // registered exactly these four mappings, in this order.
        assertEquals(List.of(CameraDirectorKeyHandler.CAMERA_TOGGLE, CameraDirectorKeyHandler.CAMERA_PANEL,
                CameraDirectorKeyHandler.CAMERA_NEXT, CameraDirectorKeyHandler.CAMERA_LENS), mc.options.keyMappings);
    }

    @Test
    void oTogglesTheCinematicCamera() {
        press(KeyEvent.VK_O);
        ticks(10);
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
        assertFalse(mc.options.bobView().get());
        // Ten ticks is short of the full ease, so the pitch is only checked to lie between -10 and
        // -15, not at -15.
        assertTrue(mc.cameraPitch < -10 && mc.cameraPitch > -15, "pitch eases toward MEDIUM's -15: " + mc.cameraPitch);
        assertEquals(70.0, mc.fov, 0.01);
        // Distance is expected to have settled at MEDIUM's 3.5 within the same ten ticks in which
        // pitch is still easing.
        assertEquals(3.5f, mc.cameraDistance, 0.01f);

        // A second O turns the camera off, which puts back first person and view bobbing.
        press(KeyEvent.VK_O);
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());
        assertTrue(mc.options.bobView().get());
    }

    @Test
    void pOpensDirectorModeAndEscClosesIt() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        assertEquals("Director Mode", mc.screen.getTitle().getString());
        // Escape only closes the panel: the camera stays on, so the view remains third person and
        // the player remains the camera entity.
        press(KeyEvent.VK_ESCAPE);
        assertNull(mc.screen);
        assertSame(mc.player, mc.getCameraEntity());
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
    }

    @Test
    void gCyclesTheShotAndLCyclesTheLens() {
        press(KeyEvent.VK_O);
        // G steps from MEDIUM to the next shot; forty ticks let the distance finish easing to 4.2.
        press(KeyEvent.VK_G);
        ticks(40);
        assertEquals(4.2f, mc.cameraDistance, 0.02f, "MEDIUM_LONG follows MEDIUM");
        press(KeyEvent.VK_P);
        // widget() takes the first match in screen order, which is the category arrow, so this
        // moves from FRAMES to LENSES before Wide is chosen.
        click("▶");
        click("Wide");
        press(KeyEvent.VK_ESCAPE);
        // L steps the lens from WIDE to TELEPHOTO, whose fov of 55 is read after forty ticks of
        // easing.
        press(KeyEvent.VK_L);
        ticks(40);
        assertEquals(55.0, mc.fov, 0.1, "TELEPHOTO follows WIDE");
    }

    @Test
    void inventoryCameraButtonOpensDirectorMode() {
        press(KeyEvent.VK_E);
        assertEquals("Inventory", mc.screen.getTitle().getString());
        // The inventory screen is opened by the client itself on E, so the camera button found
        // here must have been added to it by the mod.
        AbstractWidget button = widget("📷");
        // The window is 854 wide at GUI scale 1, so a right edge at 848 leaves a 6-pixel margin,
        // the same as the top.
        assertEquals(854 - 6, button.getX() + button.getWidth());
        assertEquals(6, button.getY());
        click("📷");
        assertEquals("Director Mode", mc.screen.getTitle().getString());
    }

    @Test
    void engineButtonFollowsTheCameraState() {
        press(KeyEvent.VK_P);
        // No O is pressed first, so this button starts the camera from off; its label then reads
        // STOP ENGINE, which the next click looks up.
        click("START ENGINE");
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
        click("STOP ENGINE");
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());
        // The lookup itself is the check: widget() throws an AssertionError if the label did not
        // switch back after stopping.
        widget("START ENGINE");
    }

    @Test
    void categoryArrowsWrapAndTheTitleIsDrawn() {
        press(KeyEvent.VK_P);
        // 427 is half the 854-pixel width, so the category title is centred horizontally at height
        // 32.
        assertTrue(mc.gui.contains("text \"FRAMES\" centred at 427,32"));
        // Going back from the first category wraps to the last one, AUTOMATION.
        click("◀");
        assertTrue(mc.gui.contains("text \"AUTOMATION\" centred at 427,32"));
        click("▶");
        // From AUTOMATION, two steps forward pass FRAMES and land on LENSES, so the order is
        // FRAMES, LENSES, then AUTOMATION.
        click("▶");
        assertTrue(mc.gui.contains("text \"LENSES\" centred at 427,32"));
    }

    @Test
    void framesGridPagesOverEveryShotAndAppliesOne() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        // The first page shows Front through Dutch, but Worms eye only appears on a later page.
        assertTrue(mc.gui.contains("widget \"Front\"") && mc.gui.contains("widget \"Dutch\""));
        assertFalse(mc.gui.contains("widget \"Worms eye\""));
        // Index 0 is the category arrow and index 1 the grid's page arrow.
        click(widgets("▶").get(1));
        assertEquals(2, mc.screen.children().stream().filter(w -> w.getMessage().getString().equals("Page 2/3")).count());
        click("Birds eye");
        ticks(20);
        // Twenty ticks of easing toward BIRDS_EYE's pitch of 80 is expected to pass 70.
        assertTrue(mc.cameraPitch > 70, "BIRDS_EYE pitch 80: " + mc.cameraPitch);
    }

    @Test
    void lensesSetTheFovWithinItsLimit() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        // One step forward from FRAMES opens the LENSES category.
        click("▶");
        assertTrue(mc.gui.contains("widget \"Normal\"") && mc.gui.contains("widget \"Lens 14mm\""));
        click("Fisheye");
        ticks(60);
        // Sixty ticks give the fov time to settle, so the value read is the held limit and not a
        // point mid-ease.
        assertEquals(120.0, mc.fov, 0.1, "FISHEYE's 130 is held to 120");
    }

    @Test
    void shakeJittersAndDecaysToNothing() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        click("▶");
        // Two steps forward from FRAMES reach AUTOMATION, where the three shake buttons sit; the
        // first two are only looked up to show they exist.
        click("▶");
        widget("Shake Light");
        widget("Shake Medium");
        click("Shake Heavy");
        // Roll is read from the frames rendered during the click's own ticks, just after the shake
        // starts.
        float roll = mc.cameraRoll;
        assertTrue(roll != 0 && Math.abs(roll) <= 3, "heavy shake jitters up to 3 degrees: " + roll);
        ticks(20);
        // 3 × 0.9^20 ≈ 0.36, so after twenty ticks the roll must be under about a third of a
        // degree.
        assertTrue(Math.abs(mc.cameraRoll) <= 3 * Math.pow(0.9, 20), "decays by a tenth a tick: " + mc.cameraRoll);
        ticks(40);
        // Decay alone would still leave about 3 × 0.9^60 ≈ 0.005, so an exact zero means the shake
        // is expected to end outright.
        assertEquals(0f, mc.cameraRoll, 0f);
    }

    @Test
    void autoSceneSwitchesShotsByItself() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        // The sequencer buttons are reached from the default FRAMES page without changing
        // category.
        click("AUTO: SCENE");
        ticks(60);
        // After sixty ticks the first shot, WIDE, has eased fully to its 6.0 distance.
        assertEquals(6.0f, mc.cameraDistance, 0.01f, "the scene opens on WIDE");
        ticks(65);
        // 60 + 65 = 125 ticks is past the 121-tick step, so MEDIUM has begun and the distance is
        // easing down from 6.0.
        assertTrue(mc.cameraDistance < 5.5f, "then MEDIUM after 121 ticks: " + mc.cameraDistance);
    }

    @Test
    void framesButtonDrawsLetterboxBars() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        click("▬ FRAMES");
        // On the 480-pixel-high screen, each bar is 48 pixels, a tenth of the height: rows 0 to 48
        // at the top and 432 to 480 at the bottom.
        assertTrue(mc.gui.contains("fill 0,0 to 854,48" + BAR_COLOUR) && mc.gui.contains("fill 0,432 to 854,480" + BAR_COLOUR));
        // A second click turns the bars off, so no fill of that colour is drawn any more.
        click("▬ FRAMES");
        assertFalse(mc.gui.contains(BAR_COLOUR));
    }

    @Test
    void orbitTurnsTheYawUntilStopped() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        click("⚡ ORBIT");
        // Thirty ticks let the orbit reach steady speed before the yaw is sampled.
        ticks(30);
        float yaw = mc.cameraYaw;
        ticks(20);
        // Twenty ticks at 0.3 degrees a tick give 6 degrees.
        assertEquals(6.0f, mc.cameraYaw - yaw, 0.5f, "0.3 degrees a tick");
        click("START/STOP ORBIT");
        // Sixty ticks let any easing after the stop settle, so the next ten ticks should show no
        // yaw change.
        ticks(60);
        yaw = mc.cameraYaw;
        ticks(10);
        assertEquals(yaw, mc.cameraYaw, 0.05f);
    }

    @Test
    void zoomButtonsAndWheelMoveTheCamera() {
        boolean[] canceled = new boolean[1];
        // Registered at LOWEST priority with receiveCanceled true, so it runs after the mod's
        // handlers and still sees the event once it is cancelled.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, InputEvent.MouseScrollingEvent.class,
                event -> canceled[0] = event.isCanceled());
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        // ZOOM OUT adds 0.5 to MEDIUM's 3.5.
        click("ZOOM OUT");
        ticks(40);
        assertEquals(4.0f, mc.cameraDistance, 0.01f);
        click("ZOOM IN");
        // The panel must be closed first, because the client only posts scroll events when no
        // screen is open.
        press(KeyEvent.VK_ESCAPE);
        // One notch inward takes 0.5 off, turning the 3.5 left by ZOOM IN into 3.0.
        wheel(-1);
        ticks(40);
        assertEquals(3.0f, mc.cameraDistance, 0.01f);
        assertTrue(canceled[0], "the wheel's event is cancelled");
        // Turning back one notch undoes the zoom offset, so the shared client is not left zoomed
        // in for later tests.
        wheel(1);
    }

    @Test
    void arrowKeysTurnTheCameraPitchHeldYawFree() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        // The arrows are held while Director Mode is open, where they must not turn the camera.
        hold(20, KeyEvent.VK_UP);
        press(KeyEvent.VK_ESCAPE);
        ticks(40);
        // -15 is MEDIUM's pitch, unchanged by the twenty ticks of UP held behind the open screen.
        assertEquals(-15f, mc.cameraPitch, 0.5f, "no turn while a screen is open");
        // At 1.5 degrees a tick, 130 ticks give 195 degrees, more than the 105 left to the pitch
        // limit, so pitch stops at 90 while yaw, which has no limit, takes all 195.
        hold(130, KeyEvent.VK_UP, KeyEvent.VK_RIGHT);
        ticks(40);
        assertEquals(90f, mc.cameraPitch, 0.1f);
        assertTrue(mc.cameraYaw > 180, "195 degrees of yaw offset: " + mc.cameraYaw);
        // 195 degrees down from 90 would reach -105, so the pitch stops at its lower limit of -90.
        hold(130, KeyEvent.VK_DOWN);
        ticks(40);
        assertEquals(-90f, mc.cameraPitch, 0.1f);
    }

    @Test
    void tripodStaysInPlaceAndTurnsToThePlayer() {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        // TRIPOD replaces the player as camera entity with an armor stand placed in the level.
        click("⚓ TRIPOD");
        Entity stand = mc.getCameraEntity();
        assertInstanceOf(ArmorStand.class, stand);
        double x = stand.getX(), y = stand.getY(), z = stand.getZ();
        float yaw = mc.cameraYaw;
        // A strafes the player sideways with the camera still set to the stand, so only the view
        // direction should follow.
        hold(40, KeyEvent.VK_A);
        assertSame(stand, mc.getCameraEntity());
        assertArrayEquals(new double[] {x, y, z}, new double[] {stand.getX(), stand.getY(), stand.getZ()});
        // A drop of more than 30 degrees in yaw shows the stand turning to track the moving
        // player.
        assertTrue(mc.cameraYaw < yaw - 30, "the view turns after the player: " + yaw + " -> " + mc.cameraYaw);

        press(KeyEvent.VK_P);
        // Turning TRIPOD off gives the camera back to the player and takes the stand out of the
        // level.
        click("⚓ TRIPOD");
        assertSame(mc.player, mc.getCameraEntity());
        assertFalse(mc.level.entitiesForRendering().contains(stand));
    }

    @Test
    void closingTheWindowLogsOutAndDisablesTheCamera() throws Exception {
        press(KeyEvent.VK_O);
        press(KeyEvent.VK_P);
        click("⚓ TRIPOD");
        Entity stand = mc.getCameraEntity();
        // run() loops until this flag is set, so setting it first makes run() leave at once and
        // post the logging-out event.
        GLFW.glfwSetWindowShouldClose(mc.getWindow().getWindow(), true);
        mc.run();
        // The flag is cleared so that a later run() would loop again rather than returning at
        // once.
        GLFW.glfwSetWindowShouldClose(mc.getWindow().getWindow(), false);
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());
        assertSame(mc.player, mc.getCameraEntity());
        assertFalse(mc.level.entitiesForRendering().contains(stand));

        // With the camera off, these are the player's own settings, and logging out must leave
        // them as they are.
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        mc.options.bobView().set(false);
        GLFW.glfwSetWindowShouldClose(mc.getWindow().getWindow(), true);
        mc.run();
        GLFW.glfwSetWindowShouldClose(mc.getWindow().getWindow(), false);
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType(), "the player's own settings stay");
        assertFalse(mc.options.bobView().get());
        // Puts back the defaults so later tests start in first person with bobbing on.
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.options.bobView().set(true);
    }

    @Test
    void detachedCameraFollowsThePlayerAtTheShotsOffset() {
        press(KeyEvent.VK_O);
        ticks(40);
        // Detaching is called through the API, with no key; one tick lets the stand be placed
        // before it is read.
        CameraAPI.toggleDetach();
        ticks(1);
        Entity stand = mc.getCameraEntity();
        assertInstanceOf(ArmorStand.class, stand);
        double startZ = mc.player.getZ();
        hold(10, KeyEvent.VK_W);
        // W walks the player and moves the camera forward too, both 0.2 a tick.
        double moved = mc.player.getZ() - startZ;
        // With yaw 0, walking forward adds to Z. So the expected Z is the player's Z minus 3.5
        // plus one more move, about twice the player's shift from startZ.
        double[] expected = {mc.player.getX(), mc.player.getY() + 1.62 + 1.0, mc.player.getZ() - 3.5 + moved};
        assertArrayEquals(expected, new double[] {stand.getX(), stand.getY(), stand.getZ()}, 0.02,
                "MEDIUM: 1 above the eyes, 3.5 behind, plus the camera's own move");
        // A second toggle puts the camera back on the player and removes the stand.
        CameraAPI.toggleDetach();
        assertSame(mc.player, mc.getCameraEntity());
        assertFalse(mc.level.entitiesForRendering().contains(stand));
    }

    @Test
    void slowWalkProcedureSmoothsTheCameraAndRestoresTheSetting() {
        WalkProcedureClient.setCinematicFovEffect(true);
        // The repeated start checks that a second call does not overwrite the saved smooth-camera
        // setting with the forced true.
        WalkProcedureClient.setCinematicFovEffect(true);
        ticks(40);
        assertTrue(mc.options.smoothCamera);
        assertEquals(75.0, mc.fov, 0.05, "FOLLOW_THIRD_CENTER");
        WalkProcedureClient.setCinematicFovEffect(false);
        // The player's own smooth-camera setting was false before the procedure, so false is what
        // must come back.
        assertFalse(mc.options.smoothCamera, "the player's own setting, not the forced one");
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());

        // Here the camera is started by the player, so the procedure's stop must leave it running.
        press(KeyEvent.VK_O);
        WalkProcedureClient.setCinematicFovEffect(true);
        WalkProcedureClient.setCinematicFovEffect(false);
        assertTrue(CameraAPI.isActive(), "a camera it did not start stays on");
    }
}
