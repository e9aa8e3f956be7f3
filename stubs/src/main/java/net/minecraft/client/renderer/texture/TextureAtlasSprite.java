// Stand-in for Minecraft's atlas sprite.
package net.minecraft.client.renderer.texture;

import net.minecraft.client.resources.model.sprite.SpriteId;

public record TextureAtlasSprite(SpriteId id) {
}
