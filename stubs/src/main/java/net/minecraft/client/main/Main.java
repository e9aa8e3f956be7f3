// Stand-in for the game's launcher: loads the mod, opens a single-player world with one player, ticks it and runs console commands.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import io.netty.buffer.Unpooled;
import journeymap.api.v2.client.ClientAPI;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.PlaceCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.flat.FlatLevelSource;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.CustomSkyboxRenderer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Main {
    private static final ClassLoader LOADER = Main.class.getClassLoader();
    private static final String END = new String("end of input");
    private static final long SEED = 20L;
    private static IEventBus modBus;
    private static final List<KeyMapping> KEYS = new ArrayList<>();
    private static final ClientAPI JOURNEY_MAP = new ClientAPI();
    private static final EntityModelSet MODELS = new EntityModelSet();
    private static final Map<EntityType<?>, EntityRenderer<?, ?>> RENDERERS = new LinkedHashMap<>();
    private static final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> SPECIAL_MODELS = new LinkedHashMap<>();
    private static final Map<Identifier, CustomSkyboxRenderer> SKYBOXES = new LinkedHashMap<>();
    private static World current;

    private Main() {}

    // Reads console lines until end of input or "stop", ticking 20 times a second in between.
    public static void main(String[] args) throws Exception {
        // args is never read here, unlike the game's Main, which parses its launch options from
        // it.
        World world = start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                // A closed console ends the game like end of input.
            }
            lines.add(END);
        }, "console");
        console.setDaemon(true);
        console.start();
        world.news().forEach(System.out::println);
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line == END || line.strip().equals("stop") || line.strip().equals("/stop")) {
                    world.stop();
                    return;
                }
                if (!line.isBlank()) world.command(line).forEach(System.out::println);
            }
            world.tick(1);
            world.news().forEach(System.out::println);
            long wait = next + 50_000_000L - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    // For tests: Main.start() loads the mod once per JVM and opens a fresh world with one player;
    // world.tick(n) runs n server and client ticks, world.command("/...") returns what the player was sent,
    // world.press("key.name") presses a registered key for one tick, Main.keys(), Main.journeyMap(), Main.renderers() and Main.specialModels() give the client parts.
    public static synchronized World start() {
        boot();
        if (current != null) current.stop();
        return current = new World();
    }

    public static List<KeyMapping> keys() { return KEYS; }
    public static ClientAPI journeyMap() { return JOURNEY_MAP; }

    // The game's data run: the mod gathers its generated entries, here the recipes, which are returned by id.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized Map<ResourceKey<Recipe<?>>, Recipe<?>> runData() {
        // Unlike the game's data run, nothing is written to disk and only the client
        // GatherDataEvent is posted. The recipes the builders register are kept in memory and
        // returned.
        boot();
        Map<ResourceKey<Recipe<?>>, Recipe<?>> recipes = new LinkedHashMap<>();
        for (RegistrySetBuilder builder : modBus.post(new GatherDataEvent.Client()).getRegistryBuilders()) {
            builder.bootstrap(new BootstrapContext<Recipe<?>>() {
                @Override
                public void register(ResourceKey<Recipe<?>> key, Recipe<?> value) { recipes.put(key, value); }

                @Override
                public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry) {
                    return ((MappedRegistry) BuiltInRegistries.REGISTRY.getValue(registry.identifier()))::get;
                }
            });
        }
        return recipes;
    }
    public static Map<EntityType<?>, EntityRenderer<?, ?>> renderers() { return RENDERERS; }
    public static Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> specialModels() { return SPECIAL_MODELS; }
    // The skybox renderer that the level's dimension type selects, or null.
    public static CustomSkyboxRenderer skybox(Level level) { return SKYBOXES.get(level.dimensionType().skybox()); }

    private static void boot() {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        // The loader makes the game's config folder in the game directory at start.
        FMLPaths.CONFIGDIR.get().toFile().mkdirs();
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlayerEvent.PlayerRespawnEvent.class,
                e -> { if (current != null && e.getEntity() instanceof ServerPlayer p) current.player = p; });
        // The game's bootstrap: the vanilla entries fill their registries before any mod loads.
        for (Class<?> c : List.of(Blocks.class, Fluids.class, Attributes.class, MobEffects.class, SoundEvents.class, EntityTypes.class, Items.class)) {
            try {
                Class.forName(c.getName(), true, LOADER);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        // Mods are found by loading every class listed under com/elribex and checking it for @Mod,
        // not through each jar's mod metadata as the loader does.
        for (String name : list("com/elribex")) {
            if (!name.endsWith(".class")) continue;
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, LOADER));
            } catch (Throwable e) {
                // A class that cannot load is no entry point.
            }
        }
        List<Class<?>> mods = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && client(c.getAnnotation(Mod.class).dist()))
                .sorted(Comparator.comparingInt(c -> c.getAnnotation(Mod.class).dist().length == 1 ? 1 : 0)).toList();
        mods.forEach(c -> ModList.get().add(c.getAnnotation(Mod.class).value()));
        for (Class<?> c : mods) construct(c, new ModContainer(c.getAnnotation(Mod.class).value()));
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !client(sub.value())) continue;
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
                if (se == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
                subscribe(IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]) ? modBus : NeoForge.EVENT_BUS, se, m);
            }
        }
        register();
        modBus.post(new EntityAttributeCreationEvent()).getAttributes().forEach(DefaultAttributes::put);
        modBus.post(new EntityAttributeModificationEvent()).getAdded()
                .forEach((type, added) -> added.forEach(a -> DefaultAttributes.add(type, a, a.value().getDefaultValue())));
        modBus.post(new RegisterSpawnPlacementsEvent()).getPlacements().values().forEach(Main::place);
        modBus.post(new RegisterPayloadHandlersEvent());
        KEYS.addAll(modBus.post(new RegisterKeyMappingsEvent()).getMappings());
        // The client bakes the registered layers, then builds each entity's renderer from them.
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions()).getLayers().forEach((at, layer) -> MODELS.register(at, layer.get()));
        modBus.post(new EntityRenderersEvent.RegisterRenderers()).getRenderers()
                .forEach((type, provider) -> RENDERERS.put(type, provider.create(new EntityRendererProvider.Context(MODELS))));
        SPECIAL_MODELS.putAll(modBus.post(new RegisterSpecialModelRendererEvent()).getRenderers());
        SKYBOXES.putAll(modBus.post(new RegisterCustomEnvironmentEffectRendererEvent()).getSkyboxRenderers());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        try {
            JOURNEY_MAP.loadPlugins(classes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean client(Dist[] dists) { return List.of(dists).contains(Dist.CLIENT); }

    private static void construct(Class<?> c, ModContainer container) {
        try {
            // The first declared constructor of any visibility is used, and any parameter type
            // other than the bus, container or Dist gets null. The loader instead needs exactly
            // one public constructor and rejects other argument types.
            Constructor<?> ctor = c.getDeclaredConstructors()[0];
            Object[] args = Stream.of(ctor.getParameterTypes())
                    .map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null).toArray();
            ctor.setAccessible(true);
            ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Event> void subscribe(IEventBus bus, SubscribeEvent se, Method m) {
        m.setAccessible(true);
        bus.addListener(se.priority(), se.receiveCanceled(), (Class<T>) m.getParameterTypes()[0], event -> {
            try {
                m.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof Error e) throw e;
        return t instanceof RuntimeException r ? r : new IllegalStateException(t);
    }

    // One RegisterEvent per registry: attributes, sounds, fluids, effects and components, then blocks, entity types, items, then the rest.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void register() {
        for (ResourceKey<? extends Registry<?>> key : List.of(NeoForgeRegistries.ATTACHMENT_TYPES, NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)) {
            if (BuiltInRegistries.REGISTRY.getValue(key.identifier()) == null) BuiltInRegistries.REGISTRY.register(key.identifier(), new MappedRegistry(key));
        }
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.ATTRIBUTE, Registries.SOUND_EVENT, Registries.FLUID,
                Registries.MOB_EFFECT, Registries.DATA_COMPONENT_TYPE, Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM));
        for (Registry<?> r : BuiltInRegistries.REGISTRY) if (!order.contains(r.key())) order.add(r.key());
        for (ResourceKey<? extends Registry<?>> key : order) {
            MappedRegistry registry = (MappedRegistry) BuiltInRegistries.REGISTRY.getValue(key.identifier());
            modBus.post(new RegisterEvent(key, registry::register));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> void place(RegisterSpawnPlacementsEvent.Placement<T> p) {
        SpawnPlacements.register(p.type(), p.placementType(), p.heightmap(), p.predicate());
    }

    private static List<String> data;

    // The data files on the classpath, listed once: each new world reads its dimensions and biome modifiers from them.
    private static List<String> data() {
        // The list is built once per JVM and never refreshed, while the game loads its data packs
        // again for each world.
        if (data == null) data = list("data");
        return data;
    }

    // Resource names under a directory in every classpath root, directories and jars alike.
    private static List<String> list(String dir) {
        List<String> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(LOADER.getResources(dir))) {
                if (url.getProtocol().equals("jar")) {
                    var jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(dir + "/")).forEach(out::add);
                } else {
                    Path root = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(f -> out.add(dir + "/" + root.relativize(f).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list " + dir, e);
        }
        return out;
    }

    private static JsonObject json(String name) {
        try (InputStream in = LOADER.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("Missing " + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // The loader's biome modifiers: each data/<ns>/neoforge/biome_modifier/<path>.json of type neoforge:add_spawns adds its spawners to the listed biomes.
    private static void addSpawns(MinecraftServer server) {
        Registry<Biome> biomes = server.registryAccess().lookupOrThrow(Registries.BIOME);
        for (String name : data()) {
            if (!name.matches("data/[^/]+/neoforge/biome_modifier/.+\\.json")) continue;
            JsonObject modifier = json(name);
            // Only neoforge:add_spawns modifiers are applied here; the loader also applies the
            // other biome modifier types, which are skipped.
            if (!modifier.get("type").getAsString().equals("neoforge:add_spawns")) continue;
            JsonElement listed = modifier.get("biomes");
            JsonElement spawners = modifier.get("spawners");
            for (JsonElement id : listed.isJsonArray() ? listed.getAsJsonArray().asList() : List.of(listed)) {
                String text = id.getAsString(); // a biome id, or #tag
                for (Biome biome : biomes) {
                    if (!(text.startsWith("#") ? ((MappedRegistry<Biome>) biomes).wrapAsHolder(biome).is(TagKey.create(Registries.BIOME, Identifier.parse(text.substring(1))))
                            : Identifier.parse(text).equals(biomes.getKey(biome)))) continue;
                    for (JsonElement e : spawners.isJsonArray() ? spawners.getAsJsonArray().asList() : List.of(spawners)) {
                        JsonObject s = e.getAsJsonObject();
                        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(s.get("type").getAsString()));
                        int min = s.get("minCount").getAsInt(), max = s.get("maxCount").getAsInt();
                        biome.modifiableBiomeInfo().addSpawn(type.getCategory(), new Weighted<>(
                                new MobSpawnSettings.SpawnerData(type, r -> min + r.nextInt(max - min + 1)), s.get("weight").getAsInt()));
                    }
                }
            }
        }
    }

    private record Dimension(ResourceKey<Level> key, Level.DimensionType type, ResourceKey<Biome> biome, ChunkGenerator generator) {}

    // The vanilla dimensions on flat ground, then every data/<ns>/dimension/<path>.json with its dimension type and generator.
    private static List<Dimension> dimensions() {
        List<Dimension> out = new ArrayList<>();
        // The vanilla dimensions are plain flat layers here, not the game's generated terrain. The
        // Overworld stacks 124 stone, 3 dirt and 1 grass block from y -64, so its top layer is
        // grass at y 63.
        out.add(flat(Level.OVERWORLD, new Level.DimensionType(true, false, -64, 384, null), Biomes.PLAINS, -64,
                Blocks.STONE.defaultBlockState(), 124, Blocks.DIRT.defaultBlockState(), 3, Blocks.GRASS_BLOCK.defaultBlockState()));
        out.add(flat(Level.NETHER, new Level.DimensionType(false, true, 0, 256, null), Biomes.NETHER_WASTES, 0,
                Blocks.NETHERRACK.defaultBlockState(), 32));
        out.add(flat(Level.END, new Level.DimensionType(false, false, 0, 256, null), Biomes.THE_END, 0,
                Blocks.END_STONE.defaultBlockState(), 64));
        Pattern file = Pattern.compile("data/([^/]+)/dimension/(.+)\\.json");
        for (String name : data()) {
            Matcher m = file.matcher(name);
            if (!m.matches()) continue;
            JsonObject dim = json(name);
            Identifier typeId = Identifier.parse(dim.get("type").getAsString());
            JsonObject type = json("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json");
            JsonObject gen = dim.getAsJsonObject("generator");
            JsonObject attributes = type.has("attributes") ? type.getAsJsonObject("attributes") : new JsonObject();
            MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.getValue(Identifier.parse(gen.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown generator in " + name + ": " + gen.get("type"));
            // Only has_skylight, has_ceiling, min_y, height and the custom skybox attribute are
            // read from the dimension type, while the game reads many more of its fields.
            out.add(new Dimension(ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath(m.group(1), m.group(2))),
                    new Level.DimensionType(type.get("has_skylight").getAsBoolean(), type.get("has_ceiling").getAsBoolean(),
                            type.get("min_y").getAsInt(), type.get("height").getAsInt(),
                            attributes.has("neoforge:custom_skybox") ? Identifier.parse(attributes.get("neoforge:custom_skybox").getAsString()) : null),
                    BiomeSource.CODEC.decode(gen.get("biome_source")).biome(), codec.decode(gen)));
        }
        return out;
    }

    // Layers from the bottom up, given as state, count, state, count...; a last state without count is one layer.
    private static Dimension flat(ResourceKey<Level> key, Level.DimensionType type, ResourceKey<Biome> biome, int minY, Object... layers) {
        List<BlockState> states = new ArrayList<>();
        for (int i = 0; i < layers.length; i += 2) {
            int count = i + 1 < layers.length ? (Integer) layers[i + 1] : 1;
            for (int n = 0; n < count; n++) states.add((BlockState) layers[i]);
        }
        return new Dimension(key, type, biome, new FlatLevelSource(new BiomeSource(biome), states, minY, type.height()));
    }

    @SuppressWarnings("unchecked")
    private static Holder<Biome> biome(MinecraftServer server, ResourceKey<Biome> key) {
        MappedRegistry<Biome> biomes = (MappedRegistry<Biome>) server.registryAccess().lookupOrThrow(Registries.BIOME);
        // Biomes are built from fixed values with no spawns, rather than loaded from the game's
        // biome data.
        return biomes.get(key).map(h -> (Holder<Biome>) h).orElseGet(() -> {
            Holder.Reference<Biome> biome = biomes.register(key.identifier(),
                    key == Biomes.NETHER_WASTES ? new Biome(2.0f, false, MobSpawnSettings.EMPTY)
                            : key == Biomes.THE_END ? new Biome(0.5f, false, MobSpawnSettings.EMPTY)
                            : new Biome(0.8f, true, MobSpawnSettings.EMPTY));
            // The Nether's and the End's biomes carry their dimension's tag.
            if (key != Biomes.PLAINS) biome.bindTag(TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace(key == Biomes.NETHER_WASTES ? "is_nether" : "is_end")));
            return biome;
        });
    }

    // The enchantments the game ships as data, registered under their keys in the server's registries.
    @SuppressWarnings("unchecked")
    private static void enchantments(MinecraftServer server) {
        // Only these three are registered, while the game's data defines every vanilla
        // enchantment, so other enchantment keys stay missing.
        MappedRegistry<Enchantment> r = (MappedRegistry<Enchantment>) server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        r.register(Enchantments.PROTECTION.identifier(), new Enchantment(4));
        r.register(Enchantments.SHARPNESS.identifier(), new Enchantment(5));
        r.register(Enchantments.POWER.identifier(), new Enchantment(5));
    }

    // One open world: the integrated server with its levels, the logged-in player and the client's view of it.
    public static final class World {
        public final MinecraftServer server = new MinecraftServer();
        public final ServerLevel overworld;
        public ServerPlayer player; // the one logged in: the new one after a respawn
        private final Commands commands = new Commands();
        private final Commands clientCommands = new Commands();
        private final Minecraft minecraft = Minecraft.getInstance();
        private int seenSystem;
        private int seenChat;

        private World() {
            List<Dimension> dimensions = dimensions();
            List<Holder<Biome>> biomes = dimensions.stream().map(d -> biome(server, d.biome())).toList();
            enchantments(server);
            addSpawns(server);
            NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
            PlaceCommand.register(commands.getDispatcher());
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
            for (int i = 0; i < dimensions.size(); i++) {
                Dimension d = dimensions.get(i);
                server.addLevel(new ServerLevel(server, d.key(), d.type(), biomes.get(i), d.generator(), SEED));
            }
            overworld = server.overworld();
            // The player always gets a fixed profile named Player, with a UUID made from that
            // name, not the account that started the game.
            player = new ServerPlayer(server, overworld, new Player.GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
            player.snapTo(0.5, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5, 0f, 0f);
            overworld.addFreshEntity(player);
            server.getPlayerList().addPlayer(player);
            // The world's host plays with cheats on, so it is an operator.
            server.getPlayerList().op(player.getGameProfile());
            ClientPacketDistributor.sender = player;
            minecraft.gui.setScreen(null);
            minecraft.gui.hud.getChat().messages.clear();
            minecraft.level = overworld;
            minecraft.player = new LocalPlayer(overworld, player.getGameProfile());
            follow();
            NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands.getDispatcher()));
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        }

        // The client keeps one copy of the world with the server here: its level is the player's, its player follows the server's.
        private void follow() {
            // The client's player is copied straight from the server's player on each tick,
            // instead of being updated by network packets as in the game.
            LocalPlayer local = minecraft.player;
            minecraft.level = player.level();
            local.setLevel(player.level());
            local.snapTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
            local.tickCount = player.tickCount;
            if (local.isCreative() != player.isCreative() || local.isSpectator() != player.isSpectator()) local.setGameMode(player.isCreative(), player.isSpectator());
            // Attachments built with sync() reach the client's player through their stream codec.
            player.attachments().forEach((type, value) -> {
                if (type.streamCodec() != null) local.attachments().put(type, synced(type, value));
            });
        }

        @SuppressWarnings("unchecked")
        private static <T> T synced(AttachmentType<T> type, Object value) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            type.streamCodec().encode(buf, (T) value);
            return type.streamCodec().decode(buf);
        }

        public void tick(int ticks) {
            for (int i = 0; i < ticks; i++) {
                server.tickServer();
                follow();
                if (minecraft.gui.screen() != null) minecraft.gui.screen().tick();
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
        }

        // A client command runs on the client when its first word is one; anything else goes to the server as the player.
        public List<String> command(String line) {
            String command = line.strip().startsWith("/") ? line.strip().substring(1) : line.strip();
            String head = command.split(" ", 2)[0];
            if (clientCommands.getDispatcher().getRoot().getChildren().stream().anyMatch(n -> n.getName().equals(head))) {
                CommandSourceStack source = new CommandSourceStack(null, null, server);
                clientCommands.performPrefixedCommand(source, command);
                source.messages.forEach(minecraft.gui.hud.getChat()::addClientSystemMessage);
                source.failures.forEach(minecraft.gui.hud.getChat()::addClientSystemMessage);
            } else {
                commands.performPrefixedCommand(new CommandSourceStack(player, player.level(), server), command);
            }
            return news();
        }

        // Presses a registered key for one client tick.
        public void press(String key) {
            KeyMapping mapping = KEYS.stream().filter(k -> k.getName().equals(key)).findFirst().orElseThrow();
            mapping.setDown(true);
            tick(1);
            mapping.setDown(false);
        }

        // What the player was sent (system messages, then client chat) since the last call.
        public List<String> news() {
            List<String> out = new ArrayList<>();
            List<Component> system = player.systemMessages;
            List<Component> chat = minecraft.gui.hud.getChat().messages;
            for (; seenSystem < system.size(); seenSystem++) out.add(system.get(seenSystem).getString());
            for (; seenChat < chat.size(); seenChat++) out.add(chat.get(seenChat).getString());
            return out;
        }

        /**
         * Nothing is saved when the world stops, unlike the game. The next start() builds a new
         * world from scratch.
         */
        private void stop() {
            if (current != this) return;
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            server.getPlayerList().removePlayer(player);
            minecraft.gui.setScreen(null);
            minecraft.player = null;
            minecraft.level = null;
            ClientPacketDistributor.sender = null;
            current = null;
        }
    }
}
