package com.blogspot.cydebex;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import com.blogspot.cydebex.camera.CameraAPI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import org.lwjgl.glfw.GLFW;

/**
 * The stand-in client, started once in each test JVM as Main starts it, and driven tick by tick at 20
 * ticks a second. Input goes to its window through the X display, as a user's keyboard and mouse.
 */
final class Client {
    static final Minecraft mc;
    private static final Robot robot;
    private static final int windowX;
    private static final int windowY;

    static {
        try {
            mc = Main.start();
            robot = new Robot();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        int[] x = new int[1], y = new int[1];
        GLFW.glfwGetWindowPos(mc.getWindow().getWindow(), x, y);
        windowX = x[0];
        windowY = y[0];
        robot.mouseMove(windowX + 427, windowY + 470);
        ticks(5);
    }

    private Client() {
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            robot.delay(50);
            mc.runTick();
        }
    }

    static void wheel(int notches) {
        robot.mouseWheel(notches);
        ticks(2);
    }

    static void press(int key) {
        robot.keyPress(key);
        robot.keyRelease(key);
        ticks(2);
    }

    static void hold(int ticks, int... keys) {
        for (int key : keys) robot.keyPress(key);
        ticks(ticks);
        for (int key : keys) robot.keyRelease(key);
        ticks(2);
    }

    /** The widgets whose label ends with that text, in screen order. */
    static List<AbstractWidget> widgets(String label) {
        return mc.screen.children().stream().filter(w -> w.getMessage().getString().endsWith(label)).toList();
    }

    static AbstractWidget widget(String label) {
        return widgets(label).stream().findFirst().orElseThrow(() -> new AssertionError("no widget " + label + " in\n" + mc.gui));
    }

    static void click(String label) {
        click(widget(label));
    }

    static void click(AbstractWidget w) {
        clickAt(w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2);
    }

    static void clickAt(int x, int y) {
        robot.mouseMove(windowX + x, windowY + y);
        ticks(1);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        ticks(2);
    }

    /** Screens closed, camera off with the MEDIUM shot, and past the mode-switch cooldown. */
    static void reset() {
        while (mc.screen != null) press(KeyEvent.VK_ESCAPE);
        if (CameraAPI.isActive()) press(KeyEvent.VK_O);
        if (!CameraAPI.getCurrentShotName().equals("MEDIUM")) {
            press(KeyEvent.VK_P);
            click("Medium");
            press(KeyEvent.VK_ESCAPE);
        }
        ticks(8);
    }
}
