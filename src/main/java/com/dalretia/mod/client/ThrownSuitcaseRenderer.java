/*
 * Draws a thrown item projectile as its item: the pose is raised, turned by the projectile's
 * heading, spun as its tick count grows and shrunk to 0.9 before the item is drawn, and then the
 * base entity renderer runs.
 */
package com.dalretia.mod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;

public class ThrownSuitcaseRenderer<T extends ThrowableItemProjectile> extends EntityRenderer<T> {
    /**
     * Taken from the context once in the constructor and reused by every m_7392_ call.
     */
    private final ItemRenderer items;

    public ThrownSuitcaseRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.m_174025_();
        // shadow radius
        this.f_114477_ = 0.3F;
    }

    @Override
    public void m_7392_(T projectile, float yRot, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int light) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 0.25D, 0.0D);
        // face the flight direction, then tumble end over end as it flies
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, projectile.f_19859_, projectile.m_146908_()) - 90.0F));
        // The angle falls by 24 degrees per tick, counting partialTicks; at tick 10 with
        // partialTicks 0.5 it is -252 degrees, so the spin stays smooth between ticks.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-(projectile.f_19797_ + partialTicks) * 24.0F));
        // This comes after the offset and rotations, so it shrinks only the drawn model and not
        // the 0.25 lift.
        poseStack.m_85841_(0.9F, 0.9F, 0.9F);
        this.items.m_269128_(projectile.m_7846_(), ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, poseStack, bufferSource, projectile.m_9236_(), projectile.m_19879_());
        poseStack.m_85849_();
        super.m_7392_(projectile, yRot, partialTicks, poseStack, bufferSource, light);
    }

    @Override
    public ResourceLocation m_5478_(T projectile) {
        // Returns the same location for every projectile, whatever item it carries.
        return InventoryMenu.f_39692_;
    }
}
