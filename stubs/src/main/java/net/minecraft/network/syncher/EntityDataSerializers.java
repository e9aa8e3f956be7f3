// Stand-in for Minecraft's synced-data serializers: only those the mod names.
package net.minecraft.network.syncher;

import net.minecraft.network.codec.ByteBufCodecs;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(ByteBufCodecs.VAR_INT);
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>(ByteBufCodecs.BOOL);
}
