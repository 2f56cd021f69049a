package com.drararel.www.module.homepage.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.drararel.www.bean.PostItem;
import com.drararel.www.module.homepage.ui.PostAdImageItemProvider;
import com.drararel.www.module.homepage.ui.PostAdVideoItemProvider;
import com.drararel.www.module.homepage.ui.PostGifItemProvider;
import com.drararel.www.module.homepage.ui.PostImageItemProvider;
import com.drararel.www.module.homepage.ui.PostTextItemProvider;
import com.drararel.www.module.homepage.ui.PostVideoItemProvider;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.LogUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

/**
 * 文首栏目 帖子列表 适配器
 */
public class PostListAdapter extends MultipleItemRvAdapter {


    //==============================logTag==============================\\
    private String logTag = PostListAdapter.class.getSimpleName();
    //==============================属性==============================\\
    public  Activity activity;
    public int sourceType = -1;
    private List<PostItem> postList;
    private String category;

    /**
     * 构造数据适配器
     * @param data 帖子列表
     */
    public PostListAdapter(@Nullable List<PostItem> data,Activity activity,int sourceType,String category) {
        super(data);
        this.activity = activity;
        this.sourceType = sourceType;
        this.category = category;
        this.postList = data;

        finishInitialize();
    }

    /**
     * 【calculates item type】
     *
     * @param item obj
     * @return int
     */
    @Override
    protected int getViewType(Object item) {
        return resolveItemType((PostItem) item);
    }



    /**
     * 根据帖子的type返回viewType
     * @return
     */
    protected int resolveItemType(PostItem post){
        // Any post whose type is null, empty or not listed below falls back to 1, so it is drawn
        // by the text provider instead of failing to find a provider.
        int viewType = 1;

        String dataType = post.type;

        if (TextUtils.isEmpty(dataType))
            return viewType;

        // These numbers must match the ids the providers are registered with in a(); a value with
        // no registered provider has nothing to draw it.
        switch (dataType){
            case "text":
                viewType = 1;
                break;
            case "image":
                viewType = 2;
                break;
            case "gif":
                viewType = 3;
                break;
            case "video":
                viewType = 4;
                break;
            case "post_ad_image":
                viewType = 9;
                break;
            case "post_ad_video":
                viewType = 10;
                break;
            default:
                break;
        }

        return viewType;
    }



    /**
     * 绑定已创建的ViewHolder
     * @param holder BaseViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * 添加条目提供者
     */
    @Override
    public void registerItemProvider() {
        // Each provider is registered under the view type that resolveItemType returns; changing a
        // number on one side only breaks that mapping. The ad providers get no sourceType or
        // category.
        mProviderDelegate.registerProvider(new PostTextItemProvider(1,activity,sourceType,category));
        mProviderDelegate.registerProvider(new PostImageItemProvider(2,activity,sourceType,category));
        mProviderDelegate.registerProvider(new PostGifItemProvider(3,activity,sourceType,category));
        mProviderDelegate.registerProvider(new PostVideoItemProvider(4,activity,sourceType,category));
        mProviderDelegate.registerProvider(new PostAdImageItemProvider(9,activity));
        mProviderDelegate.registerProvider(new PostAdVideoItemProvider(10,activity));

    }


    /**
     * Holds the adapter position of the last holder that was counted, so one position attaching
     * twice in a row is reported once.
     */
    int lastAttachedPosition = -1;
    /**
     * 视图被添加到窗口
     * @param holder
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        try {
            int itemType = holder.getItemViewType();
            String postType = "";
            // Only sourceType 100 sends an analytics event; every other source goes straight to
            // the base attach handling.
            if (sourceType == 100  ){
                if (lastAttachedPosition != holder.getAdapterPosition()){
                    // 文、图、动图、视频为帖子，其余为广告
                    switch (itemType){

                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            postType = "post";
                            break;

                        default:
                            postType = "ad";
                            break;
                    }
                    // postType is always set by the switch, so the "post" fallback for an empty
                    // value never applies here.
                    MobclickAgentUtil.getInstance().recordExposure(mContext,TextUtils.isEmpty(postType)?"post":postType);
                    lastAttachedPosition = holder.getAdapterPosition();
                    super.onViewAttachedToWindow(holder);
                }else{
                    super.onViewAttachedToWindow(holder);
                }
            }else{
                super.onViewAttachedToWindow(holder);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(logTag, "onViewAttachedToWindow:" + holder.getItemViewType());


    }

    /**
     * Called when a view created by this adapter has been recycled.
     *
     * <p>A view is recycled when a {@link LayoutManager} decides that it no longer
     * needs to be attached to its parent {@link RecyclerView}. This can be because it has
     * fallen out of visibility or a set of cached views represented by views still
     * attached to the parent RecyclerView. If an item view has large or expensive data
     * bound to it such as large bitmaps, this may be a good place to release those
     * resources.</p>
     * <p>
     * RecyclerView calls this method right before clearing ViewHolder's internal data and
     * sending it to RecycledViewPool. This way, if ViewHolder was holding valid information
     * before being recycled, you can call {@link ViewHolder#getAdapterPosition()} to get
     * its adapter position.
     *
     * @param holder The ViewHolder containing the view that was recycled
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The cast assumes every holder this adapter creates is a BaseViewHolder; any other holder
        // throws ClassCastException.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        releaseViewHolder(baseViewHolder);
    }


    /**
     * 释放ViewHolder
     * @param holder
     */
    public void releaseViewHolder(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // RecyclerView's attach callback is routed to a(BaseViewHolder), so the counting logic
        // runs on every attach.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        onViewAttachedToWindow(baseViewHolder);
    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     *
     * <p>Becoming detached from the window is not necessarily a permanent condition;
     * the consumer of an Adapter's views may choose to cache views offscreen while they
     * are not visible, attaching and detaching them as appropriate.</p>
     *
     * @param holder Holder of the view being detached
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
         // Same cast assumption as onViewRecycled.
         detachHolder((BaseViewHolder) holder);
    }

    public void detachHolder(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LogUtils.debug(logTag, "onViewDetachedFromWindow:" + holder.getItemViewType());

    }

}
