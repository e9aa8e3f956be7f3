// Stand-in for NeoForge's game paths: only what the mod calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    // Relative to the game directory, the working directory of the running game.
    public Path get() {
        return Path.of(relative).toAbsolutePath();
    }
}
