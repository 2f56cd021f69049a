/*
 * Shows the replies under a comment as one styled line each: the user's name followed by the reply
 * text, with a marker for image, gif or video replies, and both parts clickable through
 * TextViewClickableSpan. The owner supplies postId, postType and an optional more-comments label
 * through the setters before binding. The label is shown on the last row and opens the comment
 * detail.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.bean.ChildrenUserInfo;
import com.drararel.www.utils.PostUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SecondCommentAdapter extends BaseQuickAdapter<ChildrenInfo, BaseViewHolder> {

    private String postId;
    private String postType;
    /**
     * Used by the first bind of the last row and then cleared, so it has to be set again before
     * each refresh that should show it.
     */
    private String moreCommentText;
    public SecondCommentAdapter(int layoutResId, @Nullable List<ChildrenInfo> data) {
        super(layoutResId, data);
    }

    public void setMoreCommentText(String moreCommentText){
        this.moreCommentText = moreCommentText;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenInfo item) {
        if (helper == null || item == null)
            return;

        TextView tv_second_comment = (TextView) helper.getView(R.id.tv_second_comment);
        TextView tv_more_comment = (TextView) helper.getView(R.id.tv_more_comment);
        ChildrenUserInfo user = item.user;
        String originStr = null;
        boolean containsLink = false;
        // Rows whose user is null are skipped entirely, leaving their views as they were.
        if (user != null) {
            String userName = user.username;
            if (!TextUtils.isEmpty(item.type)) {
                // Worked case: type image with content hi gives hi[图片]; the marker is appended
                // after the text, and containsLink records it for the coloring below.
                if (TextUtils.equals(item.type, "image") || TextUtils.equals(item.type, "gif")) {
                    originStr = item.content + "[图片]";
                    containsLink = true;
                } else if (TextUtils.equals(item.type, "video")) {
                    originStr = item.content + "[视频]";
                    containsLink = true;
                } else {
                    originStr = item.content;
                }
            } else {
                originStr = item.content;
            }
            // The format receives the name and then the text; the spans below assume the name
            // comes first, so the name abc gets the first color on offsets 0 to 3 and the rest
            // gets the second color.
            originStr = String.format(mContext.getResources().getString(R.string.str_second_comment), TextUtils.isEmpty(userName) ? "" :userName, TextUtils.isEmpty(originStr) ? "" : originStr);
            int userNameLength = TextUtils.isEmpty(userName) ? 0 : userName.length();
            SpannableString spannable = new SpannableString(originStr);
            spannable.setSpan(new TextViewClickableSpan(mContext, R.color.color_4373A9, postId, postType, item, 0), 0, userNameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextViewClickableSpan(mContext, R.color.color_888888, postId, postType, item, 1), userNameLength, originStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (containsLink && !TextUtils.isEmpty(originStr)) {
                if (originStr.contains("[")) {
                    // lastIndexOf finds the appended marker even when the reply text itself
                    // contains a bracket, because the marker is always at the end.
                    int index = originStr.lastIndexOf("[");
                    if (index != -1) {
                        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_4373A9)), index, originStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
            }
            // LinkMovementMethod lets the clickable spans receive taps.
            tv_second_comment.setMovementMethod(LinkMovementMethod.getInstance());
            tv_second_comment.setText(spannable);
            // Only the last row can show the more label; other rows never change tv_more_comment.
            if (helper.getAdapterPosition() == (mData.size() - 1)) {
                if (!TextUtils.isEmpty(moreCommentText)) {
                    tv_more_comment.setVisibility(View.VISIBLE);
                    tv_more_comment.setText(moreCommentText);
                    moreCommentText = null;
                    tv_more_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail opens only when both postId and this reply's id are
                            // known; item is the one captured by this bind.
                            if (!TextUtils.isEmpty(postId) && !TextUtils.isEmpty(item.id)) {
                                PostUtil.openCommentDetailDefault(mContext, postId, postType, null);
                            }
                        }
                    });
                } else {
                    tv_more_comment.setVisibility(View.GONE);
                }
            }
        }
    }
}
