/*
 * Checks the client render registrations, which Main.start() fills and which each test must call
 * first. Every entity type in the elribex namespace needs a renderer, and the vanilla zombie must
 * use the mod's guard renderer. The shield special model must decode from item-model JSON. The
 * airship's propeller angle must keep growing from frame to frame while the ship coasts to a stop.
 */
package com.elribex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elribex.client.render.AirshipModel;
import com.elribex.client.render.AirshipRenderState;
import com.elribex.client.render.AirshipRenderer;
import com.elribex.client.render.ElribexShieldRenderer;
import com.elribex.client.render.GuardZombieRenderer;
import com.elribex.skycity.airship.Airship;
import com.elribex.skycity.mob.ModSkyEntities;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.client.main.Main;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

import org.junit.jupiter.api.Test;

class ModEntityRenderersTest {

    @Test
    void everyModEntityAndTheDungeonGuardsHaveARendererAndShieldsTheirSpecialModel() {
        Main.start();
        // Collects the mod's entity types that have no renderer, so a failure names each missing
        // type rather than only reporting a count.
        List<EntityType<?>> missing = StreamSupport.stream(BuiltInRegistries.ENTITY_TYPE.spliterator(), false)
                .filter(type -> BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("elribex"))
                .filter(type -> !Main.renderers().containsKey(type)).toList();
        assertEquals(List.of(), missing);
        // The vanilla zombie entry maps to the mod's guard renderer instead of the default one.
        assertInstanceOf(GuardZombieRenderer.class, Main.renderers().get(EntityTypes.ZOMBIE));

        // Item models name the shield renderer by its id and give the face texture.
        MapCodec<?> shield = Main.specialModels().get(Identifier.fromNamespaceAndPath("elribex", "shield"));
        // This builds the same shape an item model gives: a texture id under the "texture" key.
        JsonObject model = new JsonObject();
        model.addProperty("texture", "elribex:entity/shield/ember");
        // Decoding through the codec registered under elribex:shield must yield the shield's
        // unbaked form, carrying the parsed texture id.
        ElribexShieldRenderer.Unbaked unbaked = assertInstanceOf(ElribexShieldRenderer.Unbaked.class, shield.decode(model));
        assertEquals("elribex:entity/shield/ember", unbaked.texture().toString());
        // This is an identity check: the decoded model reports as its type the very codec object
        // registered under the id.
        assertTrue(unbaked.type() == shield);
    }

    @Test
    void anAgedAirshipsPropellerKeepsTurningForwardWhileTheShipSlowsDown() {
        Main.World world = Main.start();
        Airship ship = new Airship(ModSkyEntities.AIRSHIP.get(), world.overworld);
        ship.setPos(0, 90, 0);
        world.overworld.addFreshEntity(ship);
        // A thousand ticks age the ship before it is given any speed.
        world.tick(1000);
        // The ship is given 0.8 blocks per tick along x; with no pilot, the speed decays over the
        // loop.
        ship.setDeltaMovement(0.8, 0, 0);
        AirshipRenderer renderer = (AirshipRenderer) Main.renderers().get(ModSkyEntities.AIRSHIP.get());
        AirshipRenderState state = renderer.createRenderState();
        // A fresh model baked from the layer definition, so the propeller's zRot can be read
        // straight from the part tree.
        ModelPart root = AirshipModel.createBodyLayer().bakeRoot();
        AirshipModel model = new AirshipModel(root);
        // Unpiloted, the ship drifts to a stop: each tick turns the propeller on, by at most 0.25 + 0.8 × 3.
        float last = Float.NaN;
        for (int tick = 0; tick < 40; tick++) {
            // A partial tick of 0.5 puts the frame halfway between the previous tick and the
            // current one.
            renderer.extractRenderState(ship, state, 0.5F);
            model.setupAnim(state);
            float angle = root.getChild("body").getChild("propeller").zRot;
            // The limit is 2.65 = 0.25 + 0.8 × 3, the largest step at the starting speed. The
            // angle must also rise strictly every frame, so it never stalls or turns back as the
            // ship slows.
            assertTrue(tick == 0 || angle > last && angle - last <= 2.65F, tick + ": " + last + " -> " + angle);
            last = angle;
            // One tick later, the next frame sees a slower and older ship.
            world.tick(1);
        }
    }
}
