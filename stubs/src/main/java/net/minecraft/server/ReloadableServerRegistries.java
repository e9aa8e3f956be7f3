// Stand-in for Minecraft's reloadable server registries: loot tables by key, read from data/<ns>/loot_table, and NeoForge's global loot modifiers.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() { }

    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();
        private List<IGlobalLootModifier> lootModifiers;

        // Read on first use, then handed to LootTableLoadEvent as the game does when it loads its tables.
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable table = lootTables.get(key);
            if (table != null) return table;
            JsonObject json = json("data/" + key.identifier().getNamespace() + "/loot_table/" + key.identifier().getPath() + ".json");
            lootTables.put(key, table = json != null ? read(key.identifier(), json) : game(key));
            // A table set or cancellation on the event is not read back here; NeoForge keeps the
            // event's table, or the empty table when canceled.
            NeoForge.EVENT_BUS.post(new LootTableLoadEvent(key, table));
            return table;
        }

        // Every data/neoforge/loot_modifiers/global_loot_modifiers.json in order ("replace" drops those before),
        // each entry's data/<ns>/loot_modifiers/<path>.json decoded by the codec registered under its "type".
        @SuppressWarnings("unchecked")
        public List<IGlobalLootModifier> lootModifiers() {
            if (lootModifiers != null) return lootModifiers;
            lootModifiers = new ArrayList<>();
            Registry<MapCodec<? extends IGlobalLootModifier>> codecs = (Registry<MapCodec<? extends IGlobalLootModifier>>)
                    BuiltInRegistries.REGISTRY.getValue(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.identifier());
            try {
                for (URL url : Collections.list(Holder.class.getClassLoader().getResources("data/neoforge/loot_modifiers/global_loot_modifiers.json"))) {
                    JsonObject list = parse(url.openStream());
                    if (list.has("replace") && list.get("replace").getAsBoolean()) lootModifiers.clear();
                    for (JsonElement entry : list.getAsJsonArray("entries")) {
                        Identifier id = Identifier.parse(entry.getAsString());
                        JsonObject modifier = json("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
                        MapCodec<? extends IGlobalLootModifier> codec = codecs.getValue(Identifier.parse(modifier.get("type").getAsString()));
                        if (codec == null) throw new IllegalStateException("Unknown loot modifier type in " + id + ": " + modifier.get("type"));
                        lootModifiers.add(codec.decode(modifier));
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return lootModifiers;
        }

        // A table file: pools of rolls (a number, uniform or constant) over item and empty entries with weights and set_count;
        // a pool, entry or set_count applies only where its block_state_property conditions hold.
        private static LootTable read(Identifier id, JsonObject json) {
            LootTable table = new LootTable(id);
            if (!json.has("pools")) return table;
            for (JsonElement p : json.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                List<LootItem> entries = new ArrayList<>();
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    // Only name is read: entries without it, such as tag or nested-table entries,
                    // give nothing here, where the game expands them.
                    Item item = entry.has("name") ? BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString())) : null;
                    ContextIntProvider count = c -> 1;
                    if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
                        if (!f.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count")) continue;
                        ContextIntProvider before = count, set = number(f.getAsJsonObject().get("count"));
                        LootItemCondition when = condition(f.getAsJsonObject());
                        // The add flag is not read: each set_count replaces the count, where the
                        // game adds to it when add is true.
                        count = c -> when.test(c) ? set.getInt(c) : before.getInt(c);
                    }
                    // quality is not read, so luck leaves the weight as is, unlike the game.
                    entries.add(new LootItem(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1, count, condition(entry)));
                }
                // bonus_rolls is not read, so luck adds no rolls here, unlike the game.
                table.addPool(new LootPool(null, pool.has("rolls") ? number(pool.get("rolls")) : c -> 1, List.of(condition(pool)), entries));
            }
            return table;
        }

        // The block_state_property conditions of a pool, entry or function: the broken block is the one named and has each
        // property at the value given (a property it does not have does not match). Other conditions are not read.
        private static LootItemCondition condition(JsonObject json) {
            List<LootItemCondition> states = new ArrayList<>();
            if (json.has("conditions")) for (JsonElement e : json.getAsJsonArray("conditions")) {
                JsonObject s = e.getAsJsonObject();
                if (!s.get("condition").getAsString().equals("minecraft:block_state_property")) continue;
                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(s.get("block").getAsString()));
                Map<String, String> properties = new HashMap<>();
                // Range values given as min and max objects fail here at getAsString; the game
                // matches them as ranges.
                if (s.has("properties")) s.getAsJsonObject("properties").entrySet().forEach(p -> properties.put(p.getKey(), p.getValue().getAsString()));
                states.add(c -> {
                    BlockState state = c.getOptional(LootContextParams.BLOCK_STATE);
                    return state != null && state.is(block) && properties.entrySet().stream().allMatch(p -> state.getValues().entrySet().stream()
                            .anyMatch(v -> v.getKey().getName().equals(p.getKey()) && String.valueOf(v.getValue()).toLowerCase(Locale.ROOT).equals(p.getValue())));
                });
            }
            return c -> states.stream().allMatch(t -> t.test(c));
        }

        private static ContextIntProvider number(JsonElement json) {
            if (json.isJsonPrimitive()) {
                int value = json.getAsInt();
                return c -> value;
            }
            JsonObject o = json.getAsJsonObject();
            if (o.has("value")) {
                int value = o.get("value").getAsInt();
                return c -> value;
            }
            // Any other object is read as uniform min and max here; the game also has binomial and
            // other number providers.
            int min = o.get("min").getAsInt(), max = o.get("max").getAsInt();
            return c -> min + c.getRandom().nextInt(max - min + 1);
        }

        private static JsonObject json(String name) {
            InputStream in = Holder.class.getClassLoader().getResourceAsStream(name);
            return in == null ? null : parse(in);
        }

        private static JsonObject parse(InputStream in) {
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        // The game's own tables (its data) that the mod rolls, in short: what a fishing rod brings up, what a piglin barters for gold,
        // and a block of the game's own dropping its item.
        private static LootTable game(ResourceKey<LootTable> key) {
            LootTable table = new LootTable(key.identifier());
            String path = key.identifier().getPath();
            if (key.identifier().getNamespace().equals("minecraft") && path.startsWith("blocks/")) {
                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(path.substring("blocks/".length())));
                if (block != null && block.asItem() != null) table.addPool(LootPool.lootPool().add(LootItem.lootTableItem(block)).build());
            } else if (key.identifier().equals(Identifier.withDefaultNamespace("gameplay/fishing"))) {
                table.addPool(LootPool.lootPool().add(LootItem.lootTableItem(Items.COD)).add(LootItem.lootTableItem(Items.SALMON)).build());
            } else if (key.identifier().equals(Identifier.withDefaultNamespace("gameplay/piglin_bartering"))) {
                table.addPool(new LootPool(null, c -> 1, List.of(), List.of(new LootItem(Items.ENDER_PEARL, 10, between(2, 4)),
                        new LootItem(Items.STRING, 20, between(3, 9)), new LootItem(Items.IRON_NUGGET, 10, between(10, 36)),
                        new LootItem(Items.LEATHER, 40, between(2, 4)), new LootItem(Items.FIRE_CHARGE, 40, c -> 1))));
            }
            return table;
        }

        private static ContextIntProvider between(int min, int max) { return c -> min + c.getRandom().nextInt(max - min + 1); }
    }
}
