/*
 * Binds a text-only post row in search results. It shows the post text and a username-and-time
 * line, and a tap on rl_text_layout opens the post's detail screen. Any exception while binding is
 * printed, and the steps after it are skipped.
 */
package com.drararel.www.module.community.ui;

import android.text.TextUtils;
import android.view.View;

import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.User;
import com.drararel.www.utils.PostUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class SearchPostTextItemProvider extends BaseItemProvider<PostItem, BaseViewHolder> {

    private int viewType;

    public SearchPostTextItemProvider(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.item_search_post_text_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, final PostItem item, int position) {
        try {
            // Null or empty text is set as an empty string so a recycled row does not keep the old
            // text.
            helper.setText(R.id.tv_search_post_text, TextUtils.isEmpty(item.text) ? "" : item.text);
            User user = item.u;
            String tailInfo = "";
            // The string resource takes the user name, then passtime. With no user the tail line
            // is blank.
            if (user != null) {
                tailInfo = String.format(mContext.getResources().getString(R.string.str_username_date), user.name, item.passtime);
            }
            helper.setText(R.id.tv_search_post_date, TextUtils.isEmpty(tailInfo) ? "" : tailInfo);
            // The listener is replaced on every bind, so the tap always opens the item bound here.
            helper.getView(R.id.rl_text_layout).setOnClickListener(new View.OnClickListener() {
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
