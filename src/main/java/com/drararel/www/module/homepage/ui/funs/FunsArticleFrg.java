/*
 * Shows one entertainment tab's articles in a pull-to-refresh RecyclerView and mixes native ads
 * into each page. The tab id comes from the fragment arguments set by newInstance. initData, the
 * refresh and load-more listeners, and onResume each start two requests together: loadAds and
 * presenter2.loadFunsArticle. The two answers meet through isAdCompleted and pendingArticles.
 * Whichever arrives second runs insertAds on the page, appends it to articles and the adapter, and
 * sets the click listener again. The click handler indexes articles, so that list must stay in
 * step with the adapter's rows.
 */
package com.drararel.www.module.homepage.ui.funs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drararel.www.R;
import com.drararel.www.base.BaseFragment;
import com.drararel.www.base.BasePresenter;
import com.drararel.www.bean.ArticleData;
import com.drararel.www.bean.FunsTabBean;
import com.drararel.www.module.homepage.adapter.FunsArticleAdapter;
import com.drararel.www.module.homepage.iview.IFunsArticleView;
import com.drararel.www.module.homepage.present.FunsArticlePresenter;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.widget.ClassicsFooter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.exception.ErrorCode;
import com.zaldarel.ads.nati.NativeADListener;
import com.zaldarel.ads.nati.NativeAd;
import com.zaldarel.ads.nati.NativeAdRef;

import java.util.ArrayList;
import java.util.List;

public class FunsArticleFrg extends BaseFragment implements IFunsArticleView {
    private final String tag = "FunsArticleFrg";
    @BindView(R.id.funsRecyclerView)
    RecyclerView funsRecyclerView;
    @BindView(R.id.funsArticleRefresh)
    SmartRefreshLayout funsArticleRefresh;
    private FunsArticleAdapter adapter;
    private FunsArticlePresenter presenter2;
    private String tabId;
    /**
     * Every row shown, ad rows included, in adapter order; it is created in initData and cleared
     * on refresh.
     */
    private List<ArticleData> articles;
    /**
     * Page number sent to the presenter; the first request uses 1, and both load-more and refresh
     * pre-increment it.
     */
    private int page = 1;
    private int pageSize = 20;
    Unbinder unbinder;
    @BindView(R.id.rl_empty_layout)
    RelativeLayout rlEmptyLayout;
    @BindView(R.id.iv_empty)
    ImageView funsImgEmpty;
    @BindView(R.id.tv_empty_hint)
    TextView funsTvEmptyHint;
    /**
     * Ads from the latest successful ad load; a failed ad request does not clear them, so a later
     * page can still get the earlier ads.
     */
    private List<NativeAdRef> adRefs;
    private Handler handler = new Handler();
    /**
     * True once the current ad request has answered, with success or failure; it is set back to
     * false right after each loadAds call.
     */
    private boolean isAdCompleted = false;
    /**
     * Passed to adapter.addArticles; the only value ever assigned to it here is false.
     */
    private boolean isAppending = false;
    /**
     * Holds a page that arrived before its ads; the ad callback merges it and then replaces it
     * with an empty list.
     */
    private List<ArticleData> pendingArticles = new ArrayList<>();
    /**
     * Set when initData starts the first request, so the resume that follows does not repeat it.
     */
    private boolean initialLoadStarted = false;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the inflated view; unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected FunsArticlePresenter newPresenter() {
        // Keeps a typed reference to the presenter handed to BaseFragment, so loadFunsArticle can
        // be called without a cast.
        return presenter2 = new FunsArticlePresenter(this);
    }


    @Override
    protected int getLayout() {
        return R.layout.frg_list_funs;
    }

    @Override
    protected void initData() {
        // These creators are set on the SmartRefreshLayout class, not on this layout, so they act
        // as defaults for refresh layouts in general: a MaterialHeader for pull-down and a
        // ClassicsFooter for pull-up.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new MaterialHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
        funsArticleRefresh.setEnableRefresh(true);
        funsArticleRefresh.setEnableLoadMore(true);
        // Load-more needs the list to fill the screen and a manual pull; it does not fire on its
        // own near the end.
        funsArticleRefresh.setEnableLoadMoreWhenContentNotFull(false);
        funsArticleRefresh.setEnableAutoLoadMore(false);


        if (getArguments() != null) {
            tabId = getArguments().getString("id");
            LogUtil.info(tag, "娱乐数据对应的 tab Id " + tabId);
            // Ads and the first page are requested together. isAdCompleted is reset so that
            // showArticles parks the page until an ad answer comes in. initialLoadStarted stops
            // the next onResume from sending the same request.
            loadAds();
            isAdCompleted = false;
            initialLoadStarted = true;
            presenter2.loadFunsArticle(tabId, String.valueOf(page), String.valueOf(pageSize));
        } else {
            // Without arguments there is no tab id to load, so only the empty view is shown.
            showEmptyView();
        }


        articles = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        if (articles != null) {
            adapter = new FunsArticleAdapter(articles, getActivity());
            funsRecyclerView.setLayoutManager(layoutManager);
            funsRecyclerView.setAdapter(adapter);
            funsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            // Listeners are attached only after the adapter exists, since both handlers touch
            // articles and adapter.
            setupRefreshListeners();
        }

    }

    public void setupRefreshListeners() {
        funsArticleRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                LogUtil.info(tag, "funsArticleRefresh 加载更多 " + page + "  " + funsArticleRefresh.getState());

                // The work runs 300 ms later on this fragment's handler; onDestroyView removes
                // these callbacks so they cannot run against unbound views.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAds();
                        isAdCompleted = false;
                        isAppending = false;
                        // ++page advances the number before the call, so after page 1 the next
                        // pull asks for 2, then 3, and so on.
                        presenter2.loadFunsArticle(tabId, String.valueOf(++page), String.valueOf(pageSize));

                        hideEmptyView();
                        // The footer is closed after 300 ms without waiting for the response,
                        // which comes later through showArticles or showErrorCode.
                        funsArticleRefresh.finishLoadMore(300);
                    }
                }, 300);

            }
        });

        funsArticleRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                LogUtil.info(tag, "funsArticleRefresh 刷新数据 " + page + "  " + funsArticleRefresh.getState());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAds();
                        isAdCompleted = false;
                        // Rows are cleared before the request, so the answer fills an empty list.
                        // page is still incremented: with page at 2, a refresh asks for page 3.
                        if (articles != null) {
                            articles.clear();
                            adapter.notifyDataSetChanged();
                        }
                        isAppending = false;
                        presenter2.loadFunsArticle(tabId, String.valueOf(++page), String.valueOf(pageSize));

                        funsArticleRefresh.finishRefresh(300);
                        hideEmptyView();
                    }
                }, 300);

            }
        });
    }

    @Override
    public void showArticles(List<ArticleData> articles) {
        LogUtil.info(tag, "娱乐数据 FunsArticleFrg LoadSuccess 每页数据：" + articles.size() + "条" +
                "    广告请求 isAdCompleted = " + isAdCompleted);
        // Any earlier page still waiting for ads is dropped, so only the newest response is held.
        if (pendingArticles != null) {
            pendingArticles.clear();
        }
        // 如果广告数据没加载完，加载完成后 再添加 新闻数据。
        if (isAdCompleted) {
            // insertAds changes the given list in place, so articles and the adapter get the ad
            // rows at the same positions.
            insertAds(articles);
            this.articles.addAll(articles);
            adapter.addArticles(articles, isAppending);
            hideEmptyView();
        } else {
            pendingArticles = articles;
        }
        // On both paths the listener is set again with this.articles, the full list, so clicks
        // index every row merged so far.
        setItemClickListener(this.articles);
    }

    public void loadAds() {
        // A new NativeAd is built for each request; its callbacks write to fields of this
        // fragment.
        NativeAd mNativeAd = new NativeAd(getActivity());
        mNativeAd.loadAd("AD_SLOT_ID", new NativeADListener() {
            @Override
            public void loadSuccess(List<NativeAdRef> nativeAdRefs) {
                LogUtil.info(tag, "getFunsAd 广告数据 请求 loadSuccess , isAdCompleted = " + isAdCompleted);
                // The ads are stored before the flag flips, so a page that arrives later finds
                // them in insertAds.
                adRefs = nativeAdRefs;
                isAdCompleted = true;
                // Only a page that arrived before the ads is merged here; otherwise showArticles
                // does the merge when the page comes in.
                if (ListUtils.size(pendingArticles) > 0) {
                    insertAds(pendingArticles);
                    articles.addAll(pendingArticles);
                    adapter.addArticles(pendingArticles, isAppending);
                    adapter.notifyDataSetChanged();
                    setItemClickListener(articles);
                    pendingArticles = new ArrayList<>();
                }
            }

            @Override
            public void loadFailure(ErrorCode error) {
                LogUtil.info(tag, "getFunsAd  广告数据 请求 loadFailure: " + error);
                // A failed ad request still ends the wait. The page is merged with whatever adRefs
                // holds from an earlier success, or with no ads. Unlike the success path, this
                // path also hides the empty view.
                isAdCompleted = true;
                if (ListUtils.size(pendingArticles) > 0) {
                    insertAds(pendingArticles);
                    articles.addAll(pendingArticles);
                    adapter.addArticles(pendingArticles, isAppending);
                    adapter.notifyDataSetChanged();
                    setItemClickListener(articles);
                    hideEmptyView();
                    pendingArticles = new ArrayList<>();
                }
            }

            @Override
            public void preLoad(List<AdItem> list) {

            }

            @Override
            public void onADSkip(AdItem adItem) {

            }
        });
    }

    /**
     * Puts one placeholder row per ad, of type "funs_ad" and carrying the ad in adRef, at the
     * index the ad reports, in adRefs order. Each insert shifts the later rows and raises the
     * bound by one. Example: with 20 articles and ads at 3 and 10, rows are added at 3 and 10 and
     * the size becomes 22. An ad at 25 then fails 25 > 21, and the loop stops, so any ads after it
     * are skipped too.
     */
    private void insertAds(List<ArticleData> articleDatas) {
        // With no ads the page is left as it is.
        if (ListUtils.size(adRefs) <= 0) {
            return;
        }

        List<NativeAdRef> nativeAdRefs = new ArrayList<>();
        for (NativeAdRef ad : adRefs) {
            int position = ad.getPosition();
            if (position > (articleDatas.size() - 1)) {
                break;
            }
            ArticleData articleData = new ArticleData();
            articleData.adRef = ad;
            articleData.type = "funs_ad";
            articleDatas.add(position, articleData);
            nativeAdRefs.add(ad);
            LogUtil.info(tag, "广告位置：" + position + "   新闻数据 长度：" + articleDatas.size());
        }
    }


    /**
     * position is used directly as an index into this list, so it must match the adapter's row
     * order, ad rows included. NewsDetailActivity reads the title and url extras.
     */
    public void setItemClickListener(List<ArticleData> articles) {
        // 点击 跳转 详情界面
        adapter.setOnClickItemListener(new FunsArticleAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("title", articles.get(position).getTitle());
                intent.putExtra("url", articles.get(position).getDetailUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void showErrorCode(int errorcode) {
        LogUtil.info(tag, "娱乐数据 FunsArticleFrg 加载失败：" + errorcode);
        // A failed page load leaves existing rows on screen; showEmptyView acts only when articles
        // is empty.
        showEmptyView();
    }


    /**
     * Requests the current page again on a later resume whenever nothing is held, for example
     * after a failed first load.
     */
    @Override
    public void onResume() {
        super.onResume();
        // If load-more or refresh has already moved page on, this reload asks for that current
        // page number, not for page 1.
        if (!initialLoadStarted && tabId != null && (articles == null || articles.size() == 0)) {
            loadAds();
            isAdCompleted = false;
            presenter2.loadFunsArticle(tabId, String.valueOf(page), String.valueOf(pageSize));
        }
        // The flag is cleared on every resume, so only the resume right after initData is skipped.
        initialLoadStarted = false;
        if (getArguments() == null) {
            showEmptyView();
        }
    }


    public static Fragment newInstance(FunsTabBean.DataBean bean) {
        Fragment fragment = new FunsArticleFrg();
        Bundle bundle = new Bundle();
        // Stored under "id", the key initData reads back into tabId.
        bundle.putString("id", bean.getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 隐藏空白页面
     */
    public void hideEmptyView() {
        // Hides the view only when rows exist and the view is still bound; after unbind,
        // rlEmptyLayout is null.
        if (articles.size() > 0 && rlEmptyLayout != null) {
            rlEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示空白页面
     */
    public void showEmptyView() {
        // The mirror test: shows the view only when there are no rows.
        if (articles.size() <= 0 && rlEmptyLayout != null) {
            rlEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending delayed load-more or refresh work is dropped before unbinding, because it calls
        // finishLoadMore, finishRefresh and hideEmptyView on the bound views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        unbinder.unbind();
    }


}
