/*
 * Shows two switchable two-column goods lists, newest and hot, filled from network pages and
 * extended by pull-to-refresh and load-more. Each request goes through requestGoodsDatas, which
 * asks GoodsTools to load a URL built from a type code and the shared lastId cursor. Results come
 * back through onCallbackSuccessed or onCallbackFailed, tagged with one of four notify ids. Those
 * callbacks replace or append list rows and post a numeric message to the handler, which updates
 * adapters, footers, the loading view and toasts. currentPageIsNew decides which list the shared
 * refresh, load-more and click listeners act on. initContentView must run before initContentData,
 * because it stores the activity and finds the views that later code uses.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drararel.www.R;
import com.drararel.www.activity.view.CustomListView;
import com.drararel.www.bean.GoodsItem;
import com.drararel.www.bean.GridGoodsItem;
import com.drararel.www.db.GoodsDB;
import com.drararel.www.util.GoodsTools;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.util.AsyncImageLoader;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.util.SisterUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as the OnDataCallback for its own GoodsTools, so every network result for either list comes
 * back into this one object.
 */
public class BaiJiaJieActivity extends BaseTaobaoAct implements OnDataCallback {
	Activity instance;// 本Activity的实例
	int screenWidth;
	LinearLayout loadingLayout;

	RadioGroup radioGroup;
	RadioButton newRadio, hotRadio;

	// 4个标识
	int new_goods_notifyId = 123321;// 获取最新精品的标识
	int new_goods_more_notifyId = 123322;// 获取最新精品的加载更多标识
	int hot_goods_notifyId = 456654;// 获取热门排行的请求标识
	int hot_goods_more_notifyId = 456655;// 获取热门排行的加载更多标识

	CustomListView newListView, hotListView;// 最新的和热门的两个listview
	GoodsDB goodsDb;

	GoodsTools goodsTools;
	/**
	 * Rows of the newest list, each holding up to two goods side by side; it stays null until the
	 * first successful newest result assigns it.
	 */
	ArrayList<GridGoodsItem> gridGoodsList;
	/**
	 * Rows of the hot list; also null until the first hot result, which the radio listener and
	 * refershContentView check before deciding to request.
	 */
	ArrayList<GridGoodsItem> gridHotsList;
	/**
	 * Created lazily by the handler on the first newest result; null means the newest list view
	 * has no adapter yet.
	 */
	GoodsAdapter goodsAdapter;
	HotAdapter hotAdapter;

	/**
	 * A single cursor shared by both lists: it is reset to "0" before every first-page request and
	 * set to the id of the last shown goods before a load-more. requestGoodsDatas reads it at call
	 * time, so it must be set first.
	 */
	String lastId = "0";// 最后一个商品的ID
	/**
	 * A guard that is false while a newest load-more is in flight, so further scroll-triggered
	 * onLoad calls only redraw the footer and send no second request; both callbacks set it back
	 * to true.
	 */
	boolean moreEnd = true;// 最新精品的加载更多请求是否已结束
	boolean hotMoreEnd = true;// 同上

	/**
	 * Decides which list the shared listeners, startActivitys and refershContentView act on.
	 */
	boolean currentPageIsNew = true;// 是否为现在为最新精品界面

	Toast toast;

	/**
	 * Message codes: 11111 newest rows ready, 11112 newest load failed, 11115 hot rows ready,
	 * 11116 hot load failed, 11119 and 11120 no more newest or hot data. The no-argument Handler
	 * is bound to the looper of the thread that creates it, so the view changes below run on that
	 * thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 11111) {
				loadingLayout.setVisibility(View.GONE);
				newListView.onRefreshComplete();
				// The first result creates and attaches the adapter; later results, whether a
				// refresh or an appended page, only notify it, because the adapter reads
				// gridGoodsList directly.
				if (goodsAdapter == null) {
					goodsAdapter = new GoodsAdapter();
					newListView.setAdapter(goodsAdapter);
				} else {
					goodsAdapter.notifyDataSetChanged();
				}
				// Chains a first hot request after the newest list first loads, so the hot tab is
				// filled in advance; lastId is reset because the cursor is shared with the newest
				// list.
				if (hotAdapter == null) {// 如果热门没有请求则加载
					lastId = "0";
					requestGoodsDatas("-2", hot_goods_notifyId);
				}
			} else if (msg.what == 11112) {
				newListView.onRefreshComplete();
				loadingLayout.setVisibility(View.GONE);
				toast = SisterUtil.getToastInstance(instance, "暂无最新精品", -1);
				toast.show();
			} else if (msg.what == 11115) {
				loadingLayout.setVisibility(View.GONE);
				hotListView.onRefreshComplete();
				if (hotAdapter == null) {
					hotAdapter = new HotAdapter();
					hotListView.setAdapter(hotAdapter);
				} else {
					hotAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 11116) {
				// The hot failure toast appears only while the hot list is on screen, since the
				// first hot load can also be started in the background by message 11111.
				if (hotListView.getVisibility() == View.VISIBLE) {
					hotListView.onRefreshComplete();
					loadingLayout.setVisibility(View.GONE);
					toast = SisterUtil.getToastInstance(instance, "暂无热门商品", -1);
					toast.show();
				}
			} else if (msg.what == 11119) {// 最新精品加载完毕
				// Swaps the footer spinner for the no-more-data text; failed load-mores end up
				// here too.
				View footView = newListView.getFootView();
				ProgressBar pbar = (ProgressBar) footView.findViewById(R.id.message_list_more_progressbar);
				TextView tview = (TextView) footView.findViewById(R.id.message_list_more_tv);
				pbar.setVisibility(View.GONE);
				tview.setText(R.string.no_more_data);
			} else if (msg.what == 11120) {// 热门排行加载完毕
				View footView = hotListView.getFootView();
				ProgressBar pbar = (ProgressBar) footView.findViewById(R.id.message_list_more_progressbar);
				TextView tview = (TextView) footView.findViewById(R.id.message_list_more_tv);
				pbar.setVisibility(View.GONE);
				tview.setText(R.string.no_more_data);
			}

		}
	};
	/**
	 * Shared by both list views; it picks the page from currentPageIsNew rather than from which
	 * view fired, and always asks for the first page again.
	 */
	CustomListView.OnRefreshListener refreshListener = new CustomListView.OnRefreshListener() {
		public void onRefresh() {
			if (SisterUtil.isNetworkAvailable(instance)) {
				if (currentPageIsNew) {
					lastId = "0";
					requestGoodsDatas("-1", new_goods_notifyId);
					MobclickAgent.onEvent(instance, "败家姐-刷新", "最新精品");
				} else {
					lastId = "0";
					requestGoodsDatas("-2", hot_goods_notifyId);
					MobclickAgent.onEvent(instance, "败家姐-刷新", "热门排行");
				}
			} else {// 没有网络
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
				toast.show();
			}
		}
	};

	/**
	 * Load-more for whichever list is visible: the footer spinner is shown on every call, but a
	 * request is sent only when no earlier load-more for that list is pending.
	 */
	private CustomListView.OnLoadListener loadListener = new CustomListView.OnLoadListener() {// 加载更多
		@Override
		public void onLoad() {
			if (SisterUtil.isNetworkAvailable(instance)) {
				if (currentPageIsNew) {
					View v = newListView.getFootView();
					if (v != null) {
						TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
						ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
						bar.setVisibility(View.VISIBLE);
						tv.setText(R.string.more_info);
						v.setVisibility(View.VISIBLE);
					}
					if (moreEnd) {
						moreEnd = false;
						// 取最后一条商品的ID
						GridGoodsItem item = gridGoodsList.get(gridGoodsList.size() - 1);
						if (item.getItem2() != null) {
							lastId = item.getItem2().getId();
						} else {// 只有一个商品
							lastId = item.getItem1().getId();
						}
						requestGoodsDatas("-1", new_goods_more_notifyId);
					}
				} else {
					View v = hotListView.getFootView();
					if (v != null) {
						TextView tv = (TextView) v.findViewById(R.id.message_list_more_tv);
						ProgressBar bar = (ProgressBar) v.findViewById(R.id.message_list_more_progressbar);
						bar.setVisibility(View.VISIBLE);
						tv.setText(R.string.more_info);
						v.setVisibility(View.VISIBLE);
					}
					// Same guard as moreEnd, kept separately so a pending hot load-more does not
					// block the newest list.
					if (hotMoreEnd) {
						hotMoreEnd = false;
						GridGoodsItem item = gridHotsList.get(gridHotsList.size() - 1);
						if (item.getItem2() != null) {
							lastId = item.getItem2().getId();
						} else {// 只有一个商品
							lastId = item.getItem1().getId();
						}
						requestGoodsDatas("-2", hot_goods_more_notifyId);
					}
				}
			} else {// 没有网络
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
				toast.show();
			}
		}
	};
	/**
	 * Tapping the tab already shown refreshes that list; tapping the other tab swaps visibility
	 * and flips currentPageIsNew. When offline, neither happens and only a toast appears.
	 */
	View.OnClickListener radioListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (!SisterUtil.isNetworkAvailable(instance)) {
				toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
				toast.show();
			} else {
				if (v == newRadio) {
					if (currentPageIsNew) {// 最新精品按钮被点击两次
						newListView.onRefreshByClick();
					} else {// 切换当前界面
						currentPageIsNew = true;
						newListView.setVisibility(View.VISIBLE);
						hotListView.setVisibility(View.GONE);
						MobclickAgent.onEvent(instance, "败家姐-最新精品");
					}
				} else if (v == hotRadio) {
					if (!currentPageIsNew) {// 热门排行按钮被点击两次
						hotListView.onRefreshByClick();
					} else {// 切换当前界面
						currentPageIsNew = false;
						// The first hot page is fetched only if it is missing, for example when an
						// earlier hot failure left the list null or an empty result arrived.
						if (gridHotsList == null || gridHotsList.isEmpty()) {
							lastId = "0";
							requestGoodsDatas("-2", hot_goods_notifyId);
						}
						newListView.setVisibility(View.GONE);
						hotListView.setVisibility(View.VISIBLE);
						MobclickAgent.onEvent(instance, "败家姐-热门排行");
					}
				}

			}// end else
		}
	};

	@Override
	public void initContentView(Activity act, int width) {
		instance = act;
		screenWidth = width;
		act.setContentView(R.layout.goodslayout);
		initMainViews();
	}

	@Override
	public void initContentData(String url, SharedPreferences preference) {
		if (!SisterUtil.isNetworkAvailable(instance)) {
			loadingLayout.setVisibility(View.GONE);
			toast = SisterUtil.getToastInstance(instance, instance.getString(R.string.nonet), -1);
			toast.show();
		} else {// 直接请求最新精品
			requestGoodsDatas("-1", new_goods_notifyId);
		}
	}

	@Override
	public void refershContentView() {
		if (currentPageIsNew) {
			if (gridGoodsList != null) {
				if (gridGoodsList.isEmpty()) {
					loadingLayout.setVisibility(View.VISIBLE);
					requestGoodsDatas("-1", new_goods_notifyId);
				} else {// 供刷新
					newListView.onRefreshByClick();
				}
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
				requestGoodsDatas("-1", new_goods_notifyId);
			}
		} else {
			if (gridHotsList != null) {
				if (gridHotsList.isEmpty()) {
					loadingLayout.setVisibility(View.VISIBLE);
					requestGoodsDatas("-2", hot_goods_notifyId);
				} else {// 供刷新
					hotListView.onRefreshByClick();
				}
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
				requestGoodsDatas("-2", hot_goods_notifyId);
			}
		}
	}

	/**
	 * Both list views share one refresh listener and one load-more listener, and both radios share
	 * radioListener, which is why those listeners branch on currentPageIsNew.
	 */
	private void initMainViews() {
		radioGroup = (RadioGroup) instance.findViewById(R.id.goodsRadioGroup);
		newRadio = (RadioButton) instance.findViewById(R.id.newestGoodsRadio);
		hotRadio = (RadioButton) instance.findViewById(R.id.hotestGoodsRadio);

		newListView = (CustomListView) instance.findViewById(R.id.goodsNewListview);
		hotListView = (CustomListView) instance.findViewById(R.id.goodsHotListview);
		loadingLayout = (LinearLayout) instance.findViewById(R.id.loading_layout);

		newListView.setOnRefreshListener(refreshListener);
		newListView.setonLoadListener(loadListener);
		hotListView.setOnRefreshListener(refreshListener);
		hotListView.setonLoadListener(loadListener);

		newRadio.setOnClickListener(radioListener);
		hotRadio.setOnClickListener(radioListener);

		goodsDb = new GoodsDB(instance);
	}

	/**
	 * GoodsTools is created once, on demand, with this activity as its callback target. Every
	 * caller passes type "-1" for the newest list and "-2" for the hot list.
	 */
	private void requestGoodsDatas(String type, int notifyId) {
		if (goodsTools == null) {
			goodsTools = new GoodsTools(instance, this);
		}
		String url = goodsTools.createUrl("data", type, 20, lastId, 0);
		goodsTools.loadGoodsData(notifyId, url);
	}

	/**
	 * Binds gridGoodsList rows to a two-cell layout; it is only created after a successful load
	 * has assigned the list.
	 */
	class GoodsAdapter extends BaseAdapter {
		/**
		 * Holds the holder of the row bound most recently and is overwritten on each getView, so
		 * image callbacks use the captured rowHolder instead.
		 */
		ViewHolder holder;
		ListItemTools itemTools = new ListItemTools(instance);
		AsyncImageLoader imgLoader = new AsyncImageLoader();

		public GoodsAdapter() {
		}

		public int getCount() {
			return gridGoodsList.isEmpty() ? 0 : gridGoodsList.size();
		}

		public Object getItem(int position) {
			return gridGoodsList.isEmpty() ? null : gridGoodsList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag, then fills the left cell from item1
		 * and the right cell from item2, skipping a cell whose item is null.
		 */
		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				holder = new ViewHolder();
				view = instance.getLayoutInflater().inflate(R.layout.goods_item_grid, null);
				holder.emptyImg = (ImageView) view.findViewById(R.id.emptyImg);
				holder.imageView = (ImageView) view.findViewById(R.id.goods_image);
				holder.priceView = (TextView) view.findViewById(R.id.goods_price);
				holder.volumeView = (TextView) view.findViewById(R.id.goods_volume);
				holder.clickLayout = (LinearLayout) view.findViewById(R.id.firstLayout);

				holder.emptyImg1 = (ImageView) view.findViewById(R.id.emptyImg1);
				holder.imageView1 = (ImageView) view.findViewById(R.id.goods_image1);
				holder.priceView1 = (TextView) view.findViewById(R.id.goods_price1);
				holder.volumeView1 = (TextView) view.findViewById(R.id.goods_volume1);
				holder.clickLayout1 = (LinearLayout) view.findViewById(R.id.secondLayout);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// 异步回调时使用本行的holder
			final ViewHolder rowHolder = holder;

			GridGoodsItem gitem = gridGoodsList.get(position);
			GoodsItem item = gitem.getItem1();
			if (item != null) {
				holder.priceView.setText("现价:￥" + item.getPrice());
				holder.volumeView.setText("月销量:" + item.getValume());
				String imageUrl = item.getSmallImageUrl();
				// The URL tag lets the image callback find this view later with findViewWithTag;
				// if the row has since been recycled for other goods, the lookup misses and the
				// late image is dropped.
				holder.imageView.setTag(imageUrl);// 先将标签放上去，
				// Sizes arrive as strings; a non-numeric value makes parseInt throw
				// NumberFormatException during binding.
				int iwidth = Integer.parseInt(item.getSmallWidth());
				int iheight = Integer.parseInt(item.getSmallHeight());
				// Each cell gets half the screen width, for example 360 pixels on a 720-pixel-wide
				// screen.
				itemTools.setGoodsParams(iwidth, iheight, imageUrl, holder.imageView, screenWidth / 2);

				// 如果图片已经在内存中，则直接拿出来使用
				if (!TextUtils.isEmpty(imageUrl)) {
					Drawable drawable = imgLoader.loadDrawable(instance, imageUrl, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView iv = (ImageView) newListView.findViewWithTag(imageUrl);
							if (iv != null && imageDrawable != null) {
								iv.setImageDrawable(imageDrawable);
								rowHolder.emptyImg.setVisibility(View.GONE);
							}
						}
					});
					// On a null return the placeholder is shown and the old image is cleared, so a
					// recycled row does not keep the previous goods' picture while the callback is
					// pending.
					if (drawable != null) {
						holder.imageView.setImageDrawable(drawable);
						holder.emptyImg.setVisibility(View.GONE);
					} else {
						holder.emptyImg.setVisibility(View.VISIBLE);
						holder.imageView.setImageResource(android.R.color.transparent);
					}
				}
				// The goods travel in the tag, and position is captured so startActivitys can log
				// which row was tapped.
				holder.clickLayout.setTag(item);
				holder.clickLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						GoodsItem item = (GoodsItem) v.getTag();
						startActivitys(item, position);
					}
				});
			}
			GoodsItem item1 = gitem.getItem2();
			if (item1 != null) {
				holder.priceView1.setText("现价:￥" + item1.getPrice());
				holder.volumeView1.setText("月销量:" + item1.getValume());
				String imageUrl1 = item1.getSmallImageUrl();
				holder.imageView1.setTag(imageUrl1);// 先将标签放上去，
				int iwidth1 = Integer.parseInt(item1.getSmallWidth());
				int iheight1 = Integer.parseInt(item1.getSmallHeight());
				itemTools.setGoodsParams(iwidth1, iheight1, imageUrl1, holder.imageView1, screenWidth / 2);

				// 如果图片已经在内存中，则直接拿出来使用
				if (!TextUtils.isEmpty(imageUrl1)) {
					Drawable drawable = imgLoader.loadDrawable(instance, imageUrl1, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView iv = (ImageView) newListView.findViewWithTag(imageUrl);
							if (iv != null && imageDrawable != null) {
								iv.setImageDrawable(imageDrawable);
								rowHolder.emptyImg1.setVisibility(View.GONE);
							}
						}
					});
					if (drawable != null) {
						holder.imageView1.setImageDrawable(drawable);
						holder.emptyImg1.setVisibility(View.GONE);
					} else {
						holder.emptyImg1.setVisibility(View.VISIBLE);
						holder.imageView1.setImageResource(android.R.color.transparent);
					}
				}

				holder.clickLayout1.setTag(item1);
				holder.clickLayout1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						GoodsItem item = (GoodsItem) v.getTag();
						startActivitys(item, position);
					}
				});
			}
			return view;
		}

		class ViewHolder {
			ImageView imageView, imageView1;
			ImageView emptyImg, emptyImg1;
			TextView priceView, priceView1, volumeView, volumeView1;
			LinearLayout clickLayout, clickLayout1;
		}
	}

	/**
	 * Binds gridHotsList with the same two-cell logic as GoodsAdapter, except that image callbacks
	 * search hotListView for the tagged view.
	 */
	class HotAdapter extends BaseAdapter {
		ViewHolder holder;
		ListItemTools itemTools = new ListItemTools(instance);
		AsyncImageLoader imgLoader = new AsyncImageLoader();

		public HotAdapter() {
		}

		public int getCount() {
			return gridHotsList.isEmpty() ? 0 : gridHotsList.size();
		}

		public Object getItem(int position) {
			return gridHotsList.isEmpty() ? null : gridHotsList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View view, ViewGroup parent) {
			if (view == null) {
				holder = new ViewHolder();
				view = instance.getLayoutInflater().inflate(R.layout.goods_item_grid, null);
				holder.emptyImg = (ImageView) view.findViewById(R.id.emptyImg);
				holder.imageView = (ImageView) view.findViewById(R.id.goods_image);
				holder.priceView = (TextView) view.findViewById(R.id.goods_price);
				holder.volumeView = (TextView) view.findViewById(R.id.goods_volume);
				holder.clickLayout = (LinearLayout) view.findViewById(R.id.firstLayout);

				holder.emptyImg1 = (ImageView) view.findViewById(R.id.emptyImg1);
				holder.imageView1 = (ImageView) view.findViewById(R.id.goods_image1);
				holder.priceView1 = (TextView) view.findViewById(R.id.goods_price1);
				holder.volumeView1 = (TextView) view.findViewById(R.id.goods_volume1);
				holder.clickLayout1 = (LinearLayout) view.findViewById(R.id.secondLayout);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// 异步回调时使用本行的holder
			final ViewHolder rowHolder = holder;

			GridGoodsItem gitem = gridHotsList.get(position);
			GoodsItem item = gitem.getItem1();
			if (item != null) {
				holder.priceView.setText("现价:￥" + item.getPrice());
				holder.volumeView.setText("月销量:" + item.getValume());
				String imageUrl = item.getSmallImageUrl();
				holder.imageView.setTag(imageUrl);// 先将标签放上去，
				int iwidth = Integer.parseInt(item.getSmallWidth());
				int iheight = Integer.parseInt(item.getSmallHeight());
				itemTools.setGoodsParams(iwidth, iheight, imageUrl, holder.imageView, screenWidth / 2);

				// 如果图片已经在内存中，则直接拿出来使用
				if (!TextUtils.isEmpty(imageUrl)) {
					Drawable drawable = imgLoader.loadDrawable(instance, imageUrl, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							// Searches hotListView, the list this adapter is attached to, because
							// the tagged view is only found inside its own list.
							ImageView iv = (ImageView) hotListView.findViewWithTag(imageUrl);
							if (iv != null && imageDrawable != null) {
								iv.setImageDrawable(imageDrawable);
								rowHolder.emptyImg.setVisibility(View.GONE);
							}
						}
					});
					if (drawable != null) {
						holder.imageView.setImageDrawable(drawable);
						holder.emptyImg.setVisibility(View.GONE);
					} else {
						holder.emptyImg.setVisibility(View.VISIBLE);
						holder.imageView.setImageResource(android.R.color.transparent);

					}
				}
				holder.clickLayout.setTag(item);
				holder.clickLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						GoodsItem item = (GoodsItem) v.getTag();
						startActivitys(item, position);
					}
				});
			}
			GoodsItem item1 = gitem.getItem2();
			if (item1 != null) {
				holder.priceView1.setText("现价:￥" + item1.getPrice());
				holder.volumeView1.setText("月销量:" + item1.getValume());
				String imageUrl1 = item1.getSmallImageUrl();
				holder.imageView1.setTag(imageUrl1);// 先将标签放上去，
				int iwidth1 = Integer.parseInt(item1.getSmallWidth());
				int iheight1 = Integer.parseInt(item1.getSmallHeight());
				itemTools.setGoodsParams(iwidth1, iheight1, imageUrl1, holder.imageView1, screenWidth / 2);

				// 如果图片已经在内存中，则直接拿出来使用
				if (!TextUtils.isEmpty(imageUrl1)) {
					Drawable drawable = imgLoader.loadDrawable(instance, imageUrl1, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView iv = (ImageView) hotListView.findViewWithTag(imageUrl);
							if (iv != null && imageDrawable != null) {
								iv.setImageDrawable(imageDrawable);
								rowHolder.emptyImg1.setVisibility(View.GONE);
							}
						}
					});
					if (drawable != null) {
						holder.imageView1.setImageDrawable(drawable);
						holder.emptyImg1.setVisibility(View.GONE);
					} else {
						holder.emptyImg1.setVisibility(View.VISIBLE);
						holder.imageView1.setImageResource(android.R.color.transparent);
					}
				}
				holder.clickLayout1.setTag(item1);
				holder.clickLayout1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						GoodsItem item = (GoodsItem) v.getTag();
						startActivitys(item, position);
					}
				});
			}
			return view;
		}

		class ViewHolder {
			ImageView imageView, emptyImg;
			ImageView imageView1, emptyImg1;
			TextView priceView, priceView1, volumeView, volumeView1;
			LinearLayout clickLayout, clickLayout1;
		}
	}

	/**
	 * Logs the tap under a newest or hot event with a 1-based row number, so position 0 is sent as
	 * "1" and both cells of a row report the same number. It then opens GoodsDetailActivity with
	 * the goods title and page url as extras.
	 */
	private void startActivitys(GoodsItem item, int position) {

		if (!currentPageIsNew) {
			String positions = String.valueOf(position + 1);
			MobclickAgent.onEvent(instance, "taobao_hot", positions);
		} else {
			String positions = String.valueOf(position + 1);
			MobclickAgent.onEvent(instance, "taobao_new", positions);
		}

		Intent intent1 = new Intent(instance, GoodsDetailActivity.class);
		intent1.putExtra("title", item.getTitle());// 商品详细页面的标题
		intent1.putExtra("url", item.getTaobaoUrl());
		instance.startActivity(intent1);
	}

	// 取得数据的反馈信息
	public void onCallbackSuccessed(int notifyId, String result) {
		// First-page results replace the list outright; load-more results are appended, and an
		// empty page ends paging with the footer message. The guard flags are reset before
		// parsing, so another load-more can start afterwards.
		if (notifyId == new_goods_notifyId) {// 请求最新精品
			gridGoodsList = JsonUtils.parseGridGoods(result);
			handler.sendEmptyMessage(11111);
		} else if (notifyId == new_goods_more_notifyId) {
			moreEnd = true;// 请求完毕
			ArrayList<GridGoodsItem> tempList = JsonUtils.parseGridGoods(result);
			if (tempList.isEmpty()) {// 加载完所有的数据
				handler.sendEmptyMessage(11119);
			} else {
				gridGoodsList.addAll(tempList);
				handler.sendEmptyMessage(11111);// 进行刷新
			}
		} else if (notifyId == hot_goods_notifyId) {
			// Replaces the hot rows; message 11115 then creates or notifies the hot adapter.
			gridHotsList = JsonUtils.parseGridGoods(result);
			handler.sendEmptyMessage(11115);
		} else if (notifyId == hot_goods_more_notifyId) {
			hotMoreEnd = true;// 请求完毕
			ArrayList<GridGoodsItem> tempList = JsonUtils.parseGridGoods(result);
			if (tempList.isEmpty()) {// 加载完所有的数据
				handler.sendEmptyMessage(11120);
			} else {
				gridHotsList.addAll(tempList);
				handler.sendEmptyMessage(11115);// 进行刷新
			}
		}
	}

	/**
	 * Failures leave both lists unchanged. A failed load-more is shown as no more data, and its
	 * guard flag is reset so that scrolling can try again.
	 */
	public void onCallbackFailed(int notifyId) {
		if (notifyId == new_goods_notifyId) {
			handler.sendEmptyMessage(11112);
		} else if (notifyId == hot_goods_notifyId) {
			handler.sendEmptyMessage(11116);
		} else if (notifyId == new_goods_more_notifyId) {// 更多加载失败
			moreEnd = true;// 请求完毕
			handler.sendEmptyMessage(11119);// 显示没有更多数据
		} else if (notifyId == hot_goods_more_notifyId) {
			hotMoreEnd = true;// 请求完毕
			handler.sendEmptyMessage(11120);// 显示没有更多数据
		}
	}
}
