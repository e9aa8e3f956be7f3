// Stand-in for Minecraft's model part: boxes, children, a pose that resets, and extents.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1F, yScale = 1F, zScale = 1F;
    private PartPose initialPose = PartPose.offset(0F, 0F, 0F);
    private final List<float[]> boxes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<float[]> boxes, Map<String, ModelPart> children) {
        this.boxes = boxes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
        resetPose();
    }

    public void resetPose() {
        x = initialPose.x();
        y = initialPose.y();
        z = initialPose.z();
        xRot = initialPose.xRot();
        yRot = initialPose.yRot();
        zRot = initialPose.zRot();
        xScale = yScale = zScale = 1F;
        // Children are reset here too, and scale is always set to 1. Minecraft's part resets only
        // itself from its initial pose, scale included, and the model resets each part.
        children.values().forEach(ModelPart::resetPose);
    }

    public void getExtentsForGui(PoseStack pose, Consumer<Vector3fc> out) {
        extents(new Matrix4f(pose.last()), out);
    }

    private void extents(Matrix4f parent, Consumer<Vector3fc> out) {
        Matrix4f m = new Matrix4f(parent).translate(x / 16F, y / 16F, z / 16F).rotateZYX(zRot, yRot, xRot).scale(xScale, yScale, zScale);
        for (float[] b : boxes) {
            for (int i = 0; i < 8; i++) {
                out.accept(m.transformPosition(new Vector3f(
                        (b[0] + ((i & 1) * b[3])) / 16F, (b[1] + ((i >> 1 & 1) * b[4])) / 16F, (b[2] + ((i >> 2) * b[5])) / 16F)));
            }
        }
        children.values().forEach(c -> c.extents(m, out));
    }
}
