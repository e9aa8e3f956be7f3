// Stand-in for Minecraft's sprite look-up.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

@FunctionalInterface
public interface SpriteGetter {
    TextureAtlasSprite get(SpriteId id);
}
