// Stand-in for Minecraft's registry set builder: records the bootstraps it is given.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.data.worldgen.BootstrapContext;

public class RegistrySetBuilder {
    private final List<RegistryBootstrap<?>> bootstraps = new ArrayList<>();

    public RegistrySetBuilder add(RegistryBootstrap<?> bootstrap) { bootstraps.add(bootstrap); return this; }

    @FunctionalInterface
    public interface RegistryBootstrap<T> { void run(BootstrapContext<T> context); }
}
