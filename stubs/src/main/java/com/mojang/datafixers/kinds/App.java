// Replacement for DataFixerUpper's type application marker: only what the stand-in needs.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
