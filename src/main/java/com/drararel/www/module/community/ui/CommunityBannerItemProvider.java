/*
 * Binds one community list row to an image carousel. It copies each banner entry's image into a
 * URL list, sets up and starts the Banner view, and on a page tap opens that entry's url in the
 * in-app web view activity. The adapter sends rows of the view type given at construction to this
 * provider. Any exception while binding is printed, and the steps after it are skipped.
 */
package com.drararel.www.module.community.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drararel.www.R;
import com.drararel.www.bean.CommunityItem;
import com.drararel.www.common.BDJWebViewAct;
import com.drararel.www.utils.ListUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CommunityBannerItemProvider extends BaseItemProvider<CommunityItem, BaseViewHolder> {

    private int viewType;
    /**
     * Reused across binds: it is cleared and refilled on each call, so its order matches
     * item.bannerList index for index.
     */
    private List<String> bannerUrls = new ArrayList<>();

    public CommunityBannerItemProvider(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.item_community_banner_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, CommunityItem item, int position) {
        bindBanner(helper, item, position);
    }

    private void bindBanner(BaseViewHolder helper, final CommunityItem item, int position) {
        try {
            // A banner list of size zero leaves the row as it is, with no carousel set up.
            if (ListUtils.size(item.bannerList) == 0) {
                return;
            }
            final Banner banner = helper.getView(R.id.b_banner);
            if (banner == null) {
                return;
            }
            // Clear first so the previous row's URLs are not carried into this carousel.
            bannerUrls.clear();
            for (int i = 0; i < item.bannerList.size(); i++) {
                bannerUrls.add(item.bannerList.get(i).image);
            }
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new BannerGlideImageLoader());
            banner.setImages(bannerUrls);
            banner.setBannerAnimation(Transformer.DepthPage);//设置动画效果
            banner.isAutoPlay(false);
            banner.setDelayTime(1500);
            banner.setIndicatorGravity(6);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The tapped position indexes item.bannerList, which lines up with the pages
                    // because bannerUrls was filled in the same order. An entry with an empty url
                    // ignores the tap.
                    String url = item.bannerList.get(position).url;
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Intent intent = new Intent(mContext, BDJWebViewAct.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            });
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
