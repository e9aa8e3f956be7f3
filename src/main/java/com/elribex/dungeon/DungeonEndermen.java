package com.elribex.dungeon;

import java.util.Set;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

// Dungeon endermen (bosses, mini-bosses and guards):
// 1) target players directly,
// 2) never pick up or place blocks,
// 3) get a guard skin by rank if none is assigned yet.
@EventBusSubscriber(modid = "elribex")
public final class DungeonEndermen {

	private DungeonEndermen() {
	}

	@SubscribeEvent
	public static void onJoin(EntityJoinLevelEvent event) {
		if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Enderman enderman)) return;
		Set<String> tags = enderman.entityTags();
		boolean boss = tags.contains("elribex_boss");
		boolean miniboss = tags.contains("elribex_miniboss");
		if (!boss && !miniboss && !tags.contains("elribex_guard")) return;
		// Priority 1, and the goal needs line of sight.
		enderman.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(
				enderman, Player.class, true));
		// Drop the vanilla block take/leave goals.
		enderman.goalSelector.removeAllGoals(g -> {
			// Matched by simple class name, so a renamed goal class would no longer be removed.
			String n = g.getClass().getSimpleName();
			return n.equals("EndermanTakeBlockGoal") || n.equals("EndermanLeaveBlockGoal");
		});

		// Skin slot: <0 = not assigned yet, 0 = guard, 1 = elite guard,
		// 2 = mini-boss, 3 = boss.
		if (enderman.getData(ModDungeonAttachments.GUARD_SKIN) < 0) {
			// Case-sensitive: "Elite" does not match.
			boolean elite = enderman.getCustomName() != null
					&& enderman.getCustomName().getString().contains("elite");
			// Precedence is boss, then mini-boss, then elite. The <0 check means a skin is kept
			// across later joins.
			enderman.setData(ModDungeonAttachments.GUARD_SKIN,
					boss ? 3 : miniboss ? 2 : elite ? 1 : 0);
		}
	}
}
