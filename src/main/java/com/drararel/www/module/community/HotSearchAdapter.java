/*
 * Draws the hot search list. Every row holds both a history part and a hot keyword part, and
 * convert hides one of them according to the item's isHeader flag. The history part reads the
 * stored keyword list itself on each bind, while a hot row takes its rank from its place in the
 * adapter's data. Taps on either part go out only as bus events, so the adapter holds no reference
 * to the search screen.
 */
package com.drararel.www.module.community;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.HotSearchResult;
import com.drararel.www.module.community.model.BDJClickTagEvent;
import com.drararel.www.utils.SPSynClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 热门搜索adapter. Every row uses one layout with two parts: the header item (isHeader, put at
 * position 0 by SearchPostListFrg when a search history exists) shows the history keywords as
 * tags with a clear button; every other item shows one hot keyword with its rank and count.
 * A tap on a history tag or a hot keyword posts a BDJClickTagEvent with that keyword, which the
 * search screen turns into a search.
 */
public class HotSearchAdapter extends BaseQuickAdapter<HotSearchResult.HotInfo, BaseViewHolder> {

    /** SharedPreferences key of the search history, newest first; shared with CommunitySearchAct. */
    static final String HISTORY_KEY = "history_key";

    /** Ranks up to this one are drawn in the highlight colour. */
    private static final int TOP_RANK = 3;

    public HotSearchAdapter(@Nullable List<HotSearchResult.HotInfo> data) {
        super(R.layout.item_hot_search_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HotSearchResult.HotInfo item) {
        // An exception while binding one row is printed and the row keeps what was set so far, so
        // one bad item does not stop the list.
        try {
            if (item.isHeader) {
                // In this helper, setGone(id, true) means visible; here the history part shows and
                // the hot part is hidden.
                helper.setGone(R.id.ll_search_history_layout, true);
                helper.setGone(R.id.rl_hot_search_layout, false);
                bindHistory(helper, item);
            } else {
                helper.setGone(R.id.ll_search_history_layout, false);
                helper.setGone(R.id.rl_hot_search_layout, true);
                bindHotKeyword(helper, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored history keywords as tags. The clear button forgets the history and removes
     * the header row.
     */
    private void bindHistory(BaseViewHolder helper, final HotSearchResult.HotInfo item) {
        // Read from storage on every bind, so a keyword saved meanwhile shows at the next rebind;
        // the tag click listener below uses this same list.
        final List<String> history = new SPSynClient().getList(HISTORY_KEY, String.class);
        TagFlowLayout historyTags = helper.getView(R.id.tfl_search_history);
        historyTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Positions outside the list are ignored.
                if (position >= 0 && position < history.size()) {
                    postKeyword(history.get(position));
                }
                return true;
            }
        });
        historyTags.setAdapter(new TagAdapter<String>(history) {
            @Override
            public View getView(FlowLayout parent, int position, String keyword) {
                TextView tagView = (TextView) View.inflate(mContext, R.layout.tv_category, null);
                tagView.setText(TextUtils.isEmpty(keyword) ? "" : keyword);
                return tagView;
            }
        });
        helper.getView(R.id.iv_search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored history is deleted first; the header row is then looked up by indexOf
                // at click time, not by its bind position.
                new SPSynClient().remove(HISTORY_KEY);
                remove(getData().indexOf(item));
            }
        });
    }

    /**
     * Rank counts the hot entries only, so the header row does not take a number.
     */
    private void bindHotKeyword(BaseViewHolder helper, final HotSearchResult.HotInfo item) {
        List<HotSearchResult.HotInfo> data = getData();
        // Example: with data [header, A, B], A is at index 1 and gets rank 1; without a header, A
        // is at index 0 and also gets rank 1.
        boolean hasHeader = !data.isEmpty() && data.get(0).isHeader;
        int index = data.indexOf(item);
        int rank = hasHeader ? index : index + 1;
        helper.setText(R.id.tv_hot_search_rank, String.valueOf(rank));
        // Example: ranks 1, 2 and 3 get color_ff2d55, and rank 4 gets color_999999.
        int rankColor = rank <= TOP_RANK ? R.color.color_ff2d55 : R.color.color_999999;
        helper.setTextColor(R.id.tv_hot_search_rank, mContext.getResources().getColor(rankColor));

        helper.setText(R.id.tv_hot_search_name, TextUtils.isEmpty(item.name) ? "" : item.name);
        // A count of zero or less hides the count view; its text is still set, so a recycled row
        // always holds the current number.
        helper.setGone(R.id.tv_hot_search_count, item.count > 0);
        helper.setText(R.id.tv_hot_search_count, String.valueOf(item.count));

        helper.getView(R.id.rl_hot_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postKeyword(item.name);
            }
        });
    }

    /**
     * Empty or null keywords are dropped, so no tag event ever carries an empty keyword.
     */
    private void postKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        EventBus.getDefault().post(new BDJClickTagEvent(keyword));
    }
}
