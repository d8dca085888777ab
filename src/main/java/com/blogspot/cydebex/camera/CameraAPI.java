/*
 * Runs a client-side cinematic third-person camera whose shots and lenses set target angles,
 * distance, offsets and field of view. While the camera is active and the game is unpaused, each
 * client tick eases the current values toward those targets, and the viewport, FOV and distance
 * events copy the current values into the rendered camera. A sequencer can step through fixed shot
 * lists or random shots on tick timers. A world-lock mode fixes an invisible armor stand in place
 * and turns it toward the player, and a detached mode moves that stand with keys away from the
 * shot's framing. All state is static and shared by the event handlers: enable must run before the
 * ticks and events act, and disable restores the saved camera type and view bobbing and removes
 * the stand.
 */
package com.blogspot.cydebex.camera;

import java.util.Random;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Registered on the client event bus, so every static method marked with SubscribeEvent is called
 * by NeoForge with no instance; each handler returns early unless active is set.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "relaxig_tools")
public class CameraAPI {

    /* ================= CONFIG ================= */

    private static final float MIN_FOV = 10f;
    /**
     * With MIN_FOV this bounds the field of view in degrees: targets are clamped when a shot or
     * lens sets them, and onComputeFov clamps the eased value again.
     */
    private static final float MAX_FOV = 120f;

    /**
     * Distance limits in blocks for the camera behind the player; applyShot, zoom, the tick easing
     * and onDetachedCameraDistance all clamp into this range.
     */
    private static final float MIN_DISTANCE = 1.1f;
    private static final float MAX_DISTANCE = 30f;

    /**
     * Fractions of the remaining gap covered per tick; for example, with SMOOTH_DISTANCE a
     * distance easing from 3.5 to 10 moves to 3.5 + 0.12 * 6.5 = 4.28 on the first tick.
     */
    private static final float SMOOTH_POSITION = 0.25f;
    private static final float SMOOTH_ROTATION = 0.15f;
    private static final float SMOOTH_DISTANCE = 0.12f;

    /**
     * Minimum gap between mode switches for startSequencer and toggleWorldLock, which
     * canSwitchModeNow enforces against lastModeSwitchMs.
     */
    private static final long MODE_SWITCH_COOLDOWN_MS = 350L;

    /**
     * Random mode waits between 70 and 130 ticks inclusive before changing shot, which is 3.5 to
     * 6.5 seconds at 20 ticks per second.
     */
    private static final int RANDOM_SWITCH_MIN_TICKS = 70;
    private static final int RANDOM_SWITCH_MAX_TICKS = 130;

    /* ================= ESTADO ================= */

    private static boolean active = false;
    /**
     * When set, onRenderGui draws black letterbox bars at the top and bottom of the screen.
     */
    private static boolean cinematicBars = false;

    /**
     * Saved by enable only when it turns the camera on from inactive, and written back by disable.
     */
    private static boolean originalBobbing = true;
    private static CameraType originalCameraType = CameraType.FIRST_PERSON;

    /**
     * Wall-clock time of the last accepted mode switch; zero lets the first switch through.
     */
    private static long lastModeSwitchMs = 0L;
    private static final Random random = new Random();

    /* ================= ALVOS ================= */

    private static float targetPitch = 0;
    /**
     * Relative to the player's own yaw; during the tick the orbit angle is added on top before
     * easing.
     */
    private static float targetYawOffset = 0;
    private static float targetRoll = 0;
    private static float targetFov = 70;
    private static float targetOffsetY = 0;
    private static float targetOffsetX = 0;
    private static float targetOffsetZ = 0;

    // distância desejada e distância atual suavizada
    private static float targetDistance = 3.5f;  // alvo suavizado
    /**
     * Shot distance clamped to the distance limits; zoomOffset is added to it to form
     * targetDistance, so changing shots keeps a manual zoom.
     */
    private static float baseDistance = 3.5f;    // base calculada a partir do shot
    private static float zoomOffset = 0;         // ajustes manuais (scroll/teclas)

    /* ================= ATUAIS ================= */

    private static float currentPitch = 0;
    /**
     * Eased yaw added to the player's yaw in onCameraAngles, in framedCameraPosition and on the
     * detached stand.
     */
    private static float currentYawOffset = 0;
    private static float currentRoll = 0;
    private static float currentFov = 70;
    private static float currentOffsetY = 0;
    private static float currentOffsetX = 0;
    private static float currentOffsetZ = 0;
    /**
     * Fed to the vanilla detached-camera distance event and used to place the stand behind the
     * player.
     */
    private static float currentDistance = 3.5f;

    /* ================= MOVIMENTO ================= */

    private static boolean orbitActive = false;
    /**
     * Degrees added to orbitAccumulator per tick, kept between 0.05 and 2 by the setters.
     */
    private static float orbitSpeed = 0.5f;
    /**
     * Running orbit angle in degrees, wrapped below 360 each tick.
     */
    private static float orbitAccumulator = 0;

    /* ================= MODOS ================= */

    private static boolean worldLock = false;
    /**
     * While set, the camera view is the armor stand, which follows the framing plus detachedMove.
     */
    private static boolean detached = false;
    // How far the movement keys have moved the detached camera from the shot's framing.
    private static Vec3 detachedMove = Vec3.ZERO;

    /* ================= TRIPÉ ================= */

    private static ArmorStand tripodEntity = null;
    private static final float[] tripodSmoothPos = new float[3];
    /**
     * Index 0 is yaw and index 1 is pitch of the world-lock stand, eased toward the player each
     * tick and read by onCameraAngles.
     */
    private static final float[] tripodSmoothRot = new float[2];

    /* ================= ROBÔ ================= */

    private static boolean robotFollowing = false;

    /* ================= CÂMERA FIXA ================= */

    private static boolean followCameraLocked = false;
    /**
     * Fixed world position of the world-lock stand, taken once when the lock is turned on.
     */
    private static double followCameraPosX = 0;
    private static double followCameraPosY = 0;
    private static double followCameraPosZ = 0;
    private static float followBaseYaw = 0f;
    private static float followBasePitch = 0f;

    /* ================= FOLLOW MODE ================= */

    private static boolean followMode = false;

    /* ================= TRANSIÇÃO E IMPACTO ================= */

    private static boolean cameraTransitioning = false;
    /**
     * Counts up to TRANSITION_TOTAL_TICKS after each applyShot, driving the extra pull in
     * onClientTick.
     */
    private static int transitionTicks = 0;
    private static final int TRANSITION_TOTAL_TICKS = 20;
    /**
     * Set while onClientTick runs so a nested call returns at once; the finally block clears it
     * even on the early returns.
     */
    private static boolean tickInProgress = false;
    private static float shakeIntensity = 0f;
    /**
     * Shake is multiplied by this each tick; a shake of 10 falls below 0.01 after about 66 ticks
     * and is then zeroed.
     */
    private static final float SHAKE_DECAY = 0.90f;

    /* ================= SEQUENCIADOR ================= */

    private static boolean sequencerActive = false;
    private static boolean isRandomMode = false;
    /**
     * Ticks since the last sequencer shot change, reset to zero on each change.
     */
    private static int sequencerTimer = 0;
    private static int sequencerIndex = 0;
    private static CinematicShot[] currentSequence = null;
    /**
     * Tick count the random mode must reach before its next change, redrawn by applyRandomShot.
     */
    private static int randomNextSwitchTicks = RANDOM_SWITCH_MIN_TICKS;
    private static CinematicShot lastRandomShot = null;
    /**
     * Wall-clock time of the last random change; the tick checks that more than 1000 ms have
     * passed as well.
     */
    private static long lastRandomSwitchTime = 0;
    
    // Lista de shots para o modo random
    private static final CinematicShot[] RANDOM_MODE_SHOTS = {
        CinematicShot.FRONT,
        CinematicShot.OVERHEAD,
        CinematicShot.SIDE,
        CinematicShot.OVER_SHOULDER_LEFT,
        CinematicShot.OVER_SHOULDER_RIGHT,
        CinematicShot.SIDE_LEFT,
        CinematicShot.SIDE_RIGHT,
        CinematicShot.WIDE,
        CinematicShot.MEDIUM,
        CinematicShot.MEDIUM_LONG,
        CinematicShot.CLOSEUP,
        CinematicShot.LOW_ANGLE,
        CinematicShot.HIGH_ANGLE,
        CinematicShot.DUTCH,
        CinematicShot.WORMS_EYE,
        CinematicShot.BIRDS_EYE,
        CinematicShot.EAGLE_VIEW,
        CinematicShot.GOD_VIEW,
        CinematicShot.TOP_DOWN,
        CinematicShot.UNDER_BODY,
        CinematicShot.SHOULDER_LEVEL,
        CinematicShot.HIP_LEVEL,
        CinematicShot.KNEE_LEVEL,
        CinematicShot.GROUND_LEVEL,
        CinematicShot.ACTION_LOW,
        CinematicShot.ACTION_DIAGONAL,
        CinematicShot.OTS_REAL_L,
        CinematicShot.OTS_REAL_R,
        CinematicShot.OTS_OVER_SHOULDER,
        CinematicShot.THREE_QUARTER_LEFT,
        CinematicShot.THREE_QUARTER_RIGHT,
        CinematicShot.DEAD_SPACE_L,
        CinematicShot.DEAD_SPACE_R,
        CinematicShot.RULE_OF_THIRDS_LEFT,
        CinematicShot.RULE_OF_THIRDS_RIGHT,
        CinematicShot.ISOMETRIC,
        CinematicShot.TACTICAL,
        CinematicShot.ISOMETRIC_CLASSIC,
        CinematicShot.ISOMETRIC_TACTICAL,
        CinematicShot.CINEMATIC_WIDE,
        CinematicShot.CINEMATIC_CLOSE,
        CinematicShot.DETAIL_HEAD,
        CinematicShot.DETAIL_SHOULDER,
        CinematicShot.DETAIL_HANDS,
        CinematicShot.DETAIL_BACKPACK,
        CinematicShot.DETAIL_LEGS,
        CinematicShot.DETAIL_FEET
    };

    /**
     * Shot list for sequencer mode 0 and for any unknown mode, stepped in order and wrapping to
     * the start.
     */
    private static final CinematicShot[] SEQ_DETAILS = {
        CinematicShot.DETAIL_HEAD, CinematicShot.DETAIL_SHOULDER, CinematicShot.DETAIL_HANDS,
        CinematicShot.DETAIL_BACKPACK, CinematicShot.DETAIL_LEGS, CinematicShot.DETAIL_FEET,
        CinematicShot.OTS_REAL_L, CinematicShot.OTS_REAL_R, CinematicShot.SIDE_LEFT,
        CinematicShot.SHOULDER_LEVEL, CinematicShot.HIP_LEVEL, CinematicShot.KNEE_LEVEL
    };

    /**
     * Shot list for sequencer mode 2, stepped in order without orbit.
     */
    private static final CinematicShot[] CINEMATIC_SCENES = {
        CinematicShot.WIDE, CinematicShot.MEDIUM, CinematicShot.CLOSEUP,
        CinematicShot.LOW_ANGLE, CinematicShot.HIGH_ANGLE, CinematicShot.DUTCH,
        CinematicShot.OTS_REAL_L, CinematicShot.OTS_REAL_R, CinematicShot.DEAD_SPACE_L,
        CinematicShot.DEAD_SPACE_R, CinematicShot.WORMS_EYE, CinematicShot.BIRDS_EYE
    };

    /**
     * Eases an angle along the shorter way round; for current 170 and target -170, wrapDegrees
     * gives a delta of 20, so factor 0.15 returns 173 instead of swinging back across 0.
     */
    private static float rotLerp(float current, float target, float factor) {
        float delta = Mth.wrapDegrees(target - current);
        return current + delta * factor;
    }

    /**
     * The stand counts only while it exists and is alive, since the world can remove it without
     * this class knowing.
     */
    private static boolean isTripodValid() {
        return tripodEntity != null && tripodEntity.isAlive();
    }

    /**
     * Turns the camera on if needed and always replaces any sequencer, random or robot state with
     * the single given shot.
     */
    public static void enable(CinematicShot shot) {
        // The player's camera type and bobbing are saved only on the first enable, so calling
        // enable again while active does not overwrite the originals with this class's own
        // settings.
        if (!active) {
            Minecraft mc = Minecraft.getInstance();
            originalBobbing = mc.options.bobView().get();
            originalCameraType = mc.options.getCameraType();
            mc.options.bobView().set(false);
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            System.out.println("[CameraAPI] enable(): setCameraType = THIRD_PERSON_BACK");
            if (mc.player != null) {
                mc.setCameraEntity(mc.player);
                System.out.println("[CameraAPI] enable(): setCameraEntity = player " + mc.player.getName().getString());
            }
            active = true;
            System.out.println("[CameraAPI] enable(): CameraAPI ativada");
        }
        // Picking a shot directly ends any automatic sequence; startSequencer calls this first and
        // then turns its own sequence back on.
        sequencerActive = false;
        robotFollowing = false;
        isRandomMode = false;
        resetSmoothValues();
        applyShot(shot);
    }

    /**
     * Clears the stand's eased position and rotation so a later world lock starts from fresh
     * values.
     */
    private static void resetSmoothValues() {
        tripodSmoothPos[0] = 0f;
        tripodSmoothPos[1] = 0f;
        tripodSmoothPos[2] = 0f;
        tripodSmoothRot[0] = 0f;
        tripodSmoothRot[1] = 0f;
    }

    /**
     * Also stops the orbit and any shake, so each startSequencer case must set orbitActive again.
     */
    public static void stopSequencer() {
        sequencerActive = false;
        isRandomMode = false;
        currentSequence = null;
        sequencerTimer = 0;
        sequencerIndex = 0;
        orbitActive = false;
        shakeIntensity = 0f;
    }

    /**
     * Starts shot sequence mode 0 (detail shots with a slow orbit), 1 (random shots and lenses) or
     * 2 (scene shots); any other value behaves like 0 but keeps the current orbit speed.
     */
    public static void startSequencer(int mode) {
        // Calls inside the cooldown are dropped without changing anything.
        if (!canSwitchModeNow()) return;
        // Se estiver desligado, liga primeiro para garantir os valores padrão
        if (!active) {
            // The camera is enabled with MEDIUM first; the sequence's own first shot replaces it
            // further below.
            enable(CinematicShot.MEDIUM);
        }
        
        // Para qualquer sequência anterior
        stopSequencer();
        // Everything is cleared by stopSequencer just before, so the flags and counters are set
        // anew here.
        sequencerActive = true;
        sequencerTimer = 0;
        sequencerIndex = 0;
        lastRandomSwitchTime = 0;
        
        switch (mode) {
            case 0:
                isRandomMode = false;
                currentSequence = SEQ_DETAILS;
                robotFollowing = false;
                followCameraLocked = false;
                orbitActive = true;
                // At 0.1 degrees per tick a full orbit takes 3600 ticks, three minutes at 20 ticks
                // per second.
                orbitSpeed = 0.1f;
                break;
            case 1:
                isRandomMode = true;
                currentSequence = null;
                robotFollowing = false;
                followCameraLocked = false;
                orbitActive = false;  // Random mode não usa orbit
                break;
            case 2:
                isRandomMode = false;
                currentSequence = CINEMATIC_SCENES;
                robotFollowing = false;
                followCameraLocked = false;
                orbitActive = false;  // Cinematic não usa orbit
                break;
            // Same as mode 0 except that orbitSpeed is left at its previous value.
            default:
                isRandomMode = false;
                currentSequence = SEQ_DETAILS;
                robotFollowing = false;
                followCameraLocked = false;
                orbitActive = true;
                break;
        }
        
        // The first shot is applied at once rather than after the first timer period.
        if (isRandomMode) {
            applyRandomShot(true);
        } else if (currentSequence != null && currentSequence.length > 0) {
            applyShot(currentSequence[0]);
        }
    }

    /**
     * Draws a shot from the random list, schedules the next change and picks a random lens, then
     * applies the shot.
     */
    private static void applyRandomShot(boolean forceDifferent) {
        if (RANDOM_MODE_SHOTS.length == 0) return;
        
        // Escolhe um tiro aleatório da lista do modo random
        CinematicShot next = RANDOM_MODE_SHOTS[random.nextInt(RANDOM_MODE_SHOTS.length)];
        
        // Tenta (até 8 vezes) escolher um tiro diferente do último
        if (forceDifferent && RANDOM_MODE_SHOTS.length > 1 && lastRandomShot != null) {
            // Retries at most eight times, so a repeat of the last shot remains possible if every
            // draw matches it.
            int guard = 0;
            while (next == lastRandomShot && guard++ < 8) {
                next = RANDOM_MODE_SHOTS[random.nextInt(RANDOM_MODE_SHOTS.length)];
            }
        }
        
        lastRandomShot = next;
        // nextInt(61) gives 0 to 60, so the wait is 70 to 130 ticks inclusive.
        randomNextSwitchTicks = RANDOM_SWITCH_MIN_TICKS + random.nextInt(RANDOM_SWITCH_MAX_TICKS - RANDOM_SWITCH_MIN_TICKS + 1);
        lastRandomSwitchTime = System.currentTimeMillis();
        
        // Também escolhe uma lente aleatória
        CinematicLens[] lenses = CinematicLens.values();
        // applyShot runs right after this and sets targetFov from the shot, so the eased field of
        // view comes from the shot while currentLens records the drawn lens.
        setLens(lenses[random.nextInt(lenses.length)]);
        
        // APLICA o tiro escolhido
        applyShot(next);
    }

    /**
     * Clears every mode flag before touching the game state so that no handler acts on a half-off
     * camera.
     */
    public static void disable() {
        boolean wasActive = active;
        active = false;
        orbitActive = false;
        sequencerActive = false;
        robotFollowing = false;
        isRandomMode = false;
        cinematicBars = false;
        followCameraLocked = false;
        detached = false;
        // Puts the camera entity back on a living player and removes the stand.
        disableWorldLock();
        Minecraft mc = Minecraft.getInstance();
        // The originals are only restored when enable() saved them, so the player's own settings
        // are kept when the camera was already off.
        if (wasActive && mc.player != null) {
            mc.options.setCameraType(originalCameraType);
            mc.options.bobView().set(originalBobbing);
            mc.setCameraEntity(mc.player);
            System.out.println("[CameraAPI] disable(): setCameraEntity = player " + mc.player.getName().getString());
            System.out.println("[CameraAPI] disable(): setCameraType = " + originalCameraType);
        }
        // Called again for the case where the player was dead and disableWorldLock left the stand
        // field untouched; a null field makes it a no-op.
        cleanupTripod();
        // zoomOffset and baseDistance are not reset here, so a manual zoom carries into the next
        // enable.
        resetAllValues();
    }

    /**
     * Puts targets and current values back to pitch 0, FOV 70 and distance 3.5 so the next enable
     * starts with no easing jump.
     */
    private static void resetAllValues() {
        targetPitch = 0;
        targetYawOffset = 0;
        targetRoll = 0;
        targetFov = 70;
        targetOffsetY = 0;
        targetOffsetX = 0;
        targetOffsetZ = 0;
        targetDistance = 3.5f;
        currentPitch = 0;
        currentYawOffset = 0;
        currentRoll = 0;
        currentFov = 70;
        currentOffsetY = 0;
        currentOffsetX = 0;
        currentOffsetZ = 0;
        currentDistance = 3.5f;
        orbitAccumulator = 0;
        shakeIntensity = 0f;
    }

    /* ================= CONTROLE ================= */

    public static void applyShot(CinematicShot shot) {
        // A null shot leaves every target as it is.
        if (shot == null) return;
        currentShot = shot;
        // Starts the 20-tick transition that adds an extra pull on pitch and distance in
        // onClientTick.
        cameraTransitioning = true;
        transitionTicks = 0;

        // Atualiza os targets com base no shot; NÃO sobrescrever currentDistance diretamente
        targetPitch = shot.pitch;
        targetRoll = shot.roll;
        targetYawOffset = shot.yawOffset;
        targetFov = Mth.clamp(shot.fov, MIN_FOV, MAX_FOV);
        targetOffsetY = shot.yOffset;
        targetOffsetX = shot.xOffset;
        targetOffsetZ = 0f;
        // The shot distance is clamped first; with distance 40 baseDistance becomes 30, and a
        // zoomOffset of -2 then gives a targetDistance of 28.
        baseDistance = Math.max(MIN_DISTANCE, Math.min(MAX_DISTANCE, shot.distance));
        // Se zoom manual existir, aplica, e atualiza o target
        targetDistance = Math.max(MIN_DISTANCE, Mth.clamp(baseDistance + zoomOffset, MIN_DISTANCE, MAX_DISTANCE));

        // Any new shot ends follow mode.
        followMode = false;

        // With the orbit running its angle is kept, so the sequencer's orbit continues smoothly
        // across shot changes.
        if (!orbitActive) orbitAccumulator = 0f;

        // The detached stand is moved to the new framing right away; it uses the current eased
        // values, so it keeps moving as they approach the targets.
        if (detached && Minecraft.getInstance() != null) {
            updateDetachedCameraPosition(Minecraft.getInstance());
        }

        System.out.println("[CameraAPI] applyShot: baseDistance=" + baseDistance + ", targetDistance=" + targetDistance);
    }

    /**
     * A weaker shake never cuts a stronger one short, and the value used is capped at 10.
     */
    public static void triggerShake(float intensity) {
        shakeIntensity = Math.max(shakeIntensity, Math.min(10f, intensity));
    }

    /**
     * zoomOffset is kept inside the range that still fits the distance limits for the current
     * base; with base 3.5 it stays between -2.4 and 26.5.
     */
    public static void zoom(float delta) {
        // Ajusta o zoomOffset e recalcula o target relativo à baseDistance
        zoomOffset = Mth.clamp(zoomOffset + delta, (MIN_DISTANCE - baseDistance), (MAX_DISTANCE - baseDistance));
        targetDistance = Math.max(MIN_DISTANCE, Mth.clamp(baseDistance + zoomOffset, MIN_DISTANCE, MAX_DISTANCE));
        System.out.println("[CameraAPI] zoom: baseDistance=" + baseDistance + ", targetDistance=" + targetDistance);
    }
    
    /**
     * Null is ignored; otherwise the lens FOV becomes the target, clamped to the FOV limits.
     */
    public static void setLens(CinematicLens lens) {
        if (lens != null) {
            currentLens = lens;
            targetFov = Math.max(MIN_FOV, Math.min(MAX_FOV, lens.fov));
        }
    }

    /**
     * Flips the orbit and, in either direction, stores the speed clamped to 0.05 to 2 degrees per
     * tick (2 gives one turn in 180 ticks).
     */
    public static void toggleOrbit(float speed) {
        orbitActive = !orbitActive;
        orbitSpeed = Mth.clamp(speed, 0.05f, 2.0f);
    }

    public static void toggleBars() {
        cinematicBars = !cinematicBars;
    }

    public static void setCinematicBars(boolean enabled) {
        cinematicBars = enabled;
    }

    public static boolean hasCinematicBars() {
        return cinematicBars;
    }

    /**
     * Rate-limited by the shared mode-switch cooldown.
     */
    public static void toggleWorldLock() {
        if (!canSwitchModeNow()) return;
        toggleWorldLockInternal();
    }

    /**
     * Turning the lock off also clears followCameraLocked so the sequencer and the stand placement
     * stop treating the camera as fixed.
     */
    private static void toggleWorldLockInternal() {
        if (worldLock) {
            disableWorldLock();
            followCameraLocked = false;
        } else {
            enableWorldLockInternal();
        }
    }

    /**
     * Does nothing unless the camera is active and a player and level exist, so worldLock stays
     * false in that case.
     */
    private static void enableWorldLockInternal() {
        Minecraft mc = Minecraft.getInstance();
        if (!active || mc == null || mc.player == null || mc.level == null) return;
        // The stand is fixed where the current framing puts the camera, looking the way it looks.
        Vec3 pos = framedCameraPosition(mc);
        followCameraPosX = pos.x;
        followCameraPosY = pos.y;
        followCameraPosZ = pos.z;
        // The stand's eased rotation starts from the view the player is seeing, so turning toward
        // the player begins without a jump.
        tripodSmoothRot[0] = mc.player.getYRot() + currentYawOffset;
        tripodSmoothRot[1] = currentPitch;
        worldLock = true;
        followCameraLocked = true;
        // Spawns the stand at the saved position and makes it the camera entity.
        ensureFollowCamera(mc);
    }

    /**
     * Always clears the flag, but the camera entity is given back only to a living player.
     */
    private static void disableWorldLock() {
        worldLock = false;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.isAlive()) {
            mc.setCameraEntity(mc.player);
        }
        cleanupTripod();
    }

    /* ================= DETACHED CAMERA ================= */

    public static boolean isDetached() { return detached; }

    /**
     * Detaching puts the view on a stand at the framing position; reattaching returns the view to
     * the player and removes the stand.
     */
    public static void toggleDetach() {
        if (!active) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null || mc.level == null) return;
        if (detached) {
            detached = false;
            mc.setCameraEntity(mc.player);
            cleanupTripod();
            System.out.println("[CameraAPI] toggleDetach(): Reattached to player");
        } else {
            detached = true;
            // The key offset starts at zero so the camera begins exactly at the shot's framing.
            detachedMove = Vec3.ZERO;
            createOrReuseTripod(mc);
            mc.setCameraEntity(tripodEntity);
            System.out.println("[CameraAPI] toggleDetach(): Detached camera active");
        }
    }

    /**
     * Reuses a living stand, such as one left from world lock; a new one is spawned 1.6 blocks
     * above the player's feet, invisible, gravity-free and invulnerable, and
     * handleDetachedCameraControls moves it to the framing.
     */
    private static void createOrReuseTripod(Minecraft mc) {
        if (tripodEntity == null || !tripodEntity.isAlive()) {
            tripodEntity = new ArmorStand(mc.level, mc.player.getX(), mc.player.getY() + 1.6, mc.player.getZ());
            tripodEntity.setInvisible(true);
            tripodEntity.setNoGravity(true);
            tripodEntity.setInvulnerable(true);
            mc.level.addFreshEntity(tripodEntity);
        }
    }

    /**
     * Removal errors are swallowed and the field is cleared in any case, so later calls create a
     * new stand.
     */
    private static void cleanupTripod() {
        if (tripodEntity != null) {
            try {
                if (tripodEntity.isAlive() && !tripodEntity.isRemoved()) {
                    tripodEntity.remove(Entity.RemovalReason.DISCARDED);
                }
            } catch (Exception ignored) {}
            tripodEntity = null;
        }
    }

    /**
     * Only acts while the follow camera is locked; it respawns the stand if it died and pins it to
     * the saved position.
     */
    private static void ensureFollowCamera(Minecraft mc) {
        if (!followCameraLocked || mc == null || mc.player == null || mc.level == null) return;
        if (tripodEntity == null || !tripodEntity.isAlive()) {
            tripodEntity = new ArmorStand(mc.level, followCameraPosX, followCameraPosY, followCameraPosZ);
            tripodEntity.setInvisible(true);
            tripodEntity.setNoGravity(true);
            tripodEntity.setInvulnerable(true);
            mc.level.addFreshEntity(tripodEntity);
        }
        // The position is reset on every call, so anything that moves the stand is undone on the
        // next tick.
        tripodEntity.setPos(followCameraPosX, followCameraPosY, followCameraPosZ);
        if (mc.getCameraEntity() != tripodEntity) mc.setCameraEntity(tripodEntity);
    }

    /**
     * Uses the game's yaw convention where 0 faces +Z; a target one block toward -X gives atan2(1,
     * 0) = 90 degrees.
     */
    private static float calculateYawFromTo(Vec3 from, Vec3 to) {
        double dx = to.x - from.x;
        double dz = to.z - from.z;
        return (float) Math.toDegrees(Math.atan2(-dx, dz));
    }

    /**
     * Looking up gives a negative pitch, as in the game; a target one block up and one block away
     * horizontally gives -45 degrees.
     */
    private static float calculatePitchFromTo(Vec3 from, Vec3 to) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        return (float) Math.toDegrees(Math.atan2(-dy, horizontal));
    }

    public static boolean isActive() { return active; }
    public static boolean isWorldLockEnabled() { return worldLock; }
    
    // ================= FOLLOW MODE METHODS =================
    
    public static void toggleFollowMode() {
        followMode = !followMode;
    }
    
    public static boolean isFollowMode() {
        return followMode;
    }
    
    // Aliases de toggleFollowMode / isFollowMode
    public static void toggleFollow() { toggleFollowMode(); }
    public static boolean isRobotFollowing() { return followMode; }

    private static CinematicShot currentShot = CinematicShot.MEDIUM;
    private static CinematicLens currentLens = CinematicLens.NORMAL;

    /**
     * Re-enabling uses the last shot, so toggling off and on returns to the same framing.
     */
    public static void toggle() {
        if (isActive()) disable();
        else enable(currentShot);
    }

    /**
     * Steps to the next shot by ordinal and wraps from the last one back to the first.
     */
    public static void cycleShot() {
        CinematicShot[] shots = CinematicShot.values();
        int next = (currentShot.ordinal() + 1) % shots.length;
        currentShot = shots[next];
        applyShot(currentShot);
    }

    /**
     * Steps to the next lens by ordinal and wraps to the first; setLens then updates the target
     * FOV.
     */
    public static void cycleLens() {
        CinematicLens[] lenses = CinematicLens.values();
        int next = (currentLens.ordinal() + 1) % lenses.length;
        currentLens = lenses[next];
        setLens(currentLens);
    }

    public static String getCurrentShotName() {
        return currentShot == null ? "none" : currentShot.name();
    }

    /**
     * Unlike toggleOrbit, sets the state directly with the same 0.05 to 2 speed clamp.
     */
    public static void setOrbitEnabled(boolean enabled, float speed) {
        orbitActive = enabled;
        orbitSpeed = Mth.clamp(speed, 0.05f, 2.0f);
    }

    /* ================= INPUT ================= */

    @SubscribeEvent
    public static void onInput(InputEvent.InteractionKeyMappingTriggered event) {
        // In world lock the invisible stand can be under the crosshair; attacks and item use on it
        // are cancelled and the hand does not swing.
        if (!active || !worldLock || !isTripodValid()) return;
        Minecraft mc = Minecraft.getInstance();
        if (event.isAttack() || event.isUseItem()) {
            if (mc.hitResult instanceof EntityHitResult hit) {
                if (hit.getEntity() == tripodEntity) {
                    event.setCanceled(true);
                    event.setSwingHand(false);
                }
            }
        }
    }

    /* ================= CLIENT TICK ================= */

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Skipped while paused or with no player, so easing, timers and shake decay all freeze
        // then.
        if (!active) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.isPaused() || mc.player == null) return;

        // A nested tick returns at once instead of running the sequencer and easing twice.
        if (tickInProgress) return;
        tickInProgress = true;
        try {
            // Sequencer: só executa se a câmera fixa não estiver travada
            if (sequencerActive && !followCameraLocked) {
                sequencerTimer++;
                if (isRandomMode) {
                    long currentTime = System.currentTimeMillis();
                    // A random change needs both the drawn tick count and more than one second of
                    // wall-clock time since the last change.
                    if (sequencerTimer >= randomNextSwitchTicks && (currentTime - lastRandomSwitchTime) > 1000) {
                        sequencerTimer = 0;
                        applyRandomShot(true);
                    }
                } else if (currentSequence != null && currentSequence.length > 0 && sequencerTimer > 120) {
                    // Fixed lists change shot on the 121st tick, about six seconds, and wrap at
                    // the end of the list.
                    sequencerTimer = 0;
                    sequencerIndex = (sequencerIndex + 1) % currentSequence.length;
                    applyShot(currentSequence[sequencerIndex]);
                }
            }

            // Decays the shake by 10% per tick; once it reaches 0.01 or less it is set to exactly
            // zero.
            if (shakeIntensity > 0.01f) {
                shakeIntensity *= SHAKE_DECAY;
            } else {
                shakeIntensity = 0f;
            }

            if (orbitActive) {
                orbitAccumulator += orbitSpeed;
                // Keeps the orbit angle below 360; rotLerp handles the jump from 359.9 back to
                // near 0.
                if (orbitAccumulator >= 360f) orbitAccumulator -= 360f;
            }

            // Mth.lerp moves each value by the given fraction of its gap; a pitch of 0 toward 30
            // reaches 4.5 after one tick at 0.15.
            currentPitch = Mth.lerp(SMOOTH_ROTATION, currentPitch, targetPitch);
            currentRoll = Mth.lerp(SMOOTH_ROTATION, currentRoll, targetRoll);
            currentFov = Mth.lerp(SMOOTH_ROTATION, currentFov, targetFov);
            currentOffsetY = Mth.lerp(SMOOTH_DISTANCE, currentOffsetY, targetOffsetY);
            currentOffsetX = Mth.lerp(SMOOTH_DISTANCE, currentOffsetX, targetOffsetX);
            currentOffsetZ = Mth.lerp(SMOOTH_DISTANCE, currentOffsetZ, targetOffsetZ);

            // suaviza e impede valores absurdamente próximos
            currentDistance = Math.max(MIN_DISTANCE, Mth.lerp(SMOOTH_DISTANCE, currentDistance, targetDistance));
            // Only logs; the clamp on the line above has already held the distance at the minimum.
            if (currentDistance < (MIN_DISTANCE + 0.01f)) {
                // (debug) registra quando a distância está no limite mínimo
                System.out.println("[CameraAPI] onClientTick: currentDistance corrigido para " + currentDistance);
            }

            // The orbit is added to the shot's yaw offset so the eased yaw follows both.
            float targetYawTotal = targetYawOffset + orbitAccumulator;
            currentYawOffset = rotLerp(currentYawOffset, targetYawTotal, SMOOTH_ROTATION);

            // During ticks 1 to 19, elastic = sin(t * pi) * (1 - t); at tick 5 t is 0.25 and
            // elastic is about 0.53, so pitch gets an extra 5.3% of its gap and distance 4.2%.
            if (cameraTransitioning) {
                transitionTicks++;
                if (transitionTicks >= TRANSITION_TOTAL_TICKS) {
                    cameraTransitioning = false;
                    transitionTicks = 0;
                } else {
                    // transição suave para puxar valores para target
                    float t = transitionTicks / (float) TRANSITION_TOTAL_TICKS;
                    float elastic = (float)(Math.sin(t * Math.PI) * (1.0 - t));
                    currentPitch += (targetPitch - currentPitch) * elastic * 0.1f;
                    currentDistance += (targetDistance - currentDistance) * elastic * 0.08f;
                }
            }

            // Runs in every mode, so arrow keys and zoom keys change the targets even while
            // detached or locked.
            handleManualControls(mc);

            // Detached and tripod modes return before maintainCameraState, which would otherwise
            // switch the camera entity back to the player every tick.
            if (detached) {
                handleDetachedCameraControls(mc);
                return;
            }
            if (worldLock) {
                updateTripod(mc);
                return;
            }

            // Reached only in the normal attached mode.
            maintainCameraState(mc);

        } finally {
            // Cleared here so the early returns for detached and locked modes do not leave the
            // guard set.
            tickInProgress = false;
        }
    }

    /**
     * Holds the normal mode in third person: only first person is replaced, so the front
     * third-person view is kept, and the player is made visible with the view back on them.
     */
    private static void maintainCameraState(Minecraft mc) {
        if (mc.player == null) return;
        if (detached) return;
        if (mc.options.getCameraType() == CameraType.FIRST_PERSON) {
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
        if (mc.getCameraEntity() != mc.player) {
            mc.setCameraEntity(mc.player);
        }
        if (mc.player.isInvisible()) {
            mc.player.setInvisible(false);
        }
    }

    /**
     * Moves the detached stand by keys and follows the framing each tick.
     */
    private static void handleDetachedCameraControls(Minecraft mc) {
        if (!detached || mc.player == null || tripodEntity == null) return;

        // If the stand was removed by the world, detach mode ends and the view goes back to the
        // player.
        if (!tripodEntity.isAlive()) {
            cleanupTripod();
            detached = false;
            mc.setCameraEntity(mc.player);
            return;
        }

        // The camera entity is reasserted every tick in case something else changed it.
        mc.setCameraEntity(tripodEntity);
        long window = mc.getWindow().getWindow();
        // glfwGetKey returns GLFW_PRESS while a key is held. Holding left shift slows movement
        // from 0.2 to 0.05 blocks per tick.
        double speed = (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS) ? 0.05 : 0.2;
        double forward = 0, strafe = 0, vertical = 0;
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_W) == GLFW.GLFW_PRESS) forward += speed;
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_S) == GLFW.GLFW_PRESS) forward -= speed;
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_A) == GLFW.GLFW_PRESS) strafe += speed;
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_D) == GLFW.GLFW_PRESS) strafe -= speed;
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS) vertical += speed;
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS) vertical -= speed;
        // Movement uses the stand's yaw from the previous tick, as the new yaw is set below; with
        // yaw 0, W moves toward +Z and A toward +X.
        float yawRad = (float) Math.toRadians(tripodEntity.getYRot());
        double dx = -Math.sin(yawRad) * forward + Math.cos(yawRad) * strafe;
        double dz = Math.cos(yawRad) * forward + Math.sin(yawRad) * strafe;
        // The keys move the camera away from the framing, and only while no screen is open.
        if (mc.screen == null) detachedMove = detachedMove.add(dx, vertical, dz);
        // The stand looks where the shot frames the view: the player's yaw plus the eased offset,
        // and the eased pitch.
        tripodEntity.setYRot(currentYawOffset + mc.player.getYRot());
        tripodEntity.setXRot(currentPitch);
        updateDetachedCameraPosition(mc);
    }

    /**
     * The stand goes to the framed position plus the key offset, so the offset travels with the
     * player.
     */
    private static void updateDetachedCameraPosition(Minecraft mc) {
        if (!detached || mc.player == null || tripodEntity == null) return;
        Vec3 pos = framedCameraPosition(mc).add(detachedMove.x, detachedMove.y, detachedMove.z);
        tripodEntity.setPos(pos.x, pos.y, pos.z);
    }

    /** Where the current framing puts the camera: beside, above and behind the player's eyes. */
    private static Vec3 framedCameraPosition(Minecraft mc) {
        // Yaw follows the same sum that onCameraAngles uses, so the stand sits on the line the
        // view looks along.
        float yawTotal = mc.player.getYRot() + currentYawOffset;
        double yawRad = Math.toRadians(yawTotal);

        double offsetRightX = Math.cos(yawRad) * currentOffsetX;
        double offsetRightZ = Math.sin(yawRad) * currentOffsetX;
        // The back vector is the reverse of the facing direction; at yaw 0 the player faces +Z and
        // distance 3.5 puts the camera at z - 3.5.
        double backX = Math.sin(yawRad) * currentDistance;
        double backZ = -Math.cos(yawRad) * currentDistance;

        // The height is measured from the eyes, so a yOffset of 0 puts the camera at eye level.
        double playerEyeY = mc.player.getY() + mc.player.getEyeHeight();
        double newX = mc.player.getX() + offsetRightX + backX;
        double newY = playerEyeY + currentOffsetY;
        double newZ = mc.player.getZ() + offsetRightZ + backZ;

        return new Vec3(newX, newY, newZ);
    }

    /**
     * The stand is respawned and pinned first; if it is still missing the rotation is left as it
     * was.
     */
    private static void updateTripod(Minecraft mc) {
        ensureFollowCamera(mc);
        if (!isTripodValid()) return;
        // The stand stays put and turns, eased, toward the player's eyes.
        Vec3 from = new Vec3(followCameraPosX, followCameraPosY, followCameraPosZ);
        Vec3 eyes = mc.player.getEyePosition();
        tripodSmoothRot[0] = rotLerp(tripodSmoothRot[0], calculateYawFromTo(from, eyes), SMOOTH_ROTATION);
        tripodSmoothRot[1] = Mth.lerp(SMOOTH_ROTATION, tripodSmoothRot[1], calculatePitchFromTo(from, eyes));
        tripodEntity.setYRot(tripodSmoothRot[0]);
        tripodEntity.setXRot(tripodSmoothRot[1]);
    }

    /**
     * Scrolling up, a positive delta, zooms in by half a block per notch.
     */
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!active) return;
        float delta = (float) event.getScrollDeltaY();
        if (delta != 0) {
            // converte scroll em alteração de zoomOffset (mantendo baseDistance estável)
            zoom(-delta * 0.5f);
            // Cancelled so the scroll does not also change the hotbar slot.
            event.setCanceled(true);
        }
    }

    private static void handleManualControls(Minecraft mc) {
        // Keys typed into chat or another screen do not turn or zoom the camera.
        if (mc.screen != null) return;
        long window = mc.getWindow().getWindow();
        // Degrees per tick while an arrow key is held, 30 degrees per second; pitch is clamped to
        // ±90 and the yaw offset is left unbounded since rotLerp wraps the difference.
        float rotSpeed = 1.5f;
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_UP) == GLFW.GLFW_PRESS) targetPitch = Mth.clamp(targetPitch + rotSpeed, -90f, 90f);
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_DOWN) == GLFW.GLFW_PRESS) targetPitch = Mth.clamp(targetPitch - rotSpeed, -90f, 90f);
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT) == GLFW.GLFW_PRESS) targetYawOffset -= rotSpeed;
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT) == GLFW.GLFW_PRESS) targetYawOffset += rotSpeed;
        // Zoom keys change the distance by 0.1 blocks per tick while held, equals for in and minus
        // for out.
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_EQUAL) == GLFW.GLFW_PRESS) zoom(-0.1f);
        if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_MINUS) == GLFW.GLFW_PRESS) zoom(0.1f);
    }

    /* ================= VIEWPORT EVENTS ================= */

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Replaces the game's field of view with the eased value while active.
        if (active) event.setFOV(Mth.clamp(currentFov, MIN_FOV, MAX_FOV));
    }

    /**
     * Sets how far the vanilla third-person camera sits behind its entity.
     */
    @SubscribeEvent
    public static void onDetachedCameraDistance(CalculateDetachedCameraDistanceEvent event) {
        if (!active) return;
        event.setDistance(Mth.clamp(currentDistance, MIN_DISTANCE, MAX_DISTANCE));
    }

    /**
     * Pitch, yaw and roll are replaced while active; shake adds a fresh random offset each frame.
     */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (!active) return;
        Minecraft mc = Minecraft.getInstance();
        // Each shake offset lies between -intensity and +intensity degrees; a shake of 5 can tilt
        // the view up to 5 degrees either way.
        float shakePitch = (random.nextFloat() - 0.5f) * shakeIntensity * 2f;
        float shakeYaw = (random.nextFloat() - 0.5f) * shakeIntensity * 2f;
        float shakeRoll = (random.nextFloat() - 0.5f) * shakeIntensity * 2f;

        event.setRoll(currentRoll + shakeRoll);
        // On the tripod the view follows the stand's turn toward the player.
        if (worldLock && isTripodValid()) {
            event.setPitch(tripodSmoothRot[1] + shakePitch);
            event.setYaw(tripodSmoothRot[0] + shakeYaw);
            return;
        }
        // Only the player's yaw is used; pitch comes from the shot alone, so the player's own look
        // up or down does not move the view.
        float playerYaw = mc.player != null ? mc.player.getYRot() : event.getYaw();
        event.setPitch(currentPitch + shakePitch);
        event.setYaw(playerYaw + currentYawOffset + shakeYaw);
    }

    /**
     * Drawn after the rest of the GUI so the bars cover it.
     */
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!active || !cinematicBars) return;
        Minecraft mc = Minecraft.getInstance();
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();
        // Each bar is a tenth of the scaled height but never under 10 pixels; a height of 240
        // gives 24-pixel bars.
        int barHeight = Math.max(10, height / 10);

        event.getGuiGraphics().fill(0, 0, width, barHeight, 0xFF000000);
        event.getGuiGraphics().fill(0, height - barHeight, width, height, 0xFF000000);
    }


    /**
     * Leaving a world turns the camera off so the saved settings are restored and the stand is
     * removed.
     */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        disable();
    }

    /**
     * The clock is updated only when a switch is allowed, so repeated calls inside 350 ms do not
     * extend the wait.
     */
    private static boolean canSwitchModeNow() {
        long now = System.currentTimeMillis();
        if (now - lastModeSwitchMs < MODE_SWITCH_COOLDOWN_MS) return false;
        lastModeSwitchMs = now;
        return true;
    }
}
