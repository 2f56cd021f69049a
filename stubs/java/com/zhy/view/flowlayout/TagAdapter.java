// Stand-in for FlowLayout (com.zhy.view.flowlayout): supplies the items of a TagFlowLayout and builds one view per item.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a TagFlowLayout. getView builds the view of one item; the layout wraps it in a TagView.
 *
 * @param <T> item type
 */
public abstract class TagAdapter<T> {

    /**
     * There is no notifyDataChanged or selection hook here, so a changed list shows only after
     * setAdapter is called again.
     */
    private final List<T> tagDatas;

    public TagAdapter(List<T> datas) {
        this.tagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
