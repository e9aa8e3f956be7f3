/*
 * Hooks player lifecycle events and mob deaths into the progression and quest systems. Login and
 * respawn both reapply the progression attribute modifiers through ProgressionHelper. A mob death
 * credited to a player grants stat XP and advances matching kill objectives by one. It can also
 * update the dungeon kill record in the player's adventure log.
 */
package com.elribex.event;

import com.elribex.adventure.AdventureLog;
import com.elribex.adventure.AdventurerHelper;
import com.elribex.adventure.DungeonStats;
import com.elribex.progression.ProgressionHelper;
import com.elribex.progression.ElribexStat;
import com.elribex.quest.QuestObjectiveType;
import com.elribex.quest.QuestTargets;
import com.elribex.quest.QuestTrigger;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "elribex")
public class ModGameEvents {

    /** Re-apply progression attribute modifiers on login. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ProgressionHelper.applyAttributeModifiers(player);
        }
    }

    /** Re-apply progression attribute modifiers on respawn. */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ProgressionHelper.applyAttributeModifiers(player);
        }
    }

    /** Grant XP to the killer and count the kill toward kill quests. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;

        // Find the player killer (direct, or via recent hurt)
        ServerPlayer player = null;
        // The direct killer wins. Otherwise the mob's last attacker is credited, so a player whose
        // earlier hit came before a death from another cause still gets credit.
        if (event.getSource().getEntity() instanceof ServerPlayer p) {
            player = p;
        } else if (mob.getLastHurtByMob() instanceof ServerPlayer p2) {
            player = p2;
        }
        if (player == null) return;

        // XP: bonus for higher-health mobs
        int xp = 5 + Math.round(mob.getMaxHealth() / 4.0F);
        // The XP above is 5 plus a quarter of the mob's max health, rounded: 20 health gives 10,
        // and 30 health gives 5 + round(7.5) = 13. Kills whose direct entity is a projectile count
        // as agility, and any other kill counts as strength.
        ElribexStat category = event.getSource().getDirectEntity() instanceof Projectile
                ? ElribexStat.AGILITY
                : ElribexStat.STRENGTH;
        ProgressionHelper.grantXp(player, xp, category);

        // Quest progress
        QuestTrigger.fire(player, QuestObjectiveType.KILL,
                t -> QuestTargets.matchesEntity(t, mob), 1);

        // Dungeon kill stats
        AdventureLog log = AdventurerHelper.get(player);
        DungeonStats d = log.dungeons();
        // Tags are checked boss first, then miniboss, then guard, so a mob carrying several tags
        // counts once, under the first match. Bosses add 40 endurance XP, minibosses add 15, and
        // guards add none.
        if (mob.entityTags().contains("elribex_boss")) {
            d = d.withBoss();
            ProgressionHelper.grantCategoryXp(player, ElribexStat.ENDURANCE, 40);
        } else if (mob.entityTags().contains("elribex_miniboss")) {
            d = d.withMiniBoss();
            ProgressionHelper.grantCategoryXp(player, ElribexStat.ENDURANCE, 15);
        } else if (mob.entityTags().contains("elribex_guard")) {
            d = d.withGuard();
        }
        // The log is written back only when a tag branch replaced d, so untagged kills leave the
        // stored record untouched.
        if (d != log.dungeons()) {
            AdventurerHelper.set(player, log.withDungeons(d));
        }
    }
}
