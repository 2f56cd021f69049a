/*
 * Binds a post-list row for a GIF post. convert first fills the shared post fields through
 * PostUtil.bindPostItem, then sets up the GIF thumbnail and its full-page and detail click
 * handlers, and finally hands a PostShow for the item to ReportManager. The constructors fix the
 * view type and source type, plus either the header flag or a source string that is passed on to
 * PostUtil. pickFirstUrl is used only to build a log line.
 */
package com.drararel.www.module.homepage.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drararel.www.R;
import com.drararel.www.bean.Gif;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.report.PostShow;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.MyImageView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public class PostGifItemProvider extends BaseItemProvider<PostItem, BaseViewHolder> {

    private int itemType;
    private Activity activity;
    private String tag = "PostGifItemProvider";
    /**
     * Passed unchanged to PostUtil.bindPostItem on every bind.
     */
    public int sourceType = -1;
    private int imageHeight;
    private int imageWidth;
    private boolean showHeader;
    private String source;

    public PostGifItemProvider(int itemType, Activity activity,int sourceType) {
        this.activity = activity;
        this.itemType = itemType;
        this.sourceType = sourceType;
        // Derived from the screen size at construction. For example, a 1080x1920 screen gives
        // imageWidth 1080 and imageHeight 1920 * 3 / 4 = 1440.
        imageHeight = DensityUtil.getScreenSize(activity)[1] * 3 / 4;
        imageWidth = DensityUtil.getScreenSize(activity)[0];
    }

    /**
     * showHeader is only set through this constructor; with the other two it stays false.
     */
    public PostGifItemProvider(int itemType, Activity activity, boolean showHead,int sourceType) {
        this(itemType,activity,sourceType);
        showHeader = showHead;
    }


    /**
     * source is only set through this constructor; otherwise it is null when passed to PostUtil.
     */
    public PostGifItemProvider(int itemType, Activity activity,int sourceType,String source) {
        this(itemType,activity,sourceType);
        this.source = source;
    }

    @Override
    public int viewType() {
        return itemType;
    }

    @Override
    public void convert(BaseViewHolder helper, PostItem postItem, int position) {

        // The shared post fields are bound before the GIF-specific views, with "list" as the
        // context string.
        PostUtil.bindPostItem(activity, helper, postItem, showHeader, position, sourceType,source,"list");
        bindGifImage(helper, postItem,position);

        // A PostShow is built and handed to ReportManager on every convert call, including rebinds
        // of the same item while scrolling.
        PostShow postShow =new PostShow();
        postShow.setType(ReportManager.shareInstance().getReportType(postItem.type,postItem));
        ReportManager.shareInstance().addPostShow(postItem,postShow);
    }

    private void bindGifImage(BaseViewHolder helper, final PostItem data,
                              int i) {

        MyImageView ivPicture = helper.getView(R.id.iv_picture);

        // The thumbnail is requested before the null check, so a post without a gif still goes
        // through bindGifThumbnail first.
        PostUtil.bindGifThumbnail(mContext, data, ivPicture);

        Gif gif = data.gif;
        // With no gif, the type badge is hidden and a placeholder background overrides the
        // thumbnail. The click handlers below are still attached.
        if(gif == null){
            helper.getView(R.id.ll_image_type_layout).setVisibility(View.GONE);
            ivPicture.setImageResource(R.drawable.background_card);
        }

        RelativeLayout rlGif = helper.getView(R.id.rl_gif);
        // The GIF area opens the full-page view with the same source and "list" context used in
        // convert.
        PostUtil.setFullPageListener(mContext, rlGif, data,source,"list");

        final RelativeLayout rlHeadLayout = helper.getView(R.id.rl_head_layout);
        final LinearLayout llGifLayout = helper.getView(R.id.ll_post_item_gif_layout);

        // The GIF body and the header both open the post detail for this item.
        PostUtil.setOpenDetailOnView(mContext, llGifLayout, data);
        PostUtil.setOpenDetailOnView(mContext, (View) rlHeadLayout, data);

        // When gif is null, the logged URL is empty.
        LogUtil.info(tag,
                "position:" + i + "  data.text:" + data.text + "url:"
                        + (gif == null ? "" : pickFirstUrl(gif.images)));
    }


    /**
     * Returns the first non-empty URL among the first two entries. For example, ["", "b"] gives
     * "b", ["a", "b"] gives "a", and an empty list gives "".
     */
    private String pickFirstUrl(List<String> images) {
        String url = "";
        if (ListUtils.size(images) > 0
                && !TextUtils.isEmpty(images.get(0))) {
            url = images.get(0);
        } else if (ListUtils.size(images) > 1
                && !TextUtils.isEmpty(images.get(1))) {
            url = images.get(1);
        }
        return url;
    }

    @Override
    public int layout() {
        return R.layout.item_post_gif_layout;
    }
}
