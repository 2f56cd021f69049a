/*
 * Shows the official messages in a pull-to-refresh list driven by BaisiMsgPresenter: the refresh
 * layout asks for type 2 or 3, and the presenter answers through showMessages with a list or
 * showTip with a message, passing the same type back. Type 2 replaces the list and ends the
 * refresh, while any other type appends and ends the load-more. The empty layout appears only
 * after a failed refresh with nothing loaded, and an automatic refresh at start loads the first
 * page.
 */
package com.drararel.www.module.my.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.Msg;
import com.drararel.www.module.my.present.BaisiMsgPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.utils.DateUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.ClassicsFooter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The official messages, opened from the first row of the system messages; pull to refresh
 * reloads (type 2) and pulling up appends (type 3).
 */
@CreatePresenter(BaisiMsgPresenter.class)
public class BaisiMsgAct extends SwipeBackAppAct implements IBaisiMsgView {
    @InjectPresenter
    BaisiMsgPresenter presenter;

    private SmartRefreshLayout srlRefresh;
    private View rlEmptyLayout;
    private final List<Msg> messages = new ArrayList<>();
    /**
     * Reuses SysMsgAdapter's row holder and layout; every row gets the same icon and sender title,
     * and only the body and time differ.
     */
    private final RecyclerView.Adapter<SysMsgAdapter.ViewHolder> adapter = new RecyclerView.Adapter<SysMsgAdapter.ViewHolder>() {
        @NonNull
        @Override
        public SysMsgAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SysMsgAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sys_msg, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SysMsgAdapter.ViewHolder holder, int position) {
            Msg msg = messages.get(position);
            GlideUtil.loadImageResource(context, R.mipmap.icon_new, holder.head);
            holder.username.setText("官方消息");
            holder.msg.setText(msg.body);
            // A message from today shows only its time, and an older one its month and day.
            holder.date.setText(DateUtil.convertFormat(msg.ctime,
                    DateUtil.isToday(msg.ctime) ? DateUtil.timeFormat : DateUtil.monthDayFormat));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    };

    @Override
    protected Object createContentView() {
        return R.layout.act_sys_msg;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        rlEmptyLayout = findViewById(R.id.rl_empty_layout);
        RecyclerView rlv = (RecyclerView) findViewById(R.id.rlv);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlRefresh.setRefreshHeader(new MaterialHeader(context));
        srlRefresh.setRefreshFooter(new ClassicsFooter(context));
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMessages(2);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMessages(3);
            }
        });
        rlv.setLayoutManager(new LinearLayoutManager(context));
        rlv.setAdapter(adapter);
        // Starting with a refresh triggers onRefresh, so the first load is type 2 and fills the
        // empty list.
        srlRefresh.autoRefresh();
    }

    @Override
    public void showMessages(int type, List<Msg> list) {
        // Any type other than 2 is treated as a load-more result and appended to the list.
        if (type == 2) {
            messages.clear();
            srlRefresh.finishRefresh();
        } else {
            srlRefresh.finishLoadMore();
        }
        messages.addAll(list);
        // Any delivered result, even an empty list, hides the empty layout.
        rlEmptyLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showTip(int type, String msg) {
        // The toast shows for both types; only a failed refresh updates the empty layout, which
        // shows only when no message is held from before.
        ToastUtil.showShort(msg);
        if (type == 2) {
            srlRefresh.finishRefresh();
            rlEmptyLayout.setVisibility(ListUtils.size(messages) == 0 ? View.VISIBLE : View.GONE);
        } else {
            srlRefresh.finishLoadMore();
        }
    }
}
