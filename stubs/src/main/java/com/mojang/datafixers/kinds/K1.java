// Replacement for DataFixerUpper's type-constructor marker: only what the stand-in needs.
package com.mojang.datafixers.kinds;

public interface K1 {
}
