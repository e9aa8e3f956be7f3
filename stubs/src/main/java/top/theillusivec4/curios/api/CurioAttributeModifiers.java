// Replacement for the Curios API's curio attribute modifiers: only what the mod calls.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record CurioAttributeModifiers(List<Entry> modifiers) {
    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, String slot) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Entry> modifiers = new ArrayList<>();

        public Builder addModifier(Holder<Attribute> attribute, AttributeModifier modifier, String slot) {
            modifiers.add(new Entry(attribute, modifier, slot));
            return this;
        }

        public CurioAttributeModifiers build() {
            return new CurioAttributeModifiers(List.copyOf(modifiers));
        }
    }
}
