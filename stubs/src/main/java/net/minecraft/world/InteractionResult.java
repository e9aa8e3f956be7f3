// Stand-in for Minecraft's interaction result: the outcomes the mod returns.
package net.minecraft.world;

public interface InteractionResult {
    InteractionResult SUCCESS = new Outcome("success", true);
    InteractionResult CONSUME = new Outcome("consume", true);
    InteractionResult FAIL = new Outcome("fail", false);
    InteractionResult PASS = new Outcome("pass", false);

    boolean consumesAction();

    record Outcome(String name, boolean consumesAction) implements InteractionResult { }
}
