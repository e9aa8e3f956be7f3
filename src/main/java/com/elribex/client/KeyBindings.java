package com.elribex.client;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Gameplay key mappings. The numeric defaults are passed as given, and players can rebind them.
 */
@EventBusSubscriber(modid = "elribex", value = Dist.CLIENT)
public class KeyBindings {
    public static final KeyMapping DODGE = new KeyMapping(
            "key.elribex.dodge", 21, KeyMapping.Category.GAMEPLAY);
    public static final KeyMapping POWER_STRIKE = new KeyMapping(
            "key.elribex.power_strike", 10, KeyMapping.Category.GAMEPLAY);
    public static final KeyMapping OPEN_MENU = new KeyMapping(
            "key.elribex.open_menu", 14, KeyMapping.Category.GAMEPLAY);

    /**
     * Mappings not registered here never appear in the controls screen and cannot be rebound.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(DODGE);
        event.register(POWER_STRIKE);
        event.register(OPEN_MENU);
    }
}
