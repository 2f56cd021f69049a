/*
 * Fills a GridView with ad items and shows at most the first eight. Each cell is a freshly
 * inflated view tagged with its Html5AdItem. Two things decide whether the item name appears as a
 * label: the main switch, then a remote config flag. The icon loads asynchronously from its URL.
 * When the URL is empty or there is no network, a bundled default icon is used instead.
 */
package com.drararel.www.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.R;
import com.drararel.www.bean.Html5AdItem;
import com.drararel.www.util.ChangeTemeUtil;
import com.drararel.www.util.SisterUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Html5AdAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Html5AdItem> arrayList;
    private GridView gridView;
    /**
     * Remote config value read once in the constructor. "0" hides labels, and any other value,
     * including a missing one, shows them. A config change takes effect only for a new adapter.
     */
    String isShowText;

    public Html5AdAdapter(ArrayList<Html5AdItem> arraylist, Context context, GridView gridview) {
        this.arrayList = arraylist;
        this.context = context;
        this.gridView = gridview;
        isShowText = MobclickAgent.getConfigParams(context, "设置页_顶部HTML5广告_显示标签");
    }

    @Override
    public int getCount() {
        // Caps the count at eight. For example, 12 items report 8 and 5 items report 5, so items
        // past the eighth are never requested by the grid.
        return arrayList.size() <= 8 ? arrayList.size() : 8;
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call instead of reusing convertView, so every call
        // builds a full cell.
        View view = View.inflate(context, R.layout.html5_ad_item_layout, null);
        Html5AdItem html5AdItem = arrayList.get(position);
        // The item is stored as the cell's tag, so code that only holds the view can recover its
        // item.
        view.setTag(html5AdItem);
        AsyncImageView html5_ad_imageView = (AsyncImageView) view.findViewById(R.id.html5_ad_imageview);
        TextView html5_ad_text = (TextView) view.findViewById(R.id.html5_ad_text);
        // When the main switch is on, the label is hidden whatever isShowText says. The config
        // flag is checked only when the switch is off.
        if (SisterUtil.getMainSwitch(context)) {
            html5_ad_text.setVisibility(View.GONE);
        } else {
            if ("0".equals(isShowText)) {
                html5_ad_text.setVisibility(View.GONE);
            } else {
                html5_ad_text.setVisibility(View.VISIBLE);
                html5_ad_text.setTextColor(view.getResources().getColor(ChangeTemeUtil.more_text_color));
                html5_ad_text.setText(html5AdItem.getName());
            }
        }
        String icon_url = html5AdItem.getIcon();
        // The image view is tagged with its own URL before loading starts.
        html5_ad_imageView.setTag(icon_url);
        // Falls back to default_icon when there is no URL or no network. Otherwise the image loads
        // from cache or network, with transparent shown meanwhile.
        if (TextUtils.isEmpty(icon_url) || !SisterUtil.isNetworkAvailable(context)) {
            html5_ad_imageView.setImageResource(R.drawable.default_icon);
        } else {
        	html5_ad_imageView.setAsyncCacheImage(icon_url, R.color.transparent);
        }
        // The theme text colour is applied even when the label is hidden.
        setTheme(html5_ad_text);
        return view;
    }

    private void setTheme(TextView tv) {
        tv.setTextColor(context.getResources().getColor(ChangeTemeUtil.more_text_color));
    }
}
