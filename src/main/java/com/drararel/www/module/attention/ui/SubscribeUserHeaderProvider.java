/*
 * Renders the header row of the subscribe-user list: a flow layout of category tags built from the
 * item's typeList, plus a change button. A tag click restyles the tags so only the clicked one
 * looks pressed, stores its type id and index in this provider's fields, and posts a TAG refresh
 * event on EventBus. The change button posts an UPDATE event carrying the same stored pair. While
 * binding, the tag adapter also writes selectedTypeId for every checked TypeInfo, so the last
 * checked tag bound wins until a click replaces it.
 */
package com.drararel.www.module.attention.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.RecommendTypeData;
import com.drararel.www.bean.SubscribeUserData;
import com.drararel.www.module.attention.model.BDJRefreshAttentionEvent;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.ViewUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubscribeUserHeaderProvider extends BaseItemProvider<SubscribeUserData.SubscribeUserItem, BaseViewHolder> {
    /**
     * Returned as the view type. The constructor supplies it so that the registering adapter
     * chooses the number.
     */
    private int itemType;
    /**
     * These fields are shared by the tag adapter, selectTag and the change button. They live on
     * the provider rather than on the item, so every header this provider binds shares one
     * selection.
     */
    private int selectedTypeId;
    /**
     * Starts at 0 and changes only when a tag is clicked. Binding checked tags does not update it.
     */
    private int selectedPosition;

    public SubscribeUserHeaderProvider(int layoutType) {
        this.itemType = layoutType;
    }

    @Override
    public int viewType() {
        return itemType;
    }

    @Override
    public int layout() {
        return R.layout.item_subscribe_user_header_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, SubscribeUserData.SubscribeUserItem item, int layoutPosition) {
        try {
            // With an empty typeList nothing is bound, and the view keeps whatever adapter and
            // listeners an earlier binding left on it.
            if (item == null || ListUtils.size(item.typeList) == 0) return;
            TagFlowLayout tl_subscribe_list = (TagFlowLayout) helper.getView(R.id.tl_subscribe_list);
            tl_subscribe_list.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The clicked view's id is set to its position so that selectTag can match it
                    // against the ids that getView gave each TextView.
                    view.setId(position);
                    selectTag(view, parent, item.typeList, position);
                    // Returning true marks the click as handled by this listener.
                    return true;
                }
            });
            tl_subscribe_list.setAdapter(new TagAdapter<RecommendTypeData.TypeInfo>(item.typeList) {
                @Override
                public View getView(FlowLayout parent, int position, RecommendTypeData.TypeInfo typeInfo) {
                    // The flow layout wraps each returned view in a TagView, which is why
                    // selectTag reads getChildAt(0) to reach this TextView.
                    TextView tagView = (TextView) View.inflate(SubscribeUserHeaderProvider.this.mContext, R.layout.tv_category, null);

                    // 添加编号,方便后续展示选中的 tag 信息
                    tagView.setId(position);
                    tagView.setText(TextUtils.isEmpty(typeInfo.name) ? "" : typeInfo.name);

                    // Only the pressed style is applied here, and unchecked tags keep the look of
                    // the inflated layout. For example, with typeList [A unchecked, B checked],
                    // only B is highlighted and selectedTypeId becomes B.id.
                    if (typeInfo.isChecked) {
                        tagView.setBackgroundResource(R.drawable.icon_category_press_shape);
                        tagView.setTextColor(SubscribeUserHeaderProvider.this.mContext.getResources().getColor(R.color.color_ffffff));
                        selectedTypeId = item.typeList.get(position).id;
                    }
                    return tagView;
                }
            });
            RelativeLayout rl_change_layout = (RelativeLayout) helper.getView(R.id.rl_change_layout);
            rl_change_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ViewUtils.isFastClickWithin(1500) reports a repeat tap, the click is
                    // ignored, which throttles refresh events.
                    if (ViewUtils.isFastClickWithin(1500)) return;

                    MobclickAgentUtil.getInstance().reportEvent(SubscribeUserHeaderProvider.this.mContext, "commenduser_change_click", "推荐关注_换一换点击量");
                    // Sends whatever type id and position are stored at click time, either from
                    // the last tag click or from binding.
                    EventBus.getDefault().post(new BDJRefreshAttentionEvent(selectedTypeId, selectedPosition, BDJRefreshAttentionEvent.EventType.UPDATE));
                }
            });
        } catch (Exception e) {
            // A failure while binding is only printed, which can leave the header partly bound.
            e.printStackTrace();
        }
    }

    /**
     * 选择标签更新数据
     */
    private void selectTag(View view, FlowLayout parent, List<RecommendTypeData.TypeInfo> typeList, int position) {
        // Walks every child of the flow layout. The child whose id matches gets the pressed style
        // and has its type id and index stored, and every other child is reset to the normal
        // style. Because ids equal positions, clicking position 2 of four tags resets children 0,
        // 1 and 3 and posts typeList.get(2).id with position 2.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TagView tagView = (TagView) parent.getChildAt(i);
            TextView tvCategory = (TextView) tagView.getChildAt(0);
            if (view.getId() == tvCategory.getId()) {
                tvCategory.setBackgroundResource(R.drawable.icon_category_press_shape);
                tvCategory.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                selectedTypeId = typeList.get(i).id;
                selectedPosition = i;
                MobclickAgentUtil.getInstance().reportEvent(mContext, "commenduser_menu_click", "推荐分类选择量");
                // The event is posted inside the loop, once for each matching child. With unique
                // position ids that is one post per click.
                EventBus.getDefault().post(new BDJRefreshAttentionEvent(selectedTypeId, selectedPosition, BDJRefreshAttentionEvent.EventType.TAG));
            } else {
                tvCategory.setBackgroundResource(R.drawable.icon_category_normal_shape);
                tvCategory.setTextColor(mContext.getResources().getColor(R.color.color_888888));
            }
        }
    }
}
