/*
 * Binds a community theme row: an optional rounded cover image, a bold theme name and a one-line
 * description, with text fields set blank when their source is empty.
 */
package com.drararel.www.module.community.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.CommunityItem;
import com.drararel.www.utils.image.GlideUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class CommunityNormalItemProvider extends BaseItemProvider<CommunityItem, BaseViewHolder> {

    private int viewType;

    public CommunityNormalItemProvider(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.item_community_normal_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, CommunityItem item, int position) {
        // A null item leaves the recycled row exactly as it was.
        if (item == null) {
            return;
        }
        // The cover loads only when image_list is a non-empty string, and is passed straight to
        // the loader with a radius of 30.
        if (!TextUtils.isEmpty(item.image_list)) {
            ImageView ivThemeCover = helper.getView(R.id.iv_theme_cover);
            GlideUtil.loadRoundedImageWithRadius(mContext, item.image_list, ivThemeCover, 30);
        }

        TextView tvThemeName = helper.getView(R.id.tv_theme_name);
        tvThemeName.getPaint().setFakeBoldText(true);
        tvThemeName.setText(TextUtils.isEmpty(item.theme_name) ? "" : item.theme_name);
        // The description falls back from info to tail. With info "" and tail "Hot" it shows
        // "Hot", and when both are empty it shows an empty string.
        String themeDesc = item.info;
        if (TextUtils.isEmpty(themeDesc)) {
            themeDesc = item.tail;
        }
        helper.setText(R.id.tv_theme_desc, TextUtils.isEmpty(themeDesc) ? "" : themeDesc);
    }
}
