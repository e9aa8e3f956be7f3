// Replacement for DataFixerUpper's applicative: combines a group of parts into one value.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1> {
    <R> App<F, R> combine(List<App<F, ?>> parts, Function<Object[], R> f);
}
