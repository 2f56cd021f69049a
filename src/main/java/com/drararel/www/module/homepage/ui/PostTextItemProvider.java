/*
 * Binds a text-only post row in a list by handing all view work to PostUtil.bindPostItem and then
 * recording a show event for the post with the ReportManager singleton. The three constructors
 * differ only in whether showDetail or source is set; the one not given stays false or null when
 * passed to the binder.
 */
package com.drararel.www.module.homepage.ui;

import android.app.Activity;

import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.report.PostShow;
import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.PostUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class PostTextItemProvider extends BaseItemProvider<PostItem,BaseViewHolder> {
    private Activity activity;
    private String source;
    private int viewType;
    /**
     * Set by every constructor and passed to the binder alongside the adapter position pos that
     * convert receives, so both positions reach it.
     */
    public int position = -1;
    private boolean showDetail;

    public PostTextItemProvider(int viewType,Activity activity,int pos){
        this.viewType = viewType;
        this.position = pos;
        this.activity = activity;
    }

    public PostTextItemProvider(int viewType,Activity activity,boolean showDetail,int pos){
        this(viewType,activity,pos);
        this.showDetail = showDetail;
    }

    public PostTextItemProvider(int viewType,Activity activity,int pos,String source){
        this(viewType,activity,pos);
        this.source = source;
    }

    @Override
    public int layout() {
        return R.layout.item_post_text_layout;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public void convert(BaseViewHolder holder, PostItem item, int pos) {
        LogUtil.info("item","PostTextItemProvider convert");
        PostUtil.bindPostItem(activity,holder,item,showDetail,pos,
                this.position,source,"list");
        // Runs after the row is bound on every convert call; the report type comes from
        // getReportType using both the item's type field and the item itself.
        PostShow postShow = new PostShow();
        postShow.setType(ReportManager.shareInstance().getReportType(item.type,item));
        ReportManager.shareInstance().addPostShow(item,postShow);
    }
}
