// Stand-in for Minecraft's client gui: the open screen, the hud and its chat.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    private final Minecraft minecraft;
    public final Hud hud = new Hud();
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /**
     * Minecraft may open a title or death screen for null and uses any screen the Opening event
     * swaps in, but this stub does neither.
     */
    public void setScreen(Screen screen) {
        // A cancelled opening leaves the current screen in place.
        if (screen != null && NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen)).isCanceled()) return;
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) {
            screen.init(minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
    }

    public static class Hud {
        private final Chat chat = new Chat();
        public boolean hidden;

        public Chat getChat() {
            return chat;
        }

        public boolean isHidden() {
            return hidden;
        }
    }

    public static class Chat {
        public final List<Component> messages = new ArrayList<>();

        public void addClientSystemMessage(Component message) {
            messages.add(message);
        }
    }
}
