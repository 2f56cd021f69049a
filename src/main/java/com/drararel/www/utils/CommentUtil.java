/*
 * Starts the comment editor activity for a post. It passes the post id, the comment being answered
 * and an optional reply name as extras.
 */
package com.drararel.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.drararel.www.module.homepage.ui.postdetail.PublishCommentAct;

/**
 * Opens the comment editor.
 */
public class CommentUtil {

    /**
     * Opens PublishCommentAct for a reply to comment commentId of post postId; the result comes
     * back to the activity under requestCode. With a reply user name the editor hints
     * "回复:" + that name.
     */
    public static void startComment(Activity activity, int requestCode, String postId, String commentId,
                                    String replyUserName) {
        // Without a post there is nothing to comment on, so nothing starts.
        if (activity == null || TextUtils.isEmpty(postId)) {
            return;
        }
        Intent intent = new Intent(activity, PublishCommentAct.class);
        intent.putExtra("postId", postId);
        // Put even when commentId is null, so the precid extra is always present.
        intent.putExtra("precid", commentId);
        if (!TextUtils.isEmpty(replyUserName)) {
            intent.putExtra("userName", replyUserName);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
