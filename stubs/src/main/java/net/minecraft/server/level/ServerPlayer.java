// Stand-in for Minecraft's server-side player: its actions on the world, respawn, and what it is sent; only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.PlayerBrewedPotionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEnchantItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * Stands in for the server player: respawn, menu results and block actions run here directly and
 * post their NeoForge events, while packets are only recorded in a list and advancements only
 * track criteria.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public Connection connection = new Connection();
    public final GameMode gameMode = new GameMode();
    private Advancements advancements = new Advancements();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public Advancements getAdvancements() { return advancements; }

    /** Waking takes the player off the level's count of sleepers. */
    @Override
    public void stopSleeping() {
        super.stopSleeping();
        level().updateSleepingPlayerList();
    }

    @Override
    public Entity teleport(TeleportTransition t) {
        Level from = level();
        super.teleport(t);
        if (level() != from) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, level().dimension()));
        return this;
    }

    /** The respawn after death: a new player at the world spawn, keeping what is copied on death. */
    public ServerPlayer respawn() {
        // Unlike Minecraft, a bed or respawn anchor is never used: the player always returns to
        // the overworld's spawn.
        ServerLevel to = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, to, getGameProfile());
        fresh.setId(getId());
        fresh.connection = connection;
        fresh.advancements = advancements;
        fresh.systemMessages = systemMessages;
        fresh.overlayMessages = overlayMessages;
        fresh.setGameMode(isCreative(), isSpectator());
        attachments().forEach((type, value) -> { if (type.copyOnDeath()) fresh.attachments().put(type, value); });
        BlockPos spawn = to.getRespawnData().pos();
        fresh.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0f, 0f);
        remove(RemovalReason.KILLED);
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        if (players.contains(this)) players.set(players.indexOf(this), fresh);
        to.addFreshEntity(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }

    // Results taken from crafting, furnace, brewing and enchanting, as their menus hand them over.

    public void takeCrafted(ItemStack result) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(this, result));
        getInventory().placeItemBackInInventory(result, Prediction.SERVER_ONLY);
    }

    public void takeSmelted(ItemStack result) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(this, result));
        getInventory().placeItemBackInInventory(result, Prediction.SERVER_ONLY);
    }

    public void takeBrewed(ItemStack potion) {
        NeoForge.EVENT_BUS.post(new PlayerBrewedPotionEvent(this, potion));
        getInventory().placeItemBackInInventory(potion, Prediction.SERVER_ONLY);
    }

    public void enchantItem(ItemStack stack, Holder<Enchantment> enchantment, int level) {
        stack.enchant(enchantment, level);
        NeoForge.EVENT_BUS.post(new PlayerEnchantItemEvent(this, stack));
    }

    public static class Connection {
        public final List<Object> sent = new ArrayList<>();

        /**
         * Unlike a real connection, nothing reaches a client: packets are only appended to sent.
         */
        public void send(Object packet) { sent.add(packet); }
    }

    /** The player's actions on the world, as the server receives them. */
    public class GameMode {
        public InteractionResult useItem(InteractionHand hand) {
            ItemStack stack = getItemInHand(hand);
            if (stack.isEmpty() || getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
            return stack.getItem().use(level(), ServerPlayer.this, hand);
        }

        public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
            ItemStack stack = getItemInHand(hand);
            BlockState state = level().getBlockState(hit.getBlockPos());
            boolean holding = !getMainHandItem().isEmpty() || !getOffhandItem().isEmpty();
            if (hand == InteractionHand.MAIN_HAND && !(isSecondaryUseActive() && holding)) {
                InteractionResult result = state.useWithoutItem(level(), ServerPlayer.this, hit);
                if (result.consumesAction()) return result;
            }
            if (stack.isEmpty() || getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
            return stack.getItem().useOn(new UseOnContext(level(), ServerPlayer.this, stack, hit.getBlockPos(), hit.getDirection()));
        }

        public boolean destroyBlock(BlockPos pos) {
            BlockState state = level().getBlockState(pos);
            if (state.isAir() || !isCreative() && state.getDestroySpeed(level(), pos) < 0) return false;
            BreakBlockEvent event = new BreakBlockEvent(level(), pos, state, ServerPlayer.this);
            if (NeoForge.EVENT_BUS.post(event).isCanceled()) return false;
            ItemStack tool = getMainHandItem();
            if (!level().removeBlock(pos, false)) return false;
            if (isCreative()) return true;
            Block.Properties p = state.getBlock().properties();
            if (!p.noLootTable && (!p.requiresCorrectToolForDrops || tool.isCorrectToolForDrops(state))) {
                for (ItemStack stack : Block.getDrops(state, level(), ServerPlayer.this)) {
                    ItemEntity drop = new ItemEntity(level(), pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5, stack);
                    drop.setPickUpDelay(10);
                    level().addFreshEntity(drop);
                }
            }
            if (p.destroyTime > 0) tool.hurtAndBreak(1, ServerPlayer.this, EquipmentSlot.MAINHAND);
            return true;
        }
    }

    public static class Advancements {
        private final Map<AdvancementHolder, Progress> progress = new HashMap<>();

        public Progress getOrStartProgress(AdvancementHolder holder) {
            return progress.computeIfAbsent(holder, Progress::new);
        }

        public boolean award(AdvancementHolder holder, String criterion) {
            // Unlike Minecraft, awarding grants no rewards, sends no announcement and posts no
            // advancement event; it only records the criterion, giving true if it was newly done.
            return holder.value().criteria().containsKey(criterion) && getOrStartProgress(holder).done.add(criterion);
        }
    }

    public static class Progress {
        private final AdvancementHolder holder;
        private final Set<String> done = new HashSet<>();

        Progress(AdvancementHolder holder) { this.holder = holder; }

        public boolean isDone() {
            Set<String> criteria = holder.value().criteria().keySet();
            // Every criterion must be done; unlike Minecraft, any requirements list in the
            // advancement is not consulted, since none is loaded.
            return !criteria.isEmpty() && done.containsAll(criteria);
        }
    }
}
