// Stand-in for the Minecraft client: one player in one level, a real GLFW window, input routed as
// vanilla does, 20 ticks a second, and a renderer that prints the view instead of drawing it.
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.*;

import java.util.Locale;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final double WALK_SPEED = 0.2;
    private static final double REACH = 3.0;
    private static Minecraft instance;

    public final Options options = new Options();
    public ClientLevel level = new ClientLevel();
    public LocalPlayer player = new LocalPlayer(level);
    public HitResult hitResult;
    public Screen screen;
    private Entity cameraEntity = player;
    private final Window window = new Window(854, 480, "Minecraft");

    /** What the last frame's events gave the renderer. */
    public float cameraYaw, cameraPitch, cameraRoll, cameraDistance;
    public double fov;
    public String gui = "";
    private int frames;

    public Minecraft() {
        instance = this;
        level.addFreshEntity(player);
        long handle = window.getWindow();
        glfwSetKeyCallback(handle, (w, key, scanCode, action, mods) -> {
            if (action == GLFW_PRESS) keyPressed(key, scanCode, mods);
        });
        glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> {
            if (action == GLFW_PRESS) mousePressed(button);
        });
        glfwSetScrollCallback(handle, (w, dx, dy) -> {
            // Scrolling reaches only the event bus, and only with no screen open; the real client
            // passes scrolling to an open screen instead.
            if (screen == null) NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(dy));
        });
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity entity) {
        cameraEntity = entity;
    }

    public boolean isPaused() {
        return screen != null && screen.isPauseScreen();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    private void keyPressed(int key, int scanCode, int mods) {
        if (screen != null) {
            screen.keyPressed(key, scanCode, mods);
        } else if (key == GLFW_KEY_E) {
            setScreen(new InventoryScreen());
        } else {
            for (KeyMapping mapping : options.keyMappings) {
                if (mapping.key == key) mapping.click();
            }
        }
    }

    private void mousePressed(int button) {
        double[] x = new double[1], y = new double[1];
        glfwGetCursorPos(window.getWindow(), x, y);
        if (screen != null) {
            screen.mouseClicked(x[0], y[0], button);
            return;
        }
        if (button != GLFW_MOUSE_BUTTON_LEFT && button != GLFW_MOUSE_BUTTON_RIGHT) return;
        InputEvent.InteractionKeyMappingTriggered event =
                NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(button));
        // A single attack discards the picked entity at once, unlike vanilla, where an attack
        // deals damage rather than removing the entity outright.
        if (event.isAttack() && !event.isCanceled() && hitResult instanceof EntityHitResult hit) {
            hit.getEntity().remove(Entity.RemovalReason.DISCARDED);
        }
    }

    /** Runs until the window is closed, then leaves the world. */
    public void run() throws InterruptedException {
        while (!glfwWindowShouldClose(window.getWindow())) {
            long start = System.nanoTime();
            runTick();
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    /** One loop step: input, one client tick unless paused, one frame. */
    public void runTick() {
        glfwPollEvents();
        if (!isPaused()) {
            if (screen == null) walk();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        pick();
        render();
    }

    private int held(int key) {
        return glfwGetKey(window.getWindow(), key) == GLFW_PRESS ? 1 : 0;
    }

    private void walk() {
        // Movement is a fixed 0.2 blocks a tick with no acceleration, friction or collision,
        // unlike vanilla player physics.
        double forward = (held(GLFW_KEY_W) - held(GLFW_KEY_S)) * WALK_SPEED;
        double left = (held(GLFW_KEY_A) - held(GLFW_KEY_D)) * WALK_SPEED;
        double yaw = Math.toRadians(player.getYRot());
        player.setPos(player.getX() - Math.sin(yaw) * forward + Math.cos(yaw) * left, player.getY(),
                player.getZ() + Math.cos(yaw) * forward + Math.sin(yaw) * left);
    }

    /** The nearest other entity within reach along the player's look direction, if any. */
    private void pick() {
        // Picking tests a strip within 0.5 sideways on the ground plane, up to 3 blocks ahead, and
        // ignores pitch, height and hitboxes, unlike vanilla's ray against bounding boxes.
        double yaw = Math.toRadians(player.getYRot());
        double lookX = -Math.sin(yaw), lookZ = Math.cos(yaw);
        hitResult = null;
        double nearest = REACH;
        for (Entity entity : level.entitiesForRendering()) {
            double dx = entity.getX() - player.getX(), dz = entity.getZ() - player.getZ();
            double along = dx * lookX + dz * lookZ, across = Math.abs(dx * lookZ - dz * lookX);
            if (entity != player && along >= 0 && along <= nearest && across <= 0.5) {
                nearest = along;
                hitResult = new EntityHitResult(entity);
            }
        }
    }

    private void render() {
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(cameraEntity.getYRot(), cameraEntity.getXRot(), 0f));
        cameraYaw = angles.getYaw();
        cameraPitch = angles.getPitch();
        cameraRoll = angles.getRoll();
        // The base fov passed to the event is fixed at 70, where vanilla starts from the player's
        // fov option.
        fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(70.0)).getFOV();
        cameraDistance = options.getCameraType() == CameraType.FIRST_PERSON ? 0f
                : NeoForge.EVENT_BUS.post(new CalculateDetachedCameraDistanceEvent(4.0f)).getDistance();
        GuiGraphics graphics = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        StringBuilder shown = new StringBuilder();
        if (screen != null) {
            screen.render(graphics, 0, 0, 1f);
            shown.append("screen \"").append(screen.getTitle().getString()).append("\"\n");
            for (AbstractWidget widget : screen.children()) {
                shown.append(String.format("  widget \"%s\" at %d,%d size %dx%d%n", widget.getMessage().getString(),
                        widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight()));
            }
        }
        graphics.drawn.forEach(line -> shown.append("  ").append(line).append('\n'));
        if (!shown.toString().equals(gui)) {
            gui = shown.toString();
            System.out.print("[gui]\n" + gui);
        }
        if (frames++ % 20 == 0) {
            System.out.printf(Locale.ROOT, "[view] camera %s at %.2f %.2f %.2f, %s, yaw %.1f pitch %.1f roll %.1f, "
                    + "fov %.1f, distance %.2f, bobbing %b, smooth camera %b%n", cameraEntity.getName().getString(),
                    cameraEntity.getX(), cameraEntity.getY(), cameraEntity.getZ(), options.getCameraType(), cameraYaw,
                    cameraPitch, cameraRoll, fov, cameraDistance, options.bobView().get(), options.smoothCamera);
        }
    }
}
