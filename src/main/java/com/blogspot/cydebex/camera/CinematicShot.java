/*
 * Declares a fixed table of camera presets, each entry carrying seven float values passed
 * positionally into its constructor: pitch, yaw offset, roll, vertical offset, horizontal offset,
 * distance and field of view. Callers read the public final fields directly, and next() steps
 * through the entries in declaration order, so the order of the constants is also the cycling
 * order.
 */
package com.blogspot.cydebex.camera;

public enum CinematicShot {
    // GROUPE EXISTANT
    FRONT(0.0f, 180.0f, 0.0f, 0.0f, 0.0f, 4.0f, 70.0f),
    OVERHEAD(-45.0f, 0.0f, 0.0f, 1.8f, 0.0f, 5.5f, 80.0f),
    SIDE(0.0f, 90.0f, 0.0f, 0.5f, 0.0f, 5.0f, 70.0f),
    
    /**
     * Left and right variants mirror each other by negating both yawOffset and xOffset while
     * keeping the other five values, e.g. -30/-1.2 versus 30/1.2 here.
     */
    OVER_SHOULDER_LEFT(-15.0f, -30.0f, 0.0f, 1.4f, -1.2f, 2.5f, 70.0f),
    OVER_SHOULDER_RIGHT(-15.0f, 30.0f, 0.0f, 1.4f, 1.2f, 2.5f, 70.0f),
    
    SIDE_LEFT(0.0f, -90.0f, 0.0f, 0.5f, -0.5f, 5.0f, 70.0f),
    SIDE_RIGHT(0.0f, 90.0f, 0.0f, 0.5f, 0.5f, 5.0f, 70.0f),

    WIDE(-8.0f, 0.0f, 0.0f, 0.8f, 0.0f, 6.0f, 90.0f),

    FOLLOW(-15.0f, 0.0f, 0.0f, 1.2f, 0.0f, 3.5f, 75.0f),
    FOLLOW_THIRD_LEFT(-15.0f, -20.0f, 0.0f, 1.2f, -0.75f, 3.5f, 75.0f),
    /**
     * Carries the same seven values as FOLLOW, so the two presets place the camera identically;
     * next() still visits both.
     */
    FOLLOW_THIRD_CENTER(-15.0f, 0.0f, 0.0f, 1.2f, 0.0f, 3.5f, 75.0f),
    FOLLOW_THIRD_RIGHT(-15.0f, 20.0f, 0.0f, 1.2f, 0.75f, 3.5f, 75.0f),

    // GROUPE "MEDIUM"
    MEDIUM(-15.0f, 0.0f, 0.0f, 1.0f, 0.0f, 3.5f, 70.0f),        // Medium moyen centré
    MEDIUM_LONG(-15.0f, 0.0f, 0.0f, 1.0f, 0.0f, 4.2f, 70.0f),   // Medium plus distant

    // ANGLES DYNAMIQUES
    CLOSEUP(-20.0f, 0.0f, 0.0f, 1.0f, 0.0f, 2.0f, 45.0f),
    LOW_ANGLE(-30.0f, 0.0f, 0.0f, 0.6f, 0.0f, 4.0f, 90.0f),
    HIGH_ANGLE(25.0f, 0.0f, 0.0f, 0.5f, 0.0f, 4.0f, 90.0f),
    /**
     * The only entry with a nonzero roll (15.0).
     */
    DUTCH(5.0f, 0.0f, 15.0f, 0.8f, 0.0f, 4.0f, 70.0f),

    // VUES EXTRÊMES (PLONGÉES ET CONTRE-PLONGÉES)
    WORMS_EYE(-60.0f, 0.0f, 0.0f, -0.5f, 0.0f, 5.0f, 90.0f),
    BIRDS_EYE(80.0f, 0.0f, 0.0f, 2.0f, 0.0f, 9.0f, 90.0f),
    EAGLE_VIEW(75.0f, 0.0f, 0.0f, 4.5f, 0.0f, 14.0f, 80.0f),
    GOD_VIEW(85.0f, 0.0f, 0.0f, 8.0f, 0.0f, 18.0f, 100.0f),
    TOP_DOWN(-90.0f, 0.0f, 0.0f, 3.0f, 0.0f, 10.0f, 90.0f),
    UNDER_BODY(5.0f, 0.0f, 0.0f, -0.5f, 0.0f, 2.4f, 90.0f),

    // ANGLES SPÉCIFIQUES POUR DÉTAILS
    SHOULDER_LEVEL(-10.0f, 0.0f, 0.0f, 0.5f, 0.0f, 3.3f, 70.0f),
    HIP_LEVEL(-5.0f, 0.0f, 0.0f, 0.3f, 0.0f, 3.0f, 70.0f),
    KNEE_LEVEL(-2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 90.0f),
    GROUND_LEVEL(-1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 1.8f, 90.0f),

    // ANGLES D'ACTION
    ACTION_LOW(15.0f, 0.0f, 0.0f, 0.8f, 0.0f, 2.8f, 70.0f),
    ACTION_DIAGONAL(-8.0f, 25.0f, 0.0f, 0.7f, 0.0f, 4.0f, 45.0f),
    
    // GROUPE ACTION_SCIFI - ANGLES DYNAMIQUES ALTERNANTS
    OTS_REAL_L(-12.0f, -35.0f, 0.0f, 1.4f, -0.8f, 2.2f, 50.0f),
    OTS_REAL_R(-12.0f, 35.0f, 0.0f, 1.4f, 0.8f, 2.2f, 50.0f),
    OTS_OVER_SHOULDER(-10.0f, -20.0f, 0.0f, 1.0f, -0.6f, 2.4f, 50.0f),
    THREE_QUARTER_LEFT(-20.0f, -40.0f, 0.0f, 1.0f, -0.4f, 3.0f, 70.0f),
    THREE_QUARTER_RIGHT(-20.0f, 40.0f, 0.0f, 1.0f, 0.4f, 3.0f, 70.0f),
    DEAD_SPACE_L(-10.0f, -45.0f, 0.0f, 0.8f, -0.6f, 2.8f, 70.0f),
    DEAD_SPACE_R(-10.0f, 45.0f, 0.0f, 0.8f, 0.6f, 2.8f, 70.0f),
    
    // Règle des tiers
    RULE_OF_THIRDS_LEFT(-8.0f, -20.0f, 0.0f, 0.5f, -1.5f, 4.0f, 90.0f),
    RULE_OF_THIRDS_RIGHT(-8.0f, 20.0f, 0.0f, 0.5f, 1.5f, 4.0f, 90.0f),
    
    // GROUPE ISOMETRIC
    ISOMETRIC(35.0f, 0.0f, 0.0f, 0.5f, 0.0f, 6.0f, 90.0f),      // Vue isométrique
    TACTICAL(20.0f, 0.0f, 0.0f, 0.5f, 0.0f, 7.0f, 90.0f),       // Vue tactique séparée
    ISOMETRIC_CLASSIC(40.0f, 0.0f, 0.0f, 0.5f, 0.0f, 6.5f, 90.0f),  // Isométrique classique variante
    ISOMETRIC_TACTICAL(25.0f, 0.0f, 0.0f, 0.5f, 0.0f, 7.5f, 90.0f), // Isométrique tactique variante

    CINEMATIC_WIDE(-8.0f, 25.0f, 0.0f, 1.2f, 0.5f, 7.0f, 45.0f),
    CINEMATIC_CLOSE(-12.0f, 15.0f, 0.0f, 0.9f, 0.35f, 2.1f, 50.0f),
    
    DETAIL_HEAD(-10.0f, 10.0f, 0.0f, 1.0f, 0.15f, 1.5f, 50.0f),
    DETAIL_SHOULDER(-8.0f, 20.0f, 0.0f, 1.2f, 0.3f, 1.8f, 50.0f),
    DETAIL_HANDS(-5.0f, 30.0f, 0.0f, 1.4f, 0.4f, 2.0f,  70.0f),
    DETAIL_BACKPACK(-20.0f, 60.0f, 0.0f, 1.3f, 0.5f, 2.8f, 70.0f),
    DETAIL_LEGS(-15.0f, 90.0f, 0.0f, 1.8f, 0.5f, 2.5f, 90.0f),
    DETAIL_FEET(-10.0f, 120.0f, 0.0f, 2.0f, 0.5f, 2.5f, 90.0f);
    
    /**
     * Set once per constant by the constructor and never reassigned, so each preset's values stay
     * constant for the whole run.
     */
    public final float pitch, yawOffset, roll, yOffset, xOffset, distance, fov;

    /**
     * Arguments are positional, so every constant above must list its values in exactly this
     * order; swapping two floats would silently change a shot without any compile error.
     */
    CinematicShot(float pitch, float yawOffset, float roll, float yOffset, float xOffset, float distance, float fov) {
        this.pitch = pitch;
        this.yawOffset = yawOffset;
        this.roll = roll;
        this.yOffset = yOffset;
        this.xOffset = xOffset;
        this.distance = distance;
        this.fov = fov;
    }
    
    public CinematicShot next() {
        // values() builds a new array on each call, so every call to next() allocates one.
        CinematicShot[] shots = CinematicShot.values();
        // Adding one to the ordinal and taking the remainder by the count wraps the last entry
        // back to the first: DETAIL_FEET, the final constant, yields FRONT.
        return shots[(this.ordinal() + 1) % shots.length];
    }
}
