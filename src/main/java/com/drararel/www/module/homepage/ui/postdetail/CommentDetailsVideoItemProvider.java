/*
 * Binds one row of a comment-detail list whose media is a video, for a multi-type adapter that
 * looks the provider up by the view type given in the constructor. convert runs three binders in
 * order: dividers and hint by position, then the author's avatar, name and votes, then the text
 * and the video cover. The users list is held from the caller, and its first entry's username
 * decides whether a reply gets a highlighted "reply to" name. Taps on the text or the row body
 * post a ReplyEvent on the default EventBus, and taps on the cover open a video preview.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.bean.ChildrenUserInfo;
import com.drararel.www.eventbus.ReplyEvent;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailsVideoItemProvider extends BaseItemProvider<ChildrenInfo, BaseViewHolder> {

    /**
     * Returned by viewType() so the adapter can route rows of this type to this provider.
     */
    private int viewType;
    /**
     * Only element 0 is read, in bindContent; the list must be non-empty when a row is bound, or
     * get(0) throws.
     */
    private List<ChildrenUserInfo> users;

    public CommentDetailsVideoItemProvider(int viewType, List<ChildrenUserInfo> users){
        this.viewType = viewType;
        this.users = users;
    }
    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_details_video;
    }

    @Override
    public void convert(BaseViewHolder holder, ChildrenInfo data, int position) {
        // On null input nothing is bound, so a recycled view keeps whatever it showed before.
        if (holder == null || data ==  null)return;
        bindHintAndLines(holder, data, position);
        bindUser(holder,data,position);
        bindContent(holder,data,position);
    }

    /**
     * 绑定用户资料
     */
    public void bindUser(BaseViewHolder holder, ChildrenInfo data, int position) {
        if (holder == null || data == null) return;
        // Any exception while binding the author is printed and swallowed; the steps after it are
        // skipped, but convert still goes on to bindContent.
        try {
            final ChildrenUserInfo user =  data.user;
            // With no user, the avatar, name, head click and votes are all left as they were.
            if (user == null) return;

            ImageView iv_icon = (ImageView) holder.getView(R.id.iv_comment_head);
            GlideUtil.loadAvatar(mContext,user.profile_image,iv_icon);
            holder.setText(R.id.tv_comment_username, TextUtils.isEmpty(user.username)?"":user.username);
            holder.getView(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile opens only when the user has a non-empty id.
                    if (user == null || TextUtils.isEmpty(user.id))return;
                    PostUtil.openUserProfile(mContext, user.id);
                }
            });
            PostUtil.bindChildVotes(data, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定评论相关内容
     */
    public void bindContent(BaseViewHolder holder, ChildrenInfo data, int position) {
        if (holder == null || data == null) return;
        TextView tv_content = (TextView) holder.getView(R.id.tv_comment_content);
        ChildrenUserInfo to_user = data.to_user;
        // The username of the first entry in the shared list is compared with the reply target
        // below.
        String comment_user = users.get(0).username;
        // If the target user, its name or the compared name is null, the plain content is shown
        // instead.
        if (to_user != null && to_user.username != null && comment_user !=  null) {
            // A reply aimed at that same user shows the bare content with no name prefix.
            if (to_user.username.equals(comment_user)){
                tv_content.setText(data.content);
            } else {
                // The format string receives the target name and then the content; for example, if
                // it produced "Reply amy: hi", indexOf would give 6 and the span would cover 6 to
                // 9.
                String message = String.format(mContext.getResources().getString(R.string.str_reply_comment), to_user.username, data.content);
                SpannableString spannableString = new SpannableString(message);
                if (!TextUtils.isEmpty(message) && message.contains(to_user.username)) {
                    int start = message.indexOf(to_user.username);
                    if (start != -1) {
                        // Only the first occurrence of the name is colored;
                        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the
                        // color too.
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_4373A9)), start, start + to_user.username.length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_content.setText(spannableString);
                }
            }
        } else {
            tv_content.setText(TextUtils.isEmpty(data.content)?"":data.content);
        }
        // Visibility depends on data.content alone, so an empty content hides the view even when a
        // reply prefix was built.
        tv_content.setVisibility(TextUtils.isEmpty(data.content)?View.GONE:View.VISIBLE);

        // Tapping the text starts a reply to this item.
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    postReplyEvent(holder, data, position);
                }
            }
        });

        // The whole row body posts the same reply event as the text.
        holder.getView(R.id.ll_item_video_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postReplyEvent(holder, data, position);
            }
        });

        // Only thumbnail size is checked; a missing or empty video list leaves the video url empty.
        if(data.video != null && ListUtils.size(data.video.thumbnail) > 0){
            // The first thumbnail is used as the cover image.
            final String videoImg = data.video.thumbnail.get(0);
            ImageView iv_img = (ImageView) holder.getView(R.id.iv_video_cover);
            GlideUtil.loadImage(mContext,videoImg,iv_img);

            final String video_url = ListUtils.size(data.video.video) > 0 ? data.video.video.get(0) : null;
            // Width and height are captured at bind time and passed to the preview so it can size
            // the video.
            final int width = data.video.width;
            final int height = data.video.height;

            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(video_url)) return;
                    // A click that ViewUtils.isFastClickWithin(600) reports as too quick is
                    // dropped, so a double tap does not open two previews.
                    if (ViewUtils.isFastClickWithin(600))return;
                    PhotoPreviewAct.start(mContext, PhotoPreviewAct.buildPreviewData(PrevieMediaType.VIDEO, video_url,width,height));
                }
            });
        }
    }

    /**
     * hint 和分割线
     */
    public void bindHintAndLines(BaseViewHolder holder, ChildrenInfo data, int position) {
        LogUtil.errorWithTag("CommentDetailsAdapter", "postion =" + position + "size=" + mData.size());
        TextView tv_hint = (TextView) holder.getView(R.id.tv_hint);
        View v_maxLine = holder.getView(R.id.v_match_line);
        View v_shortLine = holder.getView(R.id.v_short_line);
        // The dividers and hint depend only on position and list size; for example, with 4 rows,
        // position 0 shows the full line, position 1 shows the hint, and positions 2 and 3 show
        // nothing.
        if (position == 0) {
            tv_hint.setVisibility(View.GONE);
            v_maxLine.setVisibility(View.VISIBLE);
            v_shortLine.setVisibility(View.GONE);
        } else if (position == mData.size() - 1) {//评论为最后一条
            tv_hint.setVisibility(View.GONE);
            v_maxLine.setVisibility(View.GONE);
            v_shortLine.setVisibility(View.GONE);
        } else {//中间位置
            // The hint appears only at position 1 when it is not the last row; with 2 rows,
            // position 1 takes the last-row branch and shows no hint.
            if (position == 1) {//第一条需要显示hint
                tv_hint.setVisibility(View.VISIBLE);
            } else {
                tv_hint.setVisibility(View.GONE);
            }
            v_maxLine.setVisibility(View.GONE);
            v_shortLine.setVisibility(View.GONE);
        }
    }

    /**
     * 上报回复评论
     * @param holder viewHolder
     * @param info 被回复的评论数据
     * @param position 位置
     */
    public void postReplyEvent(BaseViewHolder holder, ChildrenInfo info, int position){
        if (holder != null && info != null) {
            // Position 0 is posted as level 0 and every other position as level 1, with the
            // position and the item passed along.
            if (position != 0) {  //二级回复一级
                EventBus.getDefault().post(new ReplyEvent(1, position, info));
            } else {//一级评论
                EventBus.getDefault().post(new ReplyEvent(0, position, info));
            }
        }
    }
}
