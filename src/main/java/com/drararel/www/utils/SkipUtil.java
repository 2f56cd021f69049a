/*
 * Opens the user list screen, passing the user id and page type as intent extras.
 */
package com.drararel.www.utils;

import android.content.Context;
import android.content.Intent;

import com.drararel.www.module.my.ui.UserListAct;

public class SkipUtil {
    /**
     * Overwritten on every call, so it holds the last launched intent.
     */
    public static Intent intent;

    public static void startUserListActivity(Context context, String userId, int pageType) {
        intent = new Intent(context, UserListAct.class);
        intent.putExtra("user_list_page_key", pageType);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }
}
