// Stand-in for Minecraft 1.20.1: net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    private float yRot;

    public Vec3 m_90583_() {
        return position;
    }

    public Quaternionf m_253121_() {
        return rotation;
    }

    public float m_90590_() {
        return yRot;
    }

    /** Host-only: the camera at the entity's eyes, looking where it looks. */
    public void follow(Entity entity) {
        // The camera takes the eye position as it stands, with no partial-tick blending or
        // third-person offset, unlike the game's camera.
        position = entity.m_146892_();
        yRot = entity.m_146908_();
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(entity.m_146909_()), 0.0F);
    }
}
