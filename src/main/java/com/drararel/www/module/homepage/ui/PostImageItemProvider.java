/*
 * Renders a post that carries a picture as one row type in a multi-type list adapter. The
 * constructor takes the screen size once, and convert runs on each bind: shared post fields are
 * bound through PostUtil first, then the picture, its long-picture badge and its click targets,
 * and last a show event is queued with ReportManager. The other constructors add a show flag or a
 * source string, which are passed on to PostUtil.
 */
package com.drararel.www.module.homepage.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.report.PostShow;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.PostUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class PostImageItemProvider extends BaseItemProvider<PostItem, BaseViewHolder> {

    private String tag = PostImageItemProvider.class.getSimpleName();

    private int itemViewType;
    private int imageWidth;
    private int imageMaxHeight;
    private Activity activity;
    private String source;
    private boolean showFlag;
    public int mode = -1;

    public PostImageItemProvider(int viewType,Activity activity,int mode) {
        this.activity = activity;
        itemViewType = viewType;
        this.mode = mode;
        // Takes three quarters of the screen height and the full screen width; for example, a
        // 1080x1920 screen gives 1440 and 1080.
        imageMaxHeight = DensityUtil.getScreenSize(activity)[1] * 3 / 4;
        imageWidth = DensityUtil.getScreenSize(activity)[0];
    }

    public PostImageItemProvider(int viewType,Activity activity,boolean showFlag,int mode){
        // This chaining leaves showFlag false in the other constructors and source null unless the
        // source constructor is used.
        this(viewType, activity,mode);
        this.showFlag = showFlag;
    }

    public PostImageItemProvider(int viewType,Activity activity,int mode,String source) {
        this(viewType, activity,mode);
        this.source = source;
    }

    @Override
    public int viewType() {
        return itemViewType;
    }

    @Override
    public void convert(BaseViewHolder helper, PostItem data, int position) {
        // The shared binding runs before bindImage, so the image-specific settings below are
        // applied after it.
        PostUtil.bindPostItem(activity, helper,data,showFlag,position,mode,source, "list");
        bindImage(helper, data, position);
        PostShow postShow = new PostShow();
        // The report type comes from both the post's type code and the post itself.
        postShow.setType(ReportManager.shareInstance().getReportType(data.type, data));
        ReportManager.shareInstance().addPostShow(data, postShow);
    }

    private void bindImage(BaseViewHolder helper, final PostItem data, int position) {
        try{

            LogUtil.info(tag," 帖子名称： " + data.text + "  帖子内容：" + data.toString());

            ImageView imageView = helper.getView(R.id.iv_picture);
            PostUtil.bindImageThumbnail(mContext,data,imageView);
            if(data.image == null){
                helper.getView(R.id.ll_image_type_layout).setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.background_card);
            }
            // Rows are recycled, so the badge's visibility is set on every bind; it shows only
            // when an image exists and long_picture equals 1.
            if(data.image != null && data.image.long_picture == 1){
                helper.setText(R.id.tv_image_type,"长图");
                helper.getView(R.id.ll_image_type_layout).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.ll_image_type_layout).setVisibility(View.GONE);
            }
            PostUtil.setFullPageListener(mContext,imageView, data,source,"list");
            RelativeLayout imageLayout = helper.getView(R.id.rl_image);
            RelativeLayout headLayout = helper.getView(R.id.rl_head_layout);
            LinearLayout coverLayout = helper.getView(R.id.ll_post_item_image_layout);
            // The header, cover and image areas are each wired to open the post's detail view.
            PostUtil.setOpenDetailOnView(mContext,headLayout,data);
            PostUtil.setOpenDetailOnLayout(mContext,data,coverLayout);
            PostUtil.setOpenDetailOnView(mContext,imageLayout,data);

        }catch (Exception e ){
            e .printStackTrace();
        }

    }

    @Override
    public int layout() {
        return R.layout.item_post_image_layout;
    }
}
