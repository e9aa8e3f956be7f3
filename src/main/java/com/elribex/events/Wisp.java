/*
 * A Vex whose every move call first resets noPhysics to false, so the inherited movement collides
 * with blocks.
 */
package com.elribex.events;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Arcane Aurora's wisp: a vex that cannot pass through blocks. */
public class Wisp extends Vex {

    public Wisp(EntityType<? extends Wisp> type, Level level) {
        super(type, level);
    }

    @Override
    public void move(MoverType mover, Vec3 movement) {
        noPhysics = false;
        super.move(mover, movement);
    }
}
