/*
 * Shows the system message list with pull-to-refresh and load-more. The refresh layout's callbacks
 * ask the presenter for messages with type 2 (refresh) or 3 (load more), and the presenter answers
 * through showMessages or showError with the same type. The activity keeps one messages list that
 * it clears on refresh, appends to on both types, and hands to SysMsgAdapter each time. Load-more
 * stays off until the first successful response, and the empty layout is shown only after a failed
 * refresh leaves no rows.
 */
package com.drararel.www.module.my.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.Msg;
import com.drararel.www.module.my.present.SysMsgPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.widget.ClassicsFooter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(SysMsgPresenter.class)
public class SysMsgAct extends SwipeBackAppAct implements ISysMsgView {

    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.srl_refresh)
    SmartRefreshLayout srlRefresh;
    @BindView(R.id.rl_empty_layout)
    RelativeLayout rlEmptyLayout;
    private List<Msg> messages = new ArrayList<>();
    private SysMsgAdapter adapter;
    @InjectPresenter
    SysMsgPresenter presenter;

    @Override
    protected Object createContentView() {
        return R.layout.act_sys_msg;
    }

    @Override
    protected void initView(Bundle state) {
        srlRefresh.setRefreshHeader(new MaterialHeader(context));
        srlRefresh.setRefreshFooter(new ClassicsFooter(context));
        // Stays disabled until showMessages runs, so a load-more can't be issued before the first
        // page arrives.
        srlRefresh.setEnableLoadMore(false);
        adapter = new SysMsgAdapter(this);
        rlv.setLayoutManager(new LinearLayoutManager(context));
        rlv.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                LogUtil.info("SysMsgAct", "onRefresh");
                // 2 = refresh
                presenter.loadMessages(2);
            }
        });
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                LogUtil.info("SysMsgAct", "onLoadMore");
                // 3 = load more
                presenter.loadMessages(3);
            }
        });
        // Starts the first load: autoRefresh triggers the refresh listener above, which requests
        // type 2.
        srlRefresh.autoRefresh();
    }

    /**
     * Bound to the back button by the generated view binding; it closes the activity.
     */
    @OnClick(R.id.rl_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void showMessages(int type, List<Msg> msgs) {
        // On refresh the old rows are dropped before the new ones are appended and the empty
        // layout is hidden; on load more the new rows are appended to those already shown.
        switch (type) {
            case 2:
                messages.clear();
                srlRefresh.finishRefresh();
                rlEmptyLayout.setVisibility(View.GONE);
                break;
            case 3:
                srlRefresh.finishLoadMore();
                break;
        }

        // Only "post" and "replay" messages are kept, and the "official" row that the presenter puts
        // first, which the adapter shows as row 0; other types are dropped. A null type would throw here.
        if(msgs.size() > 0) {
            for(int i = 0; i < msgs.size(); i++) {
                if(msgs.get(i).type.equals("post") || msgs.get(i).type.equals("replay") || msgs.get(i).type.equals("official")) {
                    messages.add(msgs.get(i));
                }
            }
        }
        // The same list instance is passed every time, and setMessages calls notifyDataSetChanged,
        // so the adapter redraws from it.
        adapter.setMessages(messages);
        srlRefresh.setEnableLoadMore(true);
    }

    @Override
    public void showError(int type, String error) {
        // The error text is always shown; then only the spinner that matches the request type is
        // stopped.
        ToastUtil.showShort(error);
        switch (type) {
            case 2:
                // The list is cleared and the adapter is notified; the empty layout appears only
                // when the adapter reports no rows.
                messages.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                srlRefresh.finishRefresh();
                if (adapter != null && adapter.getItemCount() <= 0) {
                    rlEmptyLayout.setVisibility(View.VISIBLE);
                }
                break;
            // A failed load more leaves the rows already shown untouched.
            case 3:
                srlRefresh.finishLoadMore();
                break;
        }
    }
}
