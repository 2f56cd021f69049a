/*
 * Both fields are public and set only by the constructor. Subscribers should check loggedIn before
 * reading userData.
 */
package com.drararel.www.eventbus;

import com.drararel.www.bean.UserData;

/**
 * Posted after a login (loggedIn true, with the user) or a logout (false, null).
 */
public class LoginEvent extends BdjEvent {
    public boolean loggedIn;
    public UserData userData;

    public LoginEvent(boolean loggedIn, UserData userData) {
        this.loggedIn = loggedIn;
        this.userData = userData;
    }
}
