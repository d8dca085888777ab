// Stand-in for Minecraft's Window: a real GLFW window with no GL context, GUI scale 1.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

/**
 * Opens a GLFW window without GL context, unlike Minecraft's; scaled sizes ignore GUI scale.
 */
public class Window {
    private final long window;
    private final int width;
    private final int height;

    public Window(int width, int height, String title) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (is there an X display?)");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        window = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (window == 0L) throw new IllegalStateException("GLFW could not open a window");
        this.width = width;
        this.height = height;
    }

    public long getWindow() {
        return window;
    }

    public int getGuiScaledWidth() {
        return width;
    }

    public int getGuiScaledHeight() {
        return height;
    }
}
