/*
 * Binds a video post row in search results. It shows the first video thumbnail as the cover, the
 * post text and a username-and-time line, and a tap on rl_video_layout opens the post's detail
 * screen. Any exception while binding is printed, and the steps after it are skipped.
 */
package com.drararel.www.module.community.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.User;
import com.drararel.www.bean.Video;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class SearchPostVideoItemProvider extends BaseItemProvider<PostItem, BaseViewHolder> {

    private int viewType;

    public SearchPostVideoItemProvider(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.item_search_post_video_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, final PostItem item, int position) {
        try {
            Video video = item.video;
            // Only the first entry of video.thumbnail is shown. With no video or an empty
            // thumbnail list, the cover view is left untouched.
            if (video != null && ListUtils.size(video.thumbnail) > 0) {
                ImageView ivSearchCover = helper.getView(R.id.iv_search_post_cover);
                GlideUtil.loadImage(mContext, video.thumbnail.get(0), ivSearchCover);
            }
            helper.setText(R.id.tv_search_post_text, TextUtils.isEmpty(item.text) ? "" : item.text);
            User user = item.u;
            String tailInfo = "";
            // The string resource is filled with the user name, then passtime. A missing user
            // leaves the line blank.
            if (user != null) {
                tailInfo = String.format(mContext.getResources().getString(R.string.str_username_date), user.name, item.passtime);
            }
            helper.setText(R.id.tv_search_post_date, TextUtils.isEmpty(tailInfo) ? "" : tailInfo);
            // The listener is reset on each bind so the tap opens the post currently bound to this
            // recycled row.
            helper.getView(R.id.rl_video_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostUtil.openPostDetail(mContext, item);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
