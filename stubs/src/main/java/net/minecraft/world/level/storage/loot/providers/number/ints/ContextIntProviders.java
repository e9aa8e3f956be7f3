// Stand-in for Minecraft's integer providers: only the constant one the mod calls.
package net.minecraft.world.level.storage.loot.providers.number.ints;

public final class ContextIntProviders {
    private ContextIntProviders() { }
    public static ContextIntProvider exactly(int value) { return context -> value; }
}
