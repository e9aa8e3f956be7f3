/*
 * Registers the /elribex command tree when the event bus fires RegisterCommandsEvent, and routes
 * each subcommand to a handler that reads or changes player progression, quests, dungeon sites,
 * sky city travel, camps, world events or the held item. Each executor returns 1 for success and 0
 * for failure, which Brigadier reports as the command result. Executors that need a player call
 * getPlayerOrException, which throws a CommandSyntaxException when the source is not a player, for
 * example a console or command block.
 */
package com.elribex.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.elribex.adventure.AdventurerCamps;
import com.elribex.adventure.DungeonGuide;
import com.elribex.creature.NetherCamps;
import com.elribex.dungeon.DungeonSites;
import com.elribex.dungeon.DungeonTheme;
import com.elribex.dungeon.HandbuiltDungeon;
import com.elribex.events.WorldEventType;
import com.elribex.events.WorldEvents;
import com.elribex.item.AffixRoller;
import com.elribex.item.RarityTier;
import com.elribex.progression.PlayerProgression;
import com.elribex.progression.ProgressionHelper;
import com.elribex.progression.ElribexStat;
import com.elribex.quest.PlayerQuestLog;
import com.elribex.quest.QuestDefinition;
import com.elribex.quest.QuestHelper;
import com.elribex.quest.QuestRegistry;
import com.elribex.skycity.SkyCityTravel;

import java.util.Arrays;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.portal.TeleportTransition;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Commandes de test/gestion : stats, quêtes, donjons à la demande, camps et événements
 * du monde.
 */
@EventBusSubscriber(modid = "elribex")
public class ElribexCommand {

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		// The dispatcher comes from the event, so the tree is rebuilt on every command
		// registration pass rather than cached.
		register(event.getDispatcher());
	}

	private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// Only dungeon, camp, event and roll carry the gamemaster permission check; stats,
		// allocate, quest, site, skycity and relight are open to any player.
		// StringArgumentType.word() accepts any single word, so the suggestion lists are only
		// hints and each handler validates the text itself.
		dispatcher.register(Commands.literal("elribex")
			.then(Commands.literal("stats")
				.executes(ElribexCommand::showStats))
			.then(Commands.literal("allocate")
				.then(Commands.argument("stat", StringArgumentType.word())
					.suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
						new String[]{"strength", "agility", "endurance", "magic"}, builder))
					.executes(ElribexCommand::allocate)))
			.then(Commands.literal("quest")
				.then(Commands.literal("log")
					.executes(ElribexCommand::questLog))
				.then(Commands.literal("accept")
					.then(Commands.argument("id", StringArgumentType.word())
						.suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
							QuestRegistry.all().stream().map(QuestDefinition::id), builder))
						.executes(ElribexCommand::questAccept))))
			.then(Commands.literal("site")
				.then(Commands.argument("theme", StringArgumentType.word())
					.executes(ctx -> {
						ServerPlayer player = ctx.getSource().getPlayerOrException();
						DungeonTheme theme = DungeonTheme.byId(StringArgumentType.getString(ctx, "theme"));
						// An unknown theme is answered with the list of accepted ids and returns 0
						// before anything is given to the player.
						if (theme == null) {
							ctx.getSource().sendFailure(Component.literal("castle, desert, frozen, cavern, infernal, void"));
							return 0;
						}
						// The guide item is built for the player's current block position and
						// placed into the player's inventory before the site record is read.
						player.getInventory().placeItemBackInInventory(DungeonGuide.reveal(player, theme, player.blockPosition()), Prediction.SERVER_ONLY);
						DungeonSites.Site site = DungeonSites.get(player.level().getServer()).site(theme);
						// The y coordinate is appended only for a built site, e.g. "castle :
						// <dimension> 120 -340 (construit, y 64)"; an unbuilt site shows just
						// dimension, x and z.
						ctx.getSource().sendSuccess(() -> Component.literal(theme.id() + " : " + site.dimension() + " " + site.x() + " " + site.z()
							+ (site.built() ? " (construit, y " + site.y() + ")" : "")), false);
						return 1;
					})))
			.then(Commands.literal("skycity")
				.executes(ElribexCommand::toSkyCity))
			.then(Commands.literal("relight")
				.executes(ctx -> {
					ServerPlayer player = ctx.getSource().getPlayerOrException();
					// relightAt reports false when it finds no dungeon at the player's position,
					// which becomes the failure message and result 0.
					if (!HandbuiltDungeon.relightAt(ctx.getSource().getLevel(), player.blockPosition())) {
						ctx.getSource().sendFailure(Component.literal("Pas de donjon ici"));
						return 0;
					}
					ctx.getSource().sendSuccess(() -> Component.literal("Lumière du donjon recalculée"), false);
					return 1;
				}))
			.then(Commands.literal("dungeon")
				.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.argument("theme", StringArgumentType.word())
					.suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
						Arrays.stream(DungeonTheme.values()).map(DungeonTheme::id), builder))
					.executes(ctx -> {
						DungeonTheme theme = DungeonTheme.byId(StringArgumentType.getString(ctx, "theme"));
						// The null check short-circuits, so openAhead never runs for an unknown
						// theme; an unknown theme and a refused openAhead both end in the same
						// failure message, and success sends no chat message from here.
						if (theme != null
							&& HandbuiltDungeon.openAhead(ctx.getSource().getLevel(), ctx.getSource().getPlayerOrException(), theme)) {
							return 1;
						}
						ctx.getSource().sendFailure(Component.literal("castle, desert, frozen, cavern, infernal, void"));
						return 0;
					})))
			.then(Commands.literal("camp")
				.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("overworld")
					.executes(ctx -> {
						ServerPlayer player = ctx.getSource().getPlayerOrException();
						// The camp is built at the player's block position with the player's
						// random source; the result is always 1, whatever the build does.
						AdventurerCamps.build(ctx.getSource().getLevel(), player.blockPosition(), player.getRandom());
						return 1;
					}))
				.then(Commands.literal("nether")
					.executes(ctx -> {
						ServerPlayer player = ctx.getSource().getPlayerOrException();
						NetherCamps.build(ctx.getSource().getLevel(), player.blockPosition(), player.getRandom());
						return 1;
					})))
			.then(Commands.literal("event")
				.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("stop")
					.executes(ctx -> {
						// Always returns 1, even if no event was running.
						WorldEvents.stop(ctx.getSource().getServer());
						return 1;
					}))
				.then(Commands.literal("start")
					.then(Commands.argument("type", StringArgumentType.word())
						.suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
							Arrays.stream(WorldEventType.values()).map(WorldEventType::id), builder))
						.executes(ctx -> {
							WorldEventType type = WorldEventType.byId(StringArgumentType.getString(ctx, "type"));
							// Returns 0 for an unknown type or when start refuses; neither outcome
							// sends any chat feedback.
							return type != null && WorldEvents.start(ctx.getSource().getServer(), type) ? 1 : 0;
						}))))
			.then(Commands.literal("roll")
				.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.argument("rarity", StringArgumentType.word())
					.suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
						new String[]{"common", "rare", "epic", "legendary"}, builder))
					.executes(ElribexCommand::rollHeldItem)))
		);
	}

	/**
	 * The second XP figure comes from xpToReachLevel called with the current level, so e.g. level
	 * 3 with 40 xp shows "XP 40/<threshold for level 3>".
	 */
	private static int showStats(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer player = ctx.getSource().getPlayerOrException();
		PlayerProgression progression = ProgressionHelper.get(player);
		// The false flag keeps the message from being broadcast to other operators; only the
		// caller sees it.
		ctx.getSource().sendSuccess(() -> Component.literal(
			"Niveau %d | XP %d/%d | Points a depenser: %d | FOR %d AGI %d END %d MAG %d".formatted(
				progression.level(),
				progression.xp(),
				PlayerProgression.xpToReachLevel(progression.level()),
				progression.totalAvailable(),
				progression.points().strength(),
				progression.points().agility(),
				progression.points().endurance(),
				progression.points().magic()
			)
		), false);
		return 1;
	}

	private static int allocate(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer player = ctx.getSource().getPlayerOrException();
		String statId = StringArgumentType.getString(ctx, "stat");
		// byId returns null for unknown text, and the raw argument is echoed back in the failure.
		ElribexStat stat = ElribexStat.byId(statId);
		if (stat == null) {
			ctx.getSource().sendFailure(Component.literal("Stat inconnue: " + statId));
			return 0;
		}
		// Any false result from allocate is reported as having no points to spend, whatever made
		// it fail.
		if (!ProgressionHelper.allocate(player, stat)) {
			ctx.getSource().sendFailure(Component.literal("Aucun point de compétence disponible."));
			return 0;
		}
		ctx.getSource().sendSuccess(() -> Component.literal("Point investi dans " + stat.id() + "."), false);
		return 1;
	}

	private static int questLog(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer player = ctx.getSource().getPlayerOrException();
		PlayerQuestLog log = QuestHelper.get(player);
		// With nothing in progress and nothing completed, one notice is sent and the command still
		// counts as a success.
		if (log.progress().isEmpty() && log.completed().isEmpty()) {
			ctx.getSource().sendSuccess(() -> Component.literal("Aucune quête pour le moment."), false);
			return 1;
		}
		// In-progress entries whose id is not in QuestRegistry are skipped silently; completed ids
		// below are printed without a registry lookup.
		log.progress().forEach((id, count) -> {
			QuestDefinition quest = QuestRegistry.byId(id);
			if (quest != null) {
				ctx.getSource().sendSuccess(() -> Component.literal("- " + id + ": " + count + "/" + quest.required()), false);
			}
		});
		log.completed().forEach(id -> ctx.getSource().sendSuccess(() -> Component.literal("- " + id + " (terminée)"), false));
		return 1;
	}

	private static int questAccept(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer player = ctx.getSource().getPlayerOrException();
		String questId = StringArgumentType.getString(ctx, "id");
		// A refused acceptance gets one generic message; a successful one sends no message from
		// this handler.
		if (!QuestHelper.accept(player, questId)) {
			ctx.getSource().sendFailure(Component.literal("Impossible d'accepter cette quête."));
			return 0;
		}
		return 1;
	}

	private static int rollHeldItem(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer player = ctx.getSource().getPlayerOrException();
		// The rarity is checked before the held item, so a bad rarity is reported even with an
		// empty hand.
		RarityTier tier = RarityTier.byId(StringArgumentType.getString(ctx, "rarity"));
		if (tier == null) {
			ctx.getSource().sendFailure(Component.literal("Rareté inconnue."));
			return 0;
		}
		ItemStack held = player.getMainHandItem();
		if (held.isEmpty()) {
			ctx.getSource().sendFailure(Component.literal("Tenez un objet en main."));
			return 0;
		}
		// The stack held in the main hand is passed directly, not a copy, and the player's random
		// source drives the roll.
		AffixRoller.roll(held, tier, player.getRandom());
		ctx.getSource().sendSuccess(() -> Component.literal("Objet amélioré: " + tier.name()), false);
		return 1;
	}

	private static int toSkyCity(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer player = ctx.getSource().getPlayerOrException();
		// destination may return null, in which case the player stays put.
		TeleportTransition transition =
			SkyCityTravel.destination(player.level(), player, player.blockPosition());
		if (transition != null) {
			player.teleport(transition);
		}
		// The result is 1 whether or not a teleport happened, so a null destination gives no
		// failure signal or message.
		return 1;
	}
}
