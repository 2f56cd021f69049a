/*
 * Binds one comment row whose media is a GIF in a post's comment list. convert runs bindUser and
 * then bindHotAndSplitLine, and shows a banner ad container only for items flagged isNew. It reads
 * neighbouring items from the adapter's shared mData: the first item's postItem id for
 * second-level comments, and the next item's type to hide dividers before an exemption row.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.drararel.www.R;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.CommentUser;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.utils.image.MyImageView;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class CommentGifItemProvider extends BaseItemProvider<CommentItem, BaseViewHolder> {

    private int viewType;

    public CommentGifItemProvider(int viewType){
        this.viewType = viewType;
    }

    @Override
    public int viewType() {
        return viewType;
    }


    @Override
    public int layout() {
        return R.layout.item_comment_gif_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentItem item, int position) {
        if (item == null) return;
        // An exception in either binder or in the ad load is printed and swallowed, and the steps
        // after the failing one are skipped.
        try {
            bindUser(helper,item, position);
            bindHotAndSplitLine(helper, item, position);
            //广告
            RelativeLayout adBannerContainer = (RelativeLayout) helper.getView(R.id.ad_banner_container);
            // The container is hidden first so that a recycled view from an isNew row does not
            // keep showing an ad.
            adBannerContainer.setVisibility(View.GONE);
            if (item.isNew) {
                adBannerContainer.setVisibility(View.VISIBLE);
                PostUtil.loadBannerAd(mContext, adBannerContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定用户数据
     */
    public void bindUser(BaseViewHolder holder, CommentItem item, int position) {
        if (item == null) return;
        final CommentUser user = item.user;
        if (user != null) {
            MyImageView iv_icon = (MyImageView) holder.getView(R.id.iv_comment_head);
            GlideUtil.loadAvatar(mContext, user.profile_image, iv_icon);
            holder.setText(R.id.tv_comment_username,user.username);
        }
        if (!TextUtils.isEmpty(item.content)){
            holder.getView(R.id.tv_comment_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_comment_content,item.content);
        } else {
            holder.getView(R.id.tv_comment_content).setVisibility(View.GONE);
        }

        // Only the thumbnail list is checked; images must also hold an entry, or get(0) throws and
        // convert's catch ends the binding.
        if (item.gif != null && ListUtils.size(item.gif.thumbnail) > 0) {
            final String thumbnail = item.gif.thumbnail.get(0);
            final String image = item.gif.images.get(0);
            MyImageView iv_img = (MyImageView) holder.getView(R.id.iv_comment_img);
            // The thumbnail is shown in the list, and the full image is opened only on tap.
            GlideUtil.loadHighPriority(mContext, thumbnail,iv_img);
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(image)) return;
                    PhotoPreviewAct.start(mContext, PhotoPreviewAct.buildPreviewData(PrevieMediaType.GIF, image));
                }
            });
        }

        holder.getView(R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a user the tap is ignored; user.id is passed on unchecked.
                if (user == null) return;
                PostUtil.openUserProfile(mContext, user.id);
            }
        });
        PostUtil.bindCommentVotes(item, holder);
        // The list's first item carries the post, and its id is used to bind this comment's
        // second-level replies.
        CommentItem commentItem = mData.get(0);
        if (commentItem != null && commentItem.postItem != null) {
            PostUtil.bindSecondComments(mContext, item, commentItem.postItem.id, holder);
        }
    }


    private void bindHotAndSplitLine(BaseViewHolder holder, CommentItem item, int position) {
        View v_maxLine = holder.getView(R.id.v_match_line);
        View v_shortLine = holder.getView(R.id.v_short_line);
        MyImageView iv_hot = (MyImageView) holder.getView(R.id.iv_hot_bg);
        //显示热门评论icon
        if (item.isShowHotIcon) {
            iv_hot.setVisibility(View.VISIBLE);
        } else {
            iv_hot.setVisibility(View.GONE);
        }

        // A splitLine of 1 selects the full-width divider; any other value selects the short one.
        if (item.splitLine == 1) {
            v_maxLine.setVisibility(View.VISIBLE);
            v_shortLine.setVisibility(View.GONE);
        } else {
            v_maxLine.setVisibility(View.GONE);
            v_shortLine.setVisibility(View.VISIBLE);
        }

        if (item.isNew) {
            holder.getView(R.id.tv_new_comment_hint).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_new_comment_hint).setVisibility(View.GONE);
        }
        // 列表最后一条或下一条类型为 exemption 时隐藏分割线
        if (position == mData.size() - 1 || (position < mData.size() - 1 && TextUtils.equals(mData.get(position + 1).type, "exemption"))) {
            // This runs after the splitLine choice and overrides it; for example, with 5 rows,
            // position 2 hides both lines when row 3 is an exemption, and position 4 always hides
            // them.
            v_maxLine.setVisibility(View.GONE);
            v_shortLine.setVisibility(View.GONE);
        }
    }
}
