/*
 * Lens presets, each carrying a field-of-view value; next steps through them in declaration order
 * and wraps around, so LENS_14MM is followed by NORMAL.
 */
package com.blogspot.cydebex.camera;

public enum CinematicLens {
    NORMAL(70f),
    STANDARD(70f),
    WIDE(90f),
    TELEPHOTO(55f),
    CINEMATIC(65f),
    ULTRAWIDE(110f),
    FISHEYE(130f),
    MACRO(45f),
    PANORAMIC(100f),
    SUPER_TELEPHOTO(40f),
    PORTRAIT(60f),
    CINEMATIC_NARRATIVE(58f),
    LENS_35MM(80f),
    LENS_85MM(58f),
    LENS_14MM(115f);

    public final float fov;

    CinematicLens(float fov) {
        this.fov = fov;
    }

    /** Цикл: следующая оптика */
    public CinematicLens next() {
        CinematicLens[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
