// Stand-in for Minecraft's key mapping: a press state that consumeClick and isDown read.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setDown(boolean down) {
        // Minecraft's setDown only sets the state, but here each press also queues a click.
        if (down && !this.down) clicks++;
        this.down = down;
    }

    public boolean isDown() {
        return down;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public enum Category {
        GAMEPLAY
    }
}
