/*
 * A clickable text span for post-detail comment text that draws in a given color resource without
 * underline or shadow and, on tap, acts according to actionType. Action 0 opens the profile of the
 * comment's user; action 1 opens the comment detail screen for the post, attaching the comment
 * only when online and the comment's id differs from the current user's id.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.PostUtil;

public class TextViewClickableSpan extends ClickableSpan {

    private Context context;         //上下文对象
    private int colorRes;             //设置文字颜色
    private ChildrenInfo childInfo;
    private String postId;
    private String postKey;
    /**
     * 0 opens the user profile, 1 opens comment detail; any other value makes a tap do nothing.
     */
    private int actionType;

    public TextViewClickableSpan(Context context, int colorRes, String postId,
                                 String postKey, ChildrenInfo childInfo, int actionType) {
        this.context = context;
        this.colorRes = colorRes;
        this.postId = postId;
        this.postKey = postKey;
        this.childInfo = childInfo;
        this.actionType = actionType;
    }

    //设置下划线
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // getColor takes a resource id, so colorRes must be a color resource rather than an ARGB
        // value, and context must be non-null here.
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    @Override
    public void onClick(View widget) {
        //跳转到个人页面
        try {
            switch (actionType) {
                case 0:
                    if (childInfo != null && childInfo.user != null) {
                        String clickedId = childInfo.user.id;
                        if (!TextUtils.isEmpty(clickedId)) {
                            PostUtil.openUserProfile(context, String.valueOf(clickedId));
                        }
                    }
                    break;
                case 1:
                    // Missing post identifiers or a missing comment end the tap silently, before
                    // the network check.
                    if (context == null || childInfo == null
                            || TextUtils.isEmpty(postKey) || TextUtils.isEmpty(postId)) {
                        return;
                    }
                    if (CommonUtil.isNetworkConnected(context)) {
                        String myId = UserModule.getInstance().getUserId();
                        // When the comment id matches the logged-in user id, or when offline, null
                        // is passed so the detail screen opens without a target comment.
                        if (TextUtils.equals(childInfo.id, myId)) {
                            PostUtil.openCommentDetailDefault(context, postId, postKey, null);
                        } else {
                            PostUtil.openCommentDetailDefault(context, postId, postKey, childInfo);
                        }
                    } else {
                        PostUtil.openCommentDetailDefault(context, postId, postKey, null);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
