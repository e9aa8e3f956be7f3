// Stand-in for NeoForge's mod list: only what the mod calls.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    // The host and the library replacements bundled with it; the launcher adds the loaded mods.
    private final Set<String> loaded = new HashSet<>(Set.of("minecraft", "neoforge", "curios", "journeymap", "rlc"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public void add(String modId) {
        loaded.add(modId);
    }
}
