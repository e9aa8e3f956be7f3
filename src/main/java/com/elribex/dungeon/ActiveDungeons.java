package com.elribex.dungeon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.elribex.compat.RlcCompat;
import com.elribex.events.WorldEvents;
import com.elribex.music.DungeonMusicPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

// World-scoped list of dungeons currently in progress, persisted as
// SavedData on the overworld. An entry is added when a dungeon is opened;
// it's removed when the nearest boss dies, or once its expiry passes.
@EventBusSubscriber(modid = "elribex")
public class ActiveDungeons extends SavedData {

	/**
	 * Compared against overworld game time, so a scroll-opened dungeon lasts 24000 ticks however
	 * many dimensions tick.
	 */
	private static final long EXPIRY = 24000; // 1 in-game day
	private static final int BOSS_RANGE = 160; // max distance from a dungeon entry to its boss

	/**
	 * pos is a BlockPos packed with asLong. expires == Long.MAX_VALUE marks a tracked-only entry.
	 * Saves without theme or dimension load as "" and the overworld.
	 */
	private record Entry(long pos, long expires, String theme, String dimension) {
		static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.LONG.fieldOf("pos").forGetter(Entry::pos),
				Codec.LONG.fieldOf("expires").forGetter(Entry::expires),
				Codec.STRING.optionalFieldOf("theme", "").forGetter(Entry::theme),
				Codec.STRING.optionalFieldOf("dimension", "minecraft:overworld").forGetter(Entry::dimension)
		).apply(i, Entry::new));
	}

	// Last theme each player was notified about (music-start edge detection).
	private static final Map<UUID, String> PLAYING = new HashMap<>();
	// Handbuilt dungeon each player is currently inside (empty when outside) —
	// edge-triggers the minimap payload.
	private static final Map<UUID, String> INSIDE = new HashMap<>();

	/**
	 * A save with no "dungeons" field loads as an empty list. Saving writes a copy of the entries.
	 */
	private static final Codec<ActiveDungeons> CODEC = Entry.CODEC.listOf()
			.optionalFieldOf("dungeons", List.of()).codec()
			.xmap(ActiveDungeons::new, d -> List.copyOf(d.entries));

	public static final SavedDataType<ActiveDungeons> TYPE = new SavedDataType<>(
			Identifier.fromNamespaceAndPath("elribex", "active_dungeons"),
			ActiveDungeons::new,
			CODEC);

	private final List<Entry> entries = new ArrayList<>();

	public ActiveDungeons() {
	}

	private ActiveDungeons(List<Entry> entries) {
		this.entries.addAll(entries);
	}

	/**
	 * Always resolves the overworld's storage, so every dimension shares one list whichever level
	 * is passed.
	 */
	private static ActiveDungeons get(ServerLevel any) {
		return any.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
	}

	public static void opened(ServerLevel level, BlockPos pos, String theme) {
		opened(level, pos, theme, true);
	}

	// scroll=false tracks the dungeon without an expiry and without
	// stopping the running world events.
	public static void opened(ServerLevel level, BlockPos pos, String theme, boolean scroll) {
		ActiveDungeons data = get(level);
		// Example: opened at overworld time 100000, it expires at 124000.
		long expires = scroll
				? level.getServer().overworld().getGameTime() + EXPIRY
				: Long.MAX_VALUE; // tracked-only entries never expire by the clock
		data.entries.add(new Entry(pos.asLong(), expires, theme, level.dimension().identifier().toString()));
		data.setDirty();
		// Opening a dungeon stops the current world events.
		if (scroll) WorldEvents.stop(level.getServer());
		RlcCompat.event("dungeon_opened", theme, level, pos);
	}

	// Is this player currently standing in the given dungeon? Either inside a
	// handbuilt dungeon of the same theme, or within a box stretching from the
	// entry point along +X (40 blocks either side in Z, 14 up/down in Y).
	private static boolean inside(Entry e, Player player) {
		// themeAt may return null, and equals(null) is false, so this branch then falls through to
		// the box test.
		if (e.theme().equals(HandbuiltDungeon.themeAt(player)))
			return true;
		BlockPos p = BlockPos.of(e.pos());
		// Example: an entry at x=0 covers -12 < x < 165, |dz| < 40 and |dy| < 14, in the entry's
		// dimension only.
		return e.dimension().equals(player.level().dimension().identifier().toString())
				&& player.getX() > p.getX() - 12 && player.getX() < p.getX() + BOSS_RANGE + 5
				&& Math.abs(player.getZ() - p.getZ()) < 40 && Math.abs(player.getY() - p.getY()) < 14;
	}

	// Is any dungeon in progress? Expired entries are dropped first; tracked-only
	// entries count only while a player is inside them.
	public static boolean anyInProgress(ServerLevel overworld) {
		ActiveDungeons data = get(overworld);
		long now = overworld.getGameTime();
		// Expired entries are only pruned here. Until this runs, the tick handler and
		// playerInDungeon still treat them as active.
		if (data.entries.removeIf(e -> e.expires() <= now))
			data.setDirty();
		List<ServerPlayer> players = overworld.getServer().getPlayerList().getPlayers();
		// Scroll entries count whether or not anyone is near them.
		return data.entries.stream().anyMatch(e ->
				e.expires() != Long.MAX_VALUE
						|| players.stream().anyMatch(p -> inside(e, p)));
	}

	// Boss defeated -> the nearest dungeon within range is over.
	@SubscribeEvent
	public static void onDeath(LivingDeathEvent event) {
		LivingEntity boss = event.getEntity();
		// Only entities tagged elribex_boss end a dungeon.
		if (!(boss.level() instanceof ServerLevel level) || !boss.entityTags().contains("elribex_boss")) return;
		ActiveDungeons data = get(level);
		Entry nearest = null;
		// Starts at 160² = 25600, so only entries strictly within 160 blocks qualify. Squared
		// distances avoid a sqrt.
		double best = BOSS_RANGE * (double) BOSS_RANGE;
		for (Entry e : data.entries) {
			if (!e.dimension().equals(level.dimension().identifier().toString())) continue;
			double d = BlockPos.of(e.pos()).distToCenterSqr(boss.position());
			if (d < best) {
				best = d;
				nearest = e;
			}
		}
		if (nearest != null) {
			// Removes just the single nearest entry, even if several are in range.
			data.entries.remove(nearest);
			data.setDirty();
		}
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Clearing both maps on logout means a player who rejoins inside a dungeon gets the
		// payloads again.
		PLAYING.remove(event.getEntity().getUUID());
		INSIDE.remove(event.getEntity().getUUID());
	}

	// Server tick: edge-triggers the dungeon music and minimap per player,
	// checked every 20 ticks.
	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		MinecraftServer server = event.getServer();
		// Once a second at the normal 20 ticks per second.
		if (server.getTickCount() % 20 != 0) return;
		ActiveDungeons data = get(server.overworld());
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			String theme = "";
			// The first match in list order (opening order) wins when areas overlap.
			for (Entry e : data.entries) {
				if (inside(e, player)) {
					theme = e.theme();
					break;
				}
			}
			// Sent only on change. Leaving sends "", which is the stop signal.
			if (!theme.equals(PLAYING.getOrDefault(player.getUUID(), ""))) {
				PLAYING.put(player.getUUID(), theme);
				PacketDistributor.sendToPlayer(player, new DungeonMusicPayload(theme));
			}
			// Minimap only in handbuilt dungeons.
			String handbuilt = Objects.requireNonNullElse(
					HandbuiltDungeon.themeAt(player), "");
			// Same edge logic as the music, with "" meaning outside any handbuilt dungeon.
			if (!handbuilt.equals(INSIDE.getOrDefault(player.getUUID(), ""))) {
				INSIDE.put(player.getUUID(), handbuilt);
				PacketDistributor.sendToPlayer(player, new DungeonMapPayload(handbuilt));
			}
		}
	}

	// Server-side "is this player in a dungeon?".
	public static boolean playerInDungeon(ServerPlayer player) {
		// Being inside any handbuilt dungeon counts, registered or not.
		if (HandbuiltDungeon.themeAt(player) != null)
			return true;
		// Falls back to the registered entries' boxes.
		for (Entry e : get(player.level().getServer().overworld()).entries)
			if (inside(e, player))
				return true;
		return false;
	}

	@SubscribeEvent
	public static void onEnderTeleport(EntityTeleportEvent.EnderEntity event) {
		// Dungeon bosses, mini-bosses and guards never ender-teleport out of
		// their arenas.
		LivingEntity e = event.getEntityLiving();
		// Cancelling the event keeps the entity where it is.
		if (e.entityTags().contains("elribex_boss")
				|| e.entityTags().contains("elribex_miniboss")
				|| e.entityTags().contains("elribex_guard"))
			event.setCanceled(true);
	}
}
