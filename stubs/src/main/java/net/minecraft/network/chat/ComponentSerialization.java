// Stand-in for Minecraft's component serialization: components sent as JSON text over the wire.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class ComponentSerialization {
    /**
     * The game sends components as NBT; this stub sends its own JSON as a UTF-8 string, so the
     * bytes differ from the game's.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(
            (buf, c) -> ByteBufCodecs.STRING_UTF8.encode(buf, toJson(c).toString()),
            buf -> fromJson(JsonParser.parseString(ByteBufCodecs.STRING_UTF8.decode(buf))));

    /**
     * Only text or translate keys, color, bold, italic, run-command clicks and show-text hovers
     * survive here; the game's other style fields and contents kinds are dropped.
     */
    static JsonElement toJson(Component c) {
        JsonObject out = new JsonObject();
        if (c.getContents() instanceof TranslatableContents t) {
            out.addProperty("translate", t.getKey());
            JsonArray with = new JsonArray();
            for (Object arg : t.getArgs()) {
                with.add(arg instanceof Component a ? toJson(a) : new JsonPrimitive(String.valueOf(arg)));
            }
            out.add("with", with);
        } else {
            out.addProperty("text", c.getContents().text());
        }
        Style s = c.getStyle();
        if (s.color() != null) {
            out.addProperty("color", s.color().name());
        }
        out.addProperty("bold", s.bold());
        out.addProperty("italic", s.italic());
        if (s.clickEvent() instanceof ClickEvent.RunCommand run) {
            out.addProperty("run_command", run.command());
        }
        if (s.hoverEvent() instanceof HoverEvent.ShowText show) {
            out.add("show_text", toJson(show.value()));
        }
        JsonArray extra = new JsonArray();
        c.getSiblings().forEach(sibling -> extra.add(toJson(sibling)));
        out.add("extra", extra);
        return out;
    }

    static Component fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return Component.literal(json.getAsString());
        }
        JsonObject in = json.getAsJsonObject();
        MutableComponent out;
        if (in.has("translate")) {
            JsonArray with = in.getAsJsonArray("with");
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : fromJson(with.get(i));
            }
            out = Component.translatable(in.get("translate").getAsString(), args);
        } else {
            out = Component.literal(in.get("text").getAsString());
        }
        Style style = new Style(in.has("color") ? ChatFormatting.valueOf(in.get("color").getAsString()) : null,
                in.get("bold").getAsBoolean(), in.get("italic").getAsBoolean(),
                in.has("run_command") ? new ClickEvent.RunCommand(in.get("run_command").getAsString()) : null,
                in.has("show_text") ? new HoverEvent.ShowText(fromJson(in.get("show_text"))) : null);
        out.setStyle(style);
        in.getAsJsonArray("extra").forEach(e -> out.append(fromJson(e)));
        return out;
    }
}
