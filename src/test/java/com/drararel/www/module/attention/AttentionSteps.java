package com.drararel.www.module.attention;

import com.drararel.www.AppTestSupport;
import com.drararel.www.module.my.present.LoginPresenter;
import com.drararel.www.module.my.ui.RegisterAct;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

/**
 * Steps the attention tests share: signing in on the login screen the app opens (RegisterAct)
 * with the verify code the stand-in server sent, and reading whom a user follows on the server.
 */
public final class AttentionSteps {

    private AttentionSteps() {
    }

    /**
     * Signs in on the login screen with a verify code: RegisterAct's verify-code login sends the
     * code to the phone, the code is read from the phone's inbox (the server's /standin/sms), and
     * the screen closes once the user is signed in.
     */
    public static void signIn(RegisterAct register, final String phone) throws Exception {
        Field field = RegisterAct.class.getDeclaredField("loginPresenter");
        field.setAccessible(true);
        LoginPresenter login = (LoginPresenter) field.get(register);
        login.sendLoginCode(phone);
        login.loginByPhone(phone, AppTestSupport.sentCode(phone));
        AppTestSupport.waitFor("the sign-in", 10000, register::isFinishing);
    }

    /** A user of the server's state, by uid. */
    public static JsonObject user(String uid) throws Exception {
        for (JsonElement user : AppTestSupport.serverState().getAsJsonArray("users")) {
            if (uid.equals(user.getAsJsonObject().get("uid").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + uid);
    }

    public static boolean follows(String uid, String followed) throws Exception {
        for (JsonElement id : user(uid).getAsJsonArray("follows")) {
            if (followed.equals(id.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
