package com.elribex.compat;

import com.elribex.creature.CreatureContent;
import com.elribex.item.ModItems;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForgeMod;

import top.theillusivec4.curios.api.CurioAttributeModifiers;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/** Déclaration des items Curios — référencée seulement si l'API est chargée. */
final class CuriosIntegration {
	private CuriosIntegration() {}

	static void register() {
		registerCreatureCurios();
		CuriosApi.registerCurio(ModItems.AURORA_AMULET.get(), new ICurioItem() {
		});
		// Le Harnais de l'Aéronaute donne le vol créatif quand il est porté dans le slot « body »
		CuriosApi.registerCurio(ModItems.AERONAUT_HARNESS.get(), new ICurioItem() {
			@Override
			public CurioAttributeModifiers getDefaultCurioAttributeModifiers(ItemStack stack) {
				return CurioAttributeModifiers.builder()
					.addModifier(NeoForgeMod.CREATIVE_FLIGHT,
						new AttributeModifier(Identifier.fromNamespaceAndPath("elribex", "curio_aeronaut_flight"), 1.0, AttributeModifier.Operation.ADD_VALUE),
						"body")
					.build();
			}
		});
	}

	static void registerCreatureCurios() {
		// Talisman de Braise
		CuriosApi.registerCurio(CreatureContent.EMBER_TALISMAN.get(), new ICurioItem() {
		});
		// Anneau d'Ombre : sert de masque contre les Endermen
		CuriosApi.registerCurio(CreatureContent.SHADOW_RING.get(), new ICurioItem() {
			@Override
			public boolean isEnderMask(SlotContext slotContext, Enderman enderMan, ItemStack stack) {
				return true;
			}
		});
		// Cape de Cendre : neutralise les Piglins
		CuriosApi.registerCurio(CreatureContent.ASH_CLOAK.get(), new ICurioItem() {
			@Override
			public boolean makesPiglinsNeutral(SlotContext slotContext, ItemStack stack) {
				return true;
			}
		});
	}

	static boolean isEquipped(LivingEntity entity, Item item) {
		return CuriosApi.getCuriosInventory(entity)
			.map(inventory -> inventory.isEquipped(item))
			.orElse(false);
	}
}
