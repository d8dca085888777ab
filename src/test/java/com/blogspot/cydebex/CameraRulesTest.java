package com.blogspot.cydebex;

import static com.blogspot.cydebex.Client.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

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
        hold(KeyEvent.VK_W, 12);
        assertSame(stand, ((EntityHitResult) mc.hitResult).getEntity(), "the player faces the stand");
        clickAt(427, 240);
        assertTrue(stand.isAlive() && mc.level.entitiesForRendering().contains(stand));
        assertSame(stand, mc.getCameraEntity());
    }
}
