/*
 * Holds the eye-protection flag and the recorded brightness in one lazily created, process-wide
 * instance. Screens read and write its public fields directly.
 */
package com.drararel.www.utils;

/**
 * Process-wide state of the eye-protection brightness: whether it is on, and the system
 * brightness (0 to 255) last recorded by a screen.
 */
public class BrightnessManager {
    private static BrightnessManager instance;

    /**
     * When true, screens dim themselves to half of the recorded brightness.
     */
    public boolean enabled;

    /**
     * The system brightness last recorded, on a 0 to 255 scale.
     */
    public int mode;

    private BrightnessManager() {
    }

    /**
     * Synchronized, so two first callers cannot create two instances.
     */
    public static synchronized BrightnessManager getInstance() {
        if (instance == null) {
            instance = new BrightnessManager();
        }
        return instance;
    }
}
