// Stand-in for Minecraft's boss bar: stores its name, colour, progress and flags.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    protected Component name;
    protected float progress = 1.0f;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    protected boolean darkenScreen;
    protected boolean createWorldFog;

    protected BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public UUID getId() { return id; }
    public Component getName() { return name; }
    public void setName(Component name) { this.name = name; }
    public void setProgress(float progress) { this.progress = progress; }
    public void setColor(BossBarColor color) { this.color = color; }

    public BossEvent setDarkenScreen(boolean darkenScreen) { this.darkenScreen = darkenScreen; return this; }

    public BossEvent setCreateWorldFog(boolean createWorldFog) { this.createWorldFog = createWorldFog; return this; }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
