package com.elribex.skycity.mob;

/**
 * Marker for Sky City machines: bosses ignore damage from them, and falling
 * debris blasts spare them.
 */
public interface SkyMachine {
}
