package com.elribex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.client.render.ElribexShieldRenderer;
import com.elribex.client.render.GuardZombieRenderer;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

import org.junit.jupiter.api.Test;

class ModEntityRenderersTest {

    @Test
    void everyModEntityAndTheDungeonGuardsHaveARendererAndShieldsTheirSpecialModel() {
        Main.start();
        List<EntityType<?>> missing = StreamSupport.stream(BuiltInRegistries.ENTITY_TYPE.spliterator(), false)
                .filter(type -> BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("elribex"))
                .filter(type -> !Main.renderers().containsKey(type)).toList();
        assertEquals(List.of(), missing);
        assertInstanceOf(GuardZombieRenderer.class, Main.renderers().get(EntityTypes.ZOMBIE));

        // Item models name the shield renderer by its id and give the face texture.
        MapCodec<?> shield = Main.specialModels().get(Identifier.fromNamespaceAndPath("elribex", "shield"));
        JsonObject model = new JsonObject();
        model.addProperty("texture", "elribex:entity/shield/ember");
        ElribexShieldRenderer.Unbaked unbaked = assertInstanceOf(ElribexShieldRenderer.Unbaked.class, shield.decode(model));
        assertEquals("elribex:entity/shield/ember", unbaked.texture().toString());
        assertTrue(unbaked.type() == shield);
    }
}
