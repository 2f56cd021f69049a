/*
 * Starts third-party SDK initiators by reflection from a list of class names and app ids. The
 * caller builds the Param entries and start walks them in list order. A failure stops the loop, so
 * SDKs before it stay started and the ones after it are never started.
 */
package com.zaldarel.ads;

import android.content.Context;

import java.util.List;

/**
 * Runs the third-party SDK initiators that the app names by class.
 */
public final class SpriteInitiator {

    private SpriteInitiator() {
    }

    /**
     * Loads each named class, creates it through its no-argument constructor and calls its
     * applicationInit with the app id, in list order. A class that cannot be loaded or created, or
     * is no {@link Initiator}, stops the run with an IllegalArgumentException.
     */
    static void start(Context context, List<Param> params) {
        for (Param param : params) {
            Initiator initiator;
            try {
                // getDeclaredConstructor also finds a private constructor, but newInstance then
                // throws IllegalAccessException. That is a ReflectiveOperationException and is
                // caught below along with the failed cast.
                initiator = (Initiator) Class.forName(param.className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("Cannot start ad SDK initiator " + param.className, e);
            }
            // An exception thrown by applicationInit itself is not caught and also ends the loop.
            initiator.applicationInit(context, param.appId);
        }
    }

    /**
     * One third-party SDK to start: the {@link Initiator} class name and the app id it registers
     * with.
     */
    public static class Param {
        final String className;
        final String appId;

        public Param(String className, String appId) {
            this.className = className;
            this.appId = appId;
        }
    }
}
