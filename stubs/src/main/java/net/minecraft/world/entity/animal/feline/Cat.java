// Stand-in for Minecraft's cat: only what the mod calls.
package net.minecraft.world.entity.animal.feline;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Cat extends Animal {
    private boolean lying;

    public Cat(EntityType<? extends Cat> type, Level level) {
        super(type, level);
    }

    public void setLying(boolean lying) { this.lying = lying; }
    public boolean isLying() { return lying; }
}
