// Stand-in for NeoForge's base loot modifier: only what the mod calls.
package net.neoforged.neoforge.common.loot;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    private static final ResourceKey<Registry<LootItemCondition>> PREDICATES = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("predicate"));
    // A condition is named by the id of its predicate file; no predicate files are loaded here.
    private static final Codec<Holder<LootItemCondition>> CONDITION_CODEC = Identifier.CODEC.xmap(
            id -> new Holder.Reference<>(ResourceKey.create(PREDICATES, id), null),
            holder -> holder.unwrapKey().orElseThrow().identifier());

    protected final Optional<Holder<LootItemCondition>> conditions;
    protected final int nondefaultConfirmation;

    protected LootModifier(Optional<Holder<LootItemCondition>> conditions, int nondefaultConfirmation) {
        this.conditions = conditions;
        this.nondefaultConfirmation = nondefaultConfirmation;
    }

    protected static <T extends LootModifier> Products.P2<RecordCodecBuilder.Mu<T>, Optional<Holder<LootItemCondition>>, Integer> codecStart(
            RecordCodecBuilder.Instance<T> instance) {
        return instance.group(
                CONDITION_CODEC.optionalFieldOf("conditions").forGetter(m -> m.conditions),
                Codec.INT.optionalFieldOf("nondefault_confirmation", 0).forGetter(m -> m.nondefaultConfirmation));
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // Conditions are never tested here, so doApply runs for every context, unlike NeoForge's
        // LootModifier, which calls doApply only when its conditions pass and otherwise returns
        // the loot unchanged.
        return doApply(loot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context);
}
