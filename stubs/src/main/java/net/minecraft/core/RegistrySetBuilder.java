// Stand-in for Minecraft's registry set builder: records the bootstraps it is given.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.data.worldgen.BootstrapContext;

public class RegistrySetBuilder {
    private final List<RegistryBootstrap<?>> bootstraps = new ArrayList<>();

    /**
     * Unlike Minecraft's add, this takes no registry key, and all bootstraps share one context.
     */
    public RegistrySetBuilder add(RegistryBootstrap<?> bootstrap) { bootstraps.add(bootstrap); return this; }

    @SuppressWarnings("unchecked")
    public <T> void bootstrap(BootstrapContext<T> context) { for (RegistryBootstrap<?> b : bootstraps) ((RegistryBootstrap<T>) b).run(context); }

    @FunctionalInterface
    public interface RegistryBootstrap<T> { void run(BootstrapContext<T> context); }
}
