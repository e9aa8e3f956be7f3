// Stand-in for Minecraft's part pose.
package net.minecraft.client.model.geom;

public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z, 0F, 0F, 0F);
    }
}
