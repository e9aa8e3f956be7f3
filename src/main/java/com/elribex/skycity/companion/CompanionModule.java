package com.elribex.skycity.companion;

/** An upgrade a companion automaton can carry; installed modules are kept as a bit set. */
public enum CompanionModule {
    BLADE("blade"),
    PLATING("plating"),
    LENS("lens"),
    BOOSTER("booster");

    private final String id;

    CompanionModule(String id) {
        this.id = id;
    }

    /** The module's flag in the companion's bit set. */
    public int bit() {
        return 1 << ordinal();
    }

    /** The name after "module_" in the item id. */
    public String id() {
        return id;
    }
}
