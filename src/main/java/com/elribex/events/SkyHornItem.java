/*
 * An item that, on the server, either retunes itself when used while sneaking or otherwise starts
 * an overworld world event. The tune is an event id stored in the stack's custom data. tune()
 * reads it back through WorldEventType.byId, so an absent or unknown id counts as untuned, and
 * getName appends the tuned event's name. Starting an event checks the dimension, any running
 * event, dungeons in progress and night requirements. Durability and a cooldown are spent only
 * when WorldEvents.start reports success.
 */
package com.elribex.events;

import com.elribex.dungeon.ActiveDungeons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * Sky Horn: starts an overworld event on demand, taking durability. Sneak-use cycles the tune,
 * which is shown in the item name.
 */
public class SkyHornItem extends Item {

    /**
     * Custom-data key holding the tuned event's id.
     */
    private static final String TUNE = "elribex_horn_event";

    public SkyHornItem(Properties properties) {
        super(properties);
    }

    /**
     * Overworld event types in enum declaration order, which is also the order the sneak-use cycle
     * follows: currently STORM_OF_THE_ANCIENTS, STARFALL, ARCANE_AURORA and BLOOD_MOON.
     */
    private static List<WorldEventType> tunes() {
        var out = new ArrayList<WorldEventType>();
        for (var type : WorldEventType.values()) if (type.dimension() == Level.OVERWORLD) out.add(type);
        return out;
    }

    /**
     * Returns null when the stack has no tune or the stored id matches no event type.
     */
    public static WorldEventType tune(ItemStack horn) {
        var tag = horn.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return WorldEventType.byId(tag.getStringOr(TUNE, ""));
    }

    /**
     * Passing null removes the key, which returns the stack to untuned.
     */
    private static void setTune(ItemStack horn, WorldEventType type) {
        CustomData.update(DataComponents.CUSTOM_DATA, horn, tag -> {
            if (type == null) tag.remove(TUNE);
            else tag.putString(TUNE, type.id());
        });
    }

    private static Component tuneName(WorldEventType type) {
        return type == null ? Component.translatable("elribex.sky_horn.tune.any") : Component.translatable(type.nameKey());
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // On the client this only reports success; every state change happens on the server.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        var horn = player.getItemInHand(hand);

        if (player.isShiftKeyDown()) {
            // Cycle the tune: any -> each overworld event -> any.
            var tunes = tunes();
            var current = tune(horn);
            // Untuned maps to -1, so the next pick is the first tune. Going past the last tune
            // wraps back to untuned: with four tunes, index 3 gives 4, which is not below 4, so
            // next is null.
            int index = current == null ? -1 : tunes.indexOf(current);
            var next = index + 1 < tunes.size() ? tunes.get(index + 1) : null;
            setTune(horn, next);
            player.sendOverlayMessage(Component.translatable("elribex.sky_horn.tuned", tuneName(next))
                    .withStyle(ChatFormatting.AQUA));
            // Pitch rises with the current position: untuned (index -1) gives 0.7 + 0.15 * 1 =
            // 0.85, and the first tune (index 0) gives 1.0.
            level.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_FLUTE.value(),
                    SoundSource.PLAYERS, 0.8F, 0.7F + 0.15F * (index + 2));
            return InteractionResult.SUCCESS;
        }

        if (level.dimension() != Level.OVERWORLD) return fail(sp, "elribex.sky_horn.wrong_world");
        var events = WorldEventState.get(serverLevel.getServer().overworld());
        if (events.active()) return fail(sp, "elribex.sky_horn.already");
        if (ActiveDungeons.anyInProgress(serverLevel.getServer().overworld())) return fail(sp, "elribex.sky_horn.dungeon");

        var chosen = tune(horn);
        if (chosen == null) {
            // Untuned: any event that fits the hour.
            var options = new ArrayList<WorldEventType>();
            // Night-only events are offered only while isDarkOutside is true. This relies on at
            // least one overworld type not being night-only, since an empty list would make
            // nextInt throw.
            for (var type : tunes()) if (!type.nightOnly() || serverLevel.isDarkOutside()) options.add(type);
            chosen = options.get(serverLevel.getRandom().nextInt(options.size()));
        } else if (chosen.nightOnly() && !serverLevel.isDarkOutside()) {
            return fail(sp, "elribex.sky_horn.needs_night");
        }

        // When start fails, the method still returns SUCCESS but costs no durability and sets no
        // cooldown.
        if (WorldEvents.start(serverLevel.getServer(), chosen)) {
            horn.hurtAndBreak(1, sp, hand == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            // 100 ticks is five seconds.
            player.getCooldowns().addCooldown(horn, 100);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public Component getName(ItemStack stack) {
        var type = tune(stack);
        return type == null ? super.getName(stack)
                : Component.translatable("item.elribex.sky_horn.tuned", super.getName(stack), Component.translatable(type.nameKey()));
    }

    /**
     * Shows the reason in grey as an overlay message and returns FAIL; no durability or cooldown
     * is spent.
     */
    private static InteractionResult fail(ServerPlayer player, String key) {
        player.sendOverlayMessage(Component.translatable(key).withStyle(ChatFormatting.GRAY));
        return InteractionResult.FAIL;
    }
}
