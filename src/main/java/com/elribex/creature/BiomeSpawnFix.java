package com.elribex.creature;

import com.elribex.Elribex;

import java.lang.reflect.Field;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

/**
 * On server start, writes each biome's modified attributes (from NeoForge's modifiable biome
 * info) into the biome's {@code attributes} field wherever the two differ. If the field or the
 * lookup is unavailable, nothing is changed and this is logged.
 */
@EventBusSubscriber(modid = "elribex")
public final class BiomeSpawnFix {
    private BiomeSpawnFix() {}

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        int fixed = 0;
        try {
            // Looked up by name. If no such field exists, NoSuchFieldException goes to the catch
            // below and no biome is touched.
            Field attrField = Biome.class.getDeclaredField("attributes");
            attrField.setAccessible(true);
            for (Biome biome : event.getServer().registryAccess()
                    .lookupOrThrow(Registries.BIOME)) {
                // Read through the modification-applying path.
                Object modified = biome.modifiableBiomeInfo().get().attributes();
                // Reference comparison, so a write happens only when the stored object is not the
                // very instance the modified info returns.
                if (attrField.get(biome) != modified) {
                    attrField.set(biome, modified);
                    fixed++;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A failure partway through the loop returns here. Biomes already written keep the new
            // value, and the count is not logged.
            Elribex.LOGGER.info("[biome-spawn-fix] not applied ({}): this NeoForge build handles modified spawns itself",
                    e.toString());
            return;
        }
        Elribex.LOGGER.info("[biome-spawn-fix] applied modified spawn settings to {} biomes", fixed);
    }

}
