// Stand-in for Minecraft's advancement manager: advancements read from data/<ns>/advancement/*.json.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Reads an advancement's JSON only on its first lookup and caches it, keeping just each
 * criterion's trigger and raw conditions; unlike Minecraft, which loads all on reload, bad or
 * missing files give null.
 */
public class ServerAdvancementManager {
    private final ResourceManager resources;
    private final Map<Identifier, AdvancementHolder> loaded = new HashMap<>();

    public ServerAdvancementManager(ResourceManager resources) { this.resources = resources; }
    public AdvancementHolder get(Identifier id) { return loaded.computeIfAbsent(id, this::load); }

    private AdvancementHolder load(Identifier id) {
        Resource resource = resources.getResource(Identifier.fromNamespaceAndPath(id.getNamespace(), "advancement/" + id.getPath() + ".json")).orElse(null);
        if (resource == null) return null;
        try (Reader reader = resource.openAsReader()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            Map<String, Criterion> criteria = new LinkedHashMap<>();
            if (json.has("criteria")) {
                for (var e : json.getAsJsonObject("criteria").entrySet()) {
                    JsonObject c = e.getValue().getAsJsonObject();
                    criteria.put(e.getKey(), new Criterion(c.has("trigger") ? c.get("trigger").getAsString() : "", c.get("conditions")));
                }
            }
            return new AdvancementHolder(id, new Advancement(criteria));
        } catch (Exception e) { return null; }
    }
}
