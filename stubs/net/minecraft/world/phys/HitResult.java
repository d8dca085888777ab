// Stand-in for Minecraft's HitResult: what the player is looking at.
package net.minecraft.world.phys;

public abstract class HitResult {
}
