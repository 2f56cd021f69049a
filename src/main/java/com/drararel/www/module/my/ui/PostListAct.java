/*
 * Shows a paged list of posts in one of two modes, chosen by the post_list_page_key intent extra:
 * 400 loads through presenter.loadPosts and 500 through presenter.loadMorePosts, with replies
 * arriving through the IPostListView callbacks below. Pull-to-refresh asks for load type 2 from
 * page marker 0 and replaces postItems. Pull-up asks for type 3 with postInfo.np and appends; an
 * np of 0 turns further loading off. EventBus events, registered on first show and unregistered in
 * onDestroy, reload the collected list after a collect change and start deletes in mode 400, with
 * removedIndex holding the row until showDeleteResult.
 */
package com.drararel.www.module.my.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.bean.PostData;
import com.drararel.www.bean.PostInfo;
import com.drararel.www.bean.PostItem;
import com.drararel.www.eventbus.CollectEvent;
import com.drararel.www.eventbus.RemovePostEvent;
import com.drararel.www.module.homepage.adapter.PostListAdapter;
import com.drararel.www.module.my.present.PostListPresenter;
import com.drararel.www.mvp.mvp.CreatePresenter;
import com.drararel.www.mvp.mvp.InjectPresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.player.BdjPlayer;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.MobclickAgentUtil;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.ClassicsFooter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(PostListPresenter.class)
public class PostListAct extends SwipeBackAppAct implements IPostListView {

	@InjectPresenter
	PostListPresenter presenter;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.rlv)
	RecyclerView rlv;
	@BindView(R.id.srl_refresh)
	SmartRefreshLayout srlRefresh;
	@BindView(R.id.empty_layout)
	RelativeLayout emptyLayout;
	private PostListAdapter adapter;
	/**
	 * Shared with the adapter from construction on; refresh clears it and load-more appends to it,
	 * so it must not be swapped for a new list.
	 */
	List<PostItem> postItems = new ArrayList<PostItem>();
	/**
	 * Paging info from the last reply; its np is the marker sent with the next pull-up, and a null
	 * postInfo or np of 0 means no further page.
	 */
	private PostInfo postInfo;
	private int pageType; //页面类型：400 - 我的帖子页，500 - 收藏贴子页
	/**
	 * Adapter position of the post whose delete is pending, written in removePostEvent and read in
	 * showDeleteResult.
	 */
	private int removedIndex = -1;

	@Override
	protected Object createContentView() {
		return R.layout.act_post_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		pageType = getIntent().getIntExtra("post_list_page_key", 0);

		srlRefresh.setRefreshHeader(new MaterialHeader(activity));
		srlRefresh.setRefreshFooter(new ClassicsFooter(activity));
		// More rows load only on an explicit pull-up; the reply handlers switch it on or off by
		// np.
		srlRefresh.setEnableAutoLoadMore(false);
		rlv.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new PostListAdapter(postItems, this, pageType, null);
		rlv.setAdapter(adapter);
		srlRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				switch (pageType) {
					case 400:
						presenter.loadPosts(2,0);
						break;
					case 500:
						presenter.loadMorePosts(2,0);
						break;
				}
			}
		});
		srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				switch (pageType) {
					case 400:
						// With no page marker there is nothing to request, so the footer is closed
						// at once to stop its spinner.
						if (postInfo == null || postInfo.np == 0) {
							srlRefresh.finishLoadMore();
							return;
						}
						LogUtil.info("UserListAct", "上拉请求我的帖子：np" + postInfo.np);
						presenter.loadPosts(3,postInfo.np );
						break;
					case 500:
						if (postInfo == null || postInfo.np == 0) {
							srlRefresh.finishLoadMore();
							return;
						}
						presenter.loadMorePosts(3,postInfo.np);
						break;
				}
			}
		});
		rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Scroll callbacks can still arrive while the activity is being torn down; the
				// Glide calls are skipped then.
				if (activity == null || getSupportFragmentManager().isDestroyed()) {
					return;
				}
				// Image requests pause while the list is dragged or flung and resume once it
				// settles.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					GlideUtil.resumeRequests(activity);
				} else {
					GlideUtil.pauseRequests(activity);
				}
			}
		});

		rlv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				// A row that attaches with under 30 percent of its player visible, and whose
				// player holds the URL now playing, stops all playback unless the current player's
				// currentScreen is 2. The detach handler below applies the same test without the
				// visibility check.
				if (getVisiblePercent(view) < 30) {
					Jzvd player = (Jzvd) view.findViewById(R.id.videoplayer);
					if (player != null && player.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
						Jzvd nowPlayer = JzvdMgr.getCurrentJzvd();
						if (nowPlayer != null && nowPlayer.currentScreen != 2) {
							Jzvd.releaseAllVideos();
						}
					}
				}
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				Jzvd player = (Jzvd) view.findViewById(R.id.videoplayer);
				if (player != null && player.jzDataSource.containsTheUrl(JZMediaManager.getCurrentUrl())) {
					Jzvd nowPlayer = JzvdMgr.getCurrentJzvd();
					if (nowPlayer != null && nowPlayer.currentScreen != 2) {
						Jzvd.releaseAllVideos();
					}
				}
			}
		});
	}

	/**
	 * Returns the visible share of the view's height in whole percent, or 0 when
	 * getLocalVisibleRect reports it hidden. For height 400 and r.top 100 it returns (300*100)/400
	 * = 75. For r.top 0 and r.bottom 120 it returns 30. For a rect spanning 0 to 400 it returns
	 * 100.
	 */
	private int getVisiblePercent(View videoView) {
		Rect r = new Rect();
		if (videoView.getLocalVisibleRect(r)) {
			int videoViewHeight = videoView.getHeight();
			if (isTopClipped(r)) {
				// top cut
				return ((videoViewHeight - r.top) * 100) / videoViewHeight;
			} else if (isBottomPartVisible(r, videoViewHeight)) {
				// bottom cut
				return (r.bottom * 100) / videoViewHeight;
			} else {
				// not cut
				return 100;
			}
		}
		return 0;
	}

	private boolean isBottomPartVisible(Rect r, int videoViewHeight) {
		return r.bottom > 0 && r.bottom < videoViewHeight;
	}

	private boolean isTopClipped(Rect r) {
		return r.top > 0;
	}

	@Override
	protected void onFirstShow() {
		super.onFirstShow();
		// Pairs with the unregister in onDestroy; the subscriber methods below depend on it.
		EventBus.getDefault().register(this);
		if (srlRefresh != null) {
			srlRefresh.autoRefresh();
		}

		// The title, the analytics event and the first load depend on the mode; any other pageType
		// leaves the title unset and loads nothing.
		switch (pageType) {
			case 400:
				MobclickAgentUtil.getInstance().reportEvent(activity,"E07_C18","个人主页_帖子");
				tvTitle.setText(getString(R.string.my_post));
				presenter.loadPosts(2,0);
				break;
			case 500:
				MobclickAgentUtil.getInstance().reportEvent(activity,"E07_C20","个人主页_收藏");
				tvTitle.setText(getString(R.string.collect));
				presenter.loadMorePosts(2,0);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@OnClick({R.id.iv_back, R.id.rl_back})
	public void onViewClicked(View view) {
		// A repeat tap caught by isFastClickWithin(1500) is ignored, so finish is not reached
		// twice.
		if (ViewUtils.isFastClickWithin(1500)) {
			return;
		}
		switch (view.getId()) {
			case R.id.iv_back:
			case R.id.rl_back:
				finish();
				break;
		}
	}

	@Override
	public void onPostsLoaded(int loadType, PostData postData) {
		// Type 2 replaces the list, so it is emptied and the adapter told before new items arrive;
		// any other type only stops the footer spinner.
		if (loadType == 2) {
			postItems.clear();
			adapter.notifyDataSetChanged();
			srlRefresh.finishRefresh();
		} else {
			srlRefresh.finishLoadMore();
		}

		// With no data the spinner is already stopped, and the list keeps whatever state the step
		// above left.
		if (postData == null) {
			return;
		}
		postInfo = postData.info;
		if (postInfo != null && postInfo.np != 0) {
			srlRefresh.setEnableLoadMore(true);
		} else {
			srlRefresh.setEnableLoadMore(false);
		}
		//拼接数据
		if (ListUtils.size(postData.list) > 0) {
			// New items are appended and the same list is handed back, so a load-more page follows
			// the rows already shown; an empty page leaves them as they are and only shows a
			// toast.
			postItems.addAll(postData.list);
			adapter.setNewData(postItems);
			emptyLayout.setVisibility(View.GONE);
			rlv.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.showShort("没有更多帖子");
		}
		if (loadType == 3) {//上拉加载取消刷新状态
			srlRefresh.finishLoadMore();
		}
	}

	@Override
	public void showError(int loadType, int code, String msg) {
		if (loadType == 2) {
			postItems.clear();
			srlRefresh.finishRefresh();
		} else {
			srlRefresh.finishLoadMore();
		}
		// The empty-state layout appears only when the adapter has nothing left to show; a failed
		// page after earlier success keeps the old rows.
		if (ListUtils.size(adapter.getData()) <= 0) {
			ToastUtil.showShort(getString(R.string.load_fail));
			emptyLayout.setVisibility(View.VISIBLE);
			rlv.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same steps as onPostsLoaded, with a different toast and no closing
	 * finishLoadMore.
	 */
	@Override
	public void onCollectedPostsLoaded(int loadType, PostData postData) {
		if (loadType == 2) {
			postItems.clear();
			adapter.notifyDataSetChanged();
			srlRefresh.finishRefresh();
		} else {
			srlRefresh.finishLoadMore();
		}

		if (postData == null) {
			return;
		}
		postInfo = postData.info;
		if (postInfo != null && postInfo.np != 0) {
			srlRefresh.setEnableLoadMore(true);
		} else {
			srlRefresh.setEnableLoadMore(false);
		}
		//拼接数据
		if (ListUtils.size(postData.list) > 0) {
			postItems.addAll(postData.list);
			adapter.setNewData(postItems);
			emptyLayout.setVisibility(View.GONE);
			rlv.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.showShort("没有更多收藏帖子");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void collectEvent(CollectEvent event) {
		// In collected mode, a list showing just one post is emptied at once and then the first
		// page is fetched again; in mode 400 the adapter is only redrawn.
		if (pageType == 500 && postItems != null && postItems.size() == 1) {
			postItems.clear();
		}
		adapter.notifyDataSetChanged();
		if (pageType == 500) {
			presenter.loadMorePosts(2,0);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void removePostEvent(RemovePostEvent event) {
		if (event == null) {
			return;
		}
		// Only removals raised from the mode-400 list are handled; other events and items without
		// an id are ignored.
		if (event.extra != 400) {
			return;
		}
		if (event.postItem == null) {
			return;
		}
		if (TextUtils.isEmpty(event.postItem.id)) {
			return;
		}
		// The position is stored before the request so showDeleteResult knows which row to drop; a
		// second event before the reply overwrites it.
		removedIndex = event.position;
		presenter.deletePost(event.postItem.id);
	}

	@Override
	public void showDeleteResult(boolean isSucc, String msg) {
		if (isSucc) {
			// On success the stored row leaves the adapter; on failure the message is shown and
			// the list stays unchanged.
			adapter.remove(removedIndex);
		} else {
			ToastUtil.showCustom(msg, Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops all playback unless BdjPlayer.autoCompleted is set.
		if (!BdjPlayer.autoCompleted) {
			Jzvd.releaseAllVideos();
		}
	}
}
