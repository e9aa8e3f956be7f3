// Replacement for brigadier's suggestion list: only what the stand-in needs.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
}
