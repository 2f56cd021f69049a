/*
 * Provides steps shared by the attention tests. One signs in by driving a login screen through the
 * verify-code flow. Others look up a user and the user's follow list in the server's JSON state.
 * Each lookup reads the server state afresh, so it sees changes made since the previous call.
 */
package com.drararel.www.module.attention;

import android.widget.EditText;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.my.ui.LoginAct;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Steps the attention tests share: signing in on the login screen the app opens (LoginAct)
 * with the verify code the stand-in server sent, and reading whom a user follows on the server.
 */
public final class AttentionSteps {

    private AttentionSteps() {
    }

    /**
     * Signs in on the login screen with a verify code: the screen sends the code to the phone,
     * the code is read from the phone's inbox (the server's /standin/sms) and typed in, and the
     * screen closes once the user is signed in.
     */
    public static void signIn(LoginAct login, final String phone) throws Exception {
        ((EditText) login.findViewById(R.id.et_number)).setText(phone);
        // The code has to be requested before sentCode can read it from the inbox, so this tap
        // must come first.
        AppTestSupport.tap(login.findViewById(R.id.tv_get_vertify));
        ((EditText) login.findViewById(R.id.et_vertify)).setText(AppTestSupport.sentCode(phone));
        AppTestSupport.tap(login.findViewById(R.id.tv_login));
        // Returns only once the login activity is finishing; otherwise waitFor fails the test
        // after 10000 ms.
        AppTestSupport.waitFor("the sign-in", 10000, login::isFinishing);
    }

    /** A user of the server's state, by uid. */
    public static JsonObject user(String uid) throws Exception {
        // The search is linear over every user in the state, matching uid as an exact string.
        for (JsonElement user : AppTestSupport.serverState().getAsJsonArray("users")) {
            if (uid.equals(user.getAsJsonObject().get("uid").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        // An unknown uid fails the calling test instead of returning null.
        throw new AssertionError("no user " + uid);
    }

    public static boolean follows(String uid, String followed) throws Exception {
        // Matching is by exact string, for example "1003". A user entry without a follows array is
        // not handled here.
        for (JsonElement id : user(uid).getAsJsonArray("follows")) {
            if (followed.equals(id.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
