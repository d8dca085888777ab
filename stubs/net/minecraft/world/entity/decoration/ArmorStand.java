// Stand-in for Minecraft's ArmorStand: an entity the mod uses as a camera stand.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ArmorStand extends Entity {
    public ArmorStand(Level level, double x, double y, double z) {
        super(level, x, y, z, 1.7775f);
    }
}
