package com.lorremex.update;

import android.content.Context;

/**
 * Update checker of the older screens. They create one with their activity and hand it to their
 * click handlers; nothing in the tree asks it to check yet, so it only keeps the context.
 */
public class UpdateChecker {

    private final Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }
}
