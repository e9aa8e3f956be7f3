// Stand-in for Minecraft's texture sheets: only what the mod calls.
package net.minecraft.client.renderer;

import java.util.function.Function;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;

public final class Sheets {
    public static final Identifier SHIELD_SHEET = Identifier.withDefaultNamespace("textures/atlas/shield_patterns.png");
    public static final Function<Identifier, SpriteId> SHIELD_MAPPER = texture -> new SpriteId(SHIELD_SHEET, texture);

    private Sheets() {
    }
}
