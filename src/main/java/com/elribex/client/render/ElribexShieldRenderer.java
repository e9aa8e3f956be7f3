/*
 * Renders a shield item with a texture chosen in item model data, on the vanilla shield geometry.
 * Registration registers the Unbaked codec under elribex:shield. That codec reads a "texture"
 * identifier from the model data. Baking pairs that texture with a freshly baked vanilla shield
 * model and the sprite lookup. Each submit then draws that one model with that one texture.
 * Nothing about the individual stack changes the result.
 */
package com.elribex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Consumer;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.equipment.ShieldModel;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;

import org.joml.Vector3fc;

/**
 * Elribex shield renderer.
 */
public class ElribexShieldRenderer implements SpecialModelRenderer<Unit>
{
	private final SpriteGetter sprites;
	private final ShieldModel model;
	private final SpriteId face;

	public ElribexShieldRenderer(SpriteGetter sprites, ShieldModel model, Identifier texture)
	{
		this.sprites = sprites;
		this.model = model;
		// The texture identifier is turned into a sprite id on the shield atlas once, at
		// construction, and reused for every submit.
		this.face = Sheets.SHIELD_MAPPER.apply(texture);
	}

	@Override
	public Unit extractArgument(ItemStack stack)
	{
		// No per-stack data affects drawing, so every stack gets the same shared argument.
		return Unit.INSTANCE;
	}

	@Override
	public void submit(Unit unit, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, boolean glint, int tint)
    {
		// With glint, the render type is built explicitly from the sprite's atlas and the sprite
		// is resolved here. Without glint, the collector receives the sprite id and getter and
		// resolves them itself.
		if (glint) 
		{
			collector.submitModel(this.model, Unit.INSTANCE, pose, RenderTypes.entitySolidGlint(this.face.atlasLocation()), light, overlay, -1, this.sprites.get(this.face), tint);
		} 
		else 
		{
			collector.submitModel(this.model, Unit.INSTANCE, pose, light, overlay, -1, this.face, this.sprites, tint);
		}
	}

	public void getExtents(Consumer<Vector3fc> consumer)
    {
		// Extents are measured from the model's root with a fresh identity pose, so they reflect
		// the bare model shape.
		this.model.root().getExtentsForGui(new PoseStack(), consumer);
	}

	public record Unbaked(Identifier texture) implements SpecialModelRenderer.Unbaked<Unit>
	{
		/**
		 * The codec expects exactly one field, "texture", holding an identifier.
		 */
		public static final MapCodec<ElribexShieldRenderer.Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
		{
			return instance.group(Identifier.CODEC.fieldOf("texture").forGetter(ElribexShieldRenderer.Unbaked::texture)).apply(instance, ElribexShieldRenderer.Unbaked::new);
        });

		public MapCodec<ElribexShieldRenderer.Unbaked> type()
        {
			return ElribexShieldRenderer.Unbaked.MAP_CODEC;
		}

		@Override
		public ElribexShieldRenderer bake(SpecialModelRenderer.BakingContext context)
        {
			// Each bake builds a new model from the vanilla SHIELD layer, so only the texture
			// differs from a vanilla shield.
			return new ElribexShieldRenderer(context.sprites(), new ShieldModel(context.entityModelSet().bakeLayer(ModelLayers.SHIELD)), this.texture);
		}
	}

	@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
	public static final class Registration
    {
		private Registration() {}

		@SubscribeEvent
		public static void onRegister(RegisterSpecialModelRendererEvent event)
        {
			// The id elribex:shield is the type name that item model data must use to select this
			// renderer.
			event.register(Identifier.fromNamespaceAndPath("elribex", "shield"), ElribexShieldRenderer.Unbaked.MAP_CODEC);
		}
	}
}
