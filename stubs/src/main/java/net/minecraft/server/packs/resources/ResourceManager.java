// Stand-in for Minecraft's resource manager: data/<ns>/<path> files found on the classpath.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final ClassLoader loader;

    public ResourceManager(ClassLoader loader) { this.loader = loader; }

    public Optional<Resource> getResource(Identifier id) {
        URL url = loader.getResource("data/" + id.getNamespace() + "/" + id.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
}
