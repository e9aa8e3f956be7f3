// Stand-in for Minecraft's block: only what the mod calls, plus its states and fluid.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.extensions.IBlockExtension;

public class Block extends BlockBehaviour implements ItemLike, IBlockExtension {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final Map<Block, Item> ITEM_BY_BLOCK = new HashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;
    private final Fluid fluid;
    private final boolean air;

    public Block(BlockBehaviour.Properties properties) { this(properties, Fluids.EMPTY, false); }

    Block(BlockBehaviour.Properties properties, Fluid fluid, boolean air) {
        super(properties);
        this.fluid = fluid;
        this.air = air;
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16));
    }

    public final BlockState defaultBlockState() { return defaultState; }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unknown" : "block." + id.getNamespace() + "." + id.getPath();
    }

    public Fluid fluid() { return fluid; }
    public boolean isAir() { return air; }

    /**
     * A block with no item gives null here, where the game gives the air item.
     */
    @Override
    public Item asItem() { return ITEM_BY_BLOCK.get(this); }

    // What breaking the block drops: its loot table, data/<ns>/loot_table/blocks/<path>.json, rolled for the breaker.
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, Entity entity) {
        // Unlike the game's version, no position, block entity or tool enters the loot roll, so
        // tables needing them see none.
        Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.THIS_ENTITY, entity)
                .withParameter(LootContextParams.BLOCK_STATE, state).create(LootContextParamSets.BLOCK);
        return level.getServer().reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE,
                Identifier.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()))).getRandomItems(params);
    }

    /**
     * Every block gives null unless overridden; in the game only blocks implementing the
     * entity-block interface make block entities.
     */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {}

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
