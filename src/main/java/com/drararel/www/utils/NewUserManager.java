/*
 * Process-wide holder for a new-user flag that starts false. Callers read and set the public field
 * directly.
 */
package com.drararel.www.utils;

public class NewUserManager {
    public static NewUserManager instance;
    public boolean isNewUser = false;

    private NewUserManager() {
        isNewUser = false;
    }

    public static NewUserManager getInstance() {
        if (instance == null)
            instance = new NewUserManager();
        return instance;
    }
}
