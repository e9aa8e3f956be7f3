// Stand-in for Minecraft's block behaviour base and its build properties: only what the mod calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    static final VoxelShape FULL = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    static final VoxelShape EMPTY = new VoxelShape(null);
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    /**
     * The outline here is empty when the properties drop collision; Minecraft's default outline is
     * always a full cube, and collision is handled only by the collision shape.
     */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? FULL : EMPTY;
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {}

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }


    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    public static class Properties {
        /**
         * Defaults to stone here; Minecraft's default map colour is none.
         */
        public MapColor mapColor = MapColor.STONE;
        public float destroyTime;
        public float explosionResistance;
        public SoundType soundType = SoundType.STONE;
        public boolean requiresCorrectToolForDrops;
        public boolean canOcclude = true;
        public boolean hasCollision = true;
        public boolean noLootTable;
        public boolean forceSolidOn;
        public boolean replaceable;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public PushReaction pushReaction = PushReaction.NORMAL;
        /**
         * These three default to always true here, whereas Minecraft's defaults test that the
         * state blocks motion and has a full-block collision shape.
         */
        public StateArgumentPredicate<Object> isViewBlocking = (s, l, p, a) -> true;
        public StatePredicate isSuffocating = (s, l, p) -> true;
        public StatePredicate isRedstoneConductor = (s, l, p) -> true;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor color) { mapColor = color; return this; }

        public Properties strength(float destroy, float resist) {
            destroyTime = destroy;
            explosionResistance = Math.max(0, resist);
            return this;
        }

        public Properties strength(float both) { return strength(both, both); }
        public Properties sound(SoundType sound) { soundType = sound; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }

        public Properties noCollision() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties noLootTable() { noLootTable = true; return this; }
        public Properties forceSolidOn() { forceSolidOn = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties pushReaction(PushReaction reaction) { pushReaction = reaction; return this; }
        public Properties isViewBlocking(StateArgumentPredicate<Object> p) { isViewBlocking = p; return this; }
        public Properties isSuffocating(StatePredicate p) { isSuffocating = p; return this; }
        public Properties isRedstoneConductor(StatePredicate p) { isRedstoneConductor = p; return this; }
    }
}
