// Stand-in for NeoForge's load condition: the mod only names the type.
package net.neoforged.neoforge.common.conditions;

public interface ICondition {
}
