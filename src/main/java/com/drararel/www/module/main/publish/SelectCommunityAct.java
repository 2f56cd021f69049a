/*
 * Shows a list of communities for the user to pick from and hands the chosen one back to the
 * activity that started this screen. When the screen starts, initData asks the presenter for page
 * 1, and the presenter answers through showCommunities or showCommunitiesError. Those callbacks
 * refill the communityItems list that the adapter was built on, or reveal the empty layout.
 * Tapping a row returns that row's CommunityItem as a result under the key "plate" and closes the
 * screen. Cancel and back close it without setting a result.
 */
package com.drararel.www.module.main.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.CommunityData;
import com.drararel.www.bean.CommunityItem;
import com.drararel.www.module.community.CommunityAdapter;
import com.drararel.www.module.main.publish.present.SelectCommunityPresenter;
import com.drararel.www.module.main.publish.ui.ISelectCommunityView;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(SelectCommunityPresenter.class)
public class SelectCommunityAct extends SwipeBackAppAct implements ISelectCommunityView {
    @InjectPresenter
    SelectCommunityPresenter presenter;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.rv_plate_list)
    RecyclerView rv_plate_list;
    private CommunityAdapter adapter;
    @BindView(R.id.rl_empty_layout)
    RelativeLayout rl_empty_layout;
    /**
     * This list is handed to the adapter when it is built, and showCommunities refills the same
     * list object rather than creating a new one.
     */
    private List<CommunityItem> communityItems = new ArrayList<>();

    @Override
    protected Object createContentView() {
        return R.layout.act_select_community;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter has to be created here, before data arrives, because both showCommunities
        // and showCommunitiesError use it.
        adapter = new CommunityAdapter(communityItems);
        rv_plate_list.setLayoutManager(new LinearLayoutManager(context));
        rv_plate_list.setAdapter(adapter);
        // Pause image loading while the list is scrolling
        rv_plate_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state resumes image requests; dragging and settling both pause
                // them, so images load only once the list stops moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideUtil.resumeRequests(context);
                    LogUtil.error("glide =========>  resumeRequests()");
                } else {
                    GlideUtil.pauseRequests(context);
                    LogUtil.error("glide =========>  pauseRequests()");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A position without an item gives null, and the early return keeps the screen
                // open with no result set.
                CommunityItem data = (CommunityItem) baseQuickAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the chosen item under the key "plate"; putSerializable means
                // CommunityItem must implement Serializable.
                bundle.putSerializable("plate", data);
                intent.putExtras(bundle);
                // The result is set before finish so it is the one delivered to the caller's
                // onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void onClickView(View view) {
        // Only tv_cancel is bound to this handler, and the id check keeps any other view from
        // closing the screen.
        if (view.getId() == R.id.tv_cancel) {
            onBackPressed();
        }
    }

    @Override
    protected void initData() {
        // The pageType handed back to showCommunities and showCommunitiesError is ignored on this
        // screen.
        presenter.loadCommunities(1);
    }

    @Override
    public void showCommunities(CommunityData data, int pageType) {
        // Null data and an empty list both return early, leaving the current rows and the empty
        // layout exactly as they were.
        if (data == null) {
            return;
        }
        if (ListUtils.size(data.list) == 0) {
            return;
        }
        rl_empty_layout.setVisibility(View.GONE);
        // The contents are cleared and then re-added, so each load replaces the old rows instead
        // of appending to them; for example, 3 old rows plus a load of 5 leaves 5.
        communityItems.clear();
        communityItems.addAll(data.list);
        adapter.setNewData(communityItems);
    }

    @Override
    public void showCommunitiesError(int errorCode, int pageType) {
        // The empty layout appears only when no rows are showing, so a failed reload keeps the
        // rows from an earlier successful load on screen.
        if (ListUtils.size(adapter.getData()) == 0) {
            rl_empty_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
