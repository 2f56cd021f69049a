/*
 * Renders one ad slot entry as a RelativeLayout whose content and background come from the slot's
 * config. The constructor reads the slot's show mode: mode 1 binds the entry at the given index at
 * once, mode 2 posts the shared rotation task on the global handler, and mode 3 only logs. Binding
 * looks up the resource for the current order key and applies the item's background. It then
 * renders the resource directly, or, for items whose source type is not "0", shows an entry from a
 * third-party resource list, loading that list through AdLoader when the entry is missing.
 * Exposure reports are throttled per order key, and clicks are reported through onClickBack.
 */
package com.zaldarel.sdk.show;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldarel.sdk.SDKConfig;
import com.zaldarel.sdk.image.ImageLoader;
import com.zaldarel.sdk.advert.AdClickListener;
import com.zaldarel.sdk.advert.AdvertHelper;
import com.zaldarel.sdk.advert.AdvertManager;
import com.zaldarel.sdk.track.StatTracker;
import com.zaldarel.sdk.bean.AdItem;
import com.zaldarel.sdk.bean.AdResource;
import com.zaldarel.sdk.bean.BackStyle;
import com.zaldarel.sdk.bean.SlotInfo;
import com.zaldarel.sdk.loader.AdLoader;
import com.zaldarel.sdk.report.ClickBack;
import com.zaldarel.sdk.report.ReportManager;
import com.zaldarel.sdk.utils.ConvertUtil;
import com.zaldarel.sdk.utils.Logger;
import com.zaldarel.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SingleLineView extends RelativeLayout implements ClickBack{
  private static final String TAG = "SingleLineView";
  private static final long serialVersionUID = 1L;
  /**
   * Position in the slot's order list that bindView shows; a value of 0 also restarts the
   * third-party counter in createView.
   */
  int index=0;
  /**
   * Time in milliseconds of the last exposure report for each order key, so each key is reported
   * at most once every 8000 ms.
   */
  private Map<String, Long> diffMaps = new HashMap<String, Long>();
  /**
   * Maps an order key to the position in thirdResList that dealThird reads for it.
   */
  private Map<String,Integer> indexMap = new HashMap<String,Integer>();
  /**
   * Third-party resources in list order; dealThird only reads them and starts a load when the
   * wanted position is past the end.
   */
  List<AdResource> thirdResList = new ArrayList<AdResource>();
  boolean isGetThird = false;
  /**
   * Next position to hand out in indexMap, incremented once for each third-party item bound.
   */
  private int thirdIndex = 0;
  /**
   * 积分
   */
  private int score=0;
  private Context context;
  private ReportManager manager;
  private AdvertManager material;
  /**
   * 渲染器
   */
  private AdRenderer value;
  private static final boolean ISLOG = true;
  /**
   * Order key of the entry bound last; showAdRes, dealThird and onClickBack all read it, so
   * createView must set it before they run.
   */
  private String order;
  SlotInfo info;
  public SingleLineView(Context ctx) {
    super(ctx);
  }

  public SingleLineView(Context context, final SlotInfo info, int index) {
    this(context);
    this.context = context;
    this.info = info;
    Logger.d(ISLOG, TAG, "posts --->index = " + index);
    this.index=index;
    this.manager = new ReportManager(context);
    this.material = AdvertManager.getInstance(context);
    this.value = new AdRenderer(context,this);
    // Binding or scheduling starts here, so every field createView uses must be assigned above
    // this call.
    setChangeMode(info);
    android.util.Log.e("devuser","SingleLineView init ");
  }
  private void bindView(SlotInfo info) {
    createView(info,info.getOrders().get(index));
  }

  /**
   * Order of steps: store the order key, apply the score and background, attach the item, then
   * render. Any exception, such as no resource for the key or a score that is not a whole number,
   * is logged and leaves the view as it stands at that point.
   */
  @SuppressWarnings("static-access")
  final void createView(SlotInfo info, String port) {
    try {
      AdItem item = null;
      BackStyle tt;
      this.order=port;
      if (index==0) {
        thirdIndex = 0;
      }
      AdResource ar = info.getResourceMap().get(port);
      // Example: extras {"score":"5"} set score to 5; a missing or empty value keeps the previous
      // score.
      if (ar.getExtras() != null && !TextUtils.isEmpty(ar.getExtras().get("score"))) {
        score = Integer.parseInt(ar.getExtras().get("score"));
      }
      item = info.getSlotConfig().getItemMap().get(ar.getItemKey());
      if(item!= null){
        AdvertHelper.apply(context, item, this, 1);
        // 背景设置
        if (SDKConfig.USE_ALT_STYLE) {
          tt = item.getAltBackStyle();
        } else {
          tt = item.getBackStyle();
        }
        if(tt != null){
          // A background image takes precedence over a colour; the text "false" in the image field
          // means no image, so the colour is used.
          if (tt.getBackImg() != null && !tt.getBackImg().equals("false")) {
            Logger.info(ISLOG, TAG, "tt.getBackImg() " + tt.getBackImg());
            ImageLoader.getInstance(context).loadBackground(SingleLineView.this, tt.getBackImg());
            this.setBackgroundResource(ResUtil.getResId(this.context,ResUtil.ResType.DRAWABLE,"list_item"));
          } else {
            if(tt.getColor() != null){
              Logger.info(ISLOG, TAG, "tt.getColor() " + tt.getColor());
              setBackgroundColor(ConvertUtil.parseColor(tt.getColor()));
            }
          }
        }
        material.attach(item, this);
        // Source type "0" means the resource is already in the slot; any other value goes through
        // the third-party list.
        if (item.getSourceType().equals("0")) {
          showAdRes(info,item);
        } else {
          /// 如果第三方广告
          indexMap.put(port,thirdIndex);
          // Example: with thirdIndex 0, the first third-party key maps to position 0 and the
          // counter becomes 1, so the next such key reads position 1.
          thirdIndex++;
          dealThird(info, item);
        }
      }
    } catch (Exception e) {
      Logger.error(ISLOG, TAG, "打印LOG", e);
    }

  }

  /**
   * Reads the position stored for the current order key; if the list already holds it the entry is
   * shown, otherwise a load is started.
   */
  final void dealThird(SlotInfo info, AdItem item) {
    int index = indexMap.get(order);
    Logger.d(ISLOG, TAG, "---dealThird---" + index);
    if (index < thirdResList.size()) {
      Logger.d(ISLOG, TAG, "---showThirdRes---" + index);
      showThirdRes(info,item,index);
    } else {
      Logger.d(ISLOG, TAG, "---getThirdAdResList---");
      getThirdAdResList(info,item);
    }
  }

  /**
   * isGetThird records that a load was started; the callback keeps the slot and item so the view
   * can continue with them.
   */
  private void getThirdAdResList(SlotInfo info, AdItem item) {
    isGetThird = true;
    AdLoader sh = new AdLoader();
    sh.load(item,new ThirdAdCallback(this,info,item));
  }

  /**
   * The mode is stored as text and converted to int; any value other than 1, 2 or 3 does nothing,
   * so the view stays unbound.
   */
  private void setChangeMode(SlotInfo info) {
    switch (ConvertUtil.toInt(info.getSlotConfig().getShowMode())) {
      case 1:
        //轮播模式的第一页作为显示，不参与轮询。
        Logger.d(ISLOG, TAG, "显示模式=首轮绑定");
        // Removing the queued rotation task keeps a mode 1 view on its first entry.
        SDKConfig.HANDLER.removeCallbacks(task);
        bindView(info);
        break;
      case 2:
        //轮询
        SDKConfig.CONTEXT=this.context;
        turnView(info);
        break;
      case 3:
        Logger.d(ISLOG, TAG, "显示模式=定时轮播");
        break;
    }

  }

  final void showAdRes(SlotInfo info, AdItem item) {
    try {
      AdResource ar = info.getResourceMap().get(order);

      Logger.d(ISLOG, TAG, "---showAdRes---");
      Logger.d(ISLOG, TAG, "SDKConfig.SDK_TYPE " + SDKConfig.SDK_TYPE);
      // The click listener is installed only when SDK_TYPE is not 777.
      if (SDKConfig.SDK_TYPE != 777) {
        setOnClickListener(
            new AdClickListener(context, material, ar.getClickUrl(), SingleLineView.this, -1, info
                .getSlotId(), ar.getResourceId(), item, ar));
      }
      value.render(this, item, ar, item.getStyleType(), -1, info.getSlotId());
      if(!order.equals("0")){
        // Example: a report at 1000 ms blocks one at 5000 ms (gap 4000) but allows one at 9500 ms
        // (gap 8500); the stored time changes only when a report is sent.
        if(diffMaps.get(order) == null || System.currentTimeMillis() - diffMaps.get(order) >= 8000L){
          Logger.d(ISLOG, TAG, "广告汇报--->汇报曝光，需要汇报");
          // The position argument is the key's index in the order list, as text; "1" in the sixth
          // argument marks an exposure, while onClickBack passes a URL there.
          manager.report(order, "", this.info.getPositionId(), this.info.getPositionType(), this.info.getOrders().indexOf(order) + "",
              "1", "", "", "");
          diffMaps.put(order, System.currentTimeMillis());
        }
      }
    } catch (Exception e) {
      Logger.error(ISLOG, TAG, "打印LOG", e);
    }
  }

  private void showThirdRes(SlotInfo info, AdItem item, int index) {
    try {
      AdResource ar = thirdResList.get(index);
      // The resource's extras are replaced by a map that holds only the current score, dropping
      // any earlier extras.
      Map<String, String> map = new HashMap<String, String>();
      map.put("score", String.valueOf(score));
      ar.setExtras(map);
      Logger.d(ISLOG, TAG, "SDKConfig.SDK_TYPE " + SDKConfig.SDK_TYPE);
      if (SDKConfig.SDK_TYPE != 777) {
        setOnClickListener(
            new AdClickListener(context, material, ar.getClickUrl(), SingleLineView.this, -1, info
                .getSlotId(), ar.getResourceId(), item,ar));
      }
      value.render(this, item, ar, item.getStyleType(), -1, info.getSlotId());
      if(!order.equals("0")){
        if(diffMaps.get(order) == null || System.currentTimeMillis() - diffMaps.get(order) >= 8000L){
          Logger.d(ISLOG, TAG, "广告汇报--->汇报曝光，需要汇报");
          manager.report(order, "", this.info.getPositionId(), this.info.getPositionType(), this.info.getOrders().indexOf(order) + "",
              "1", "", "", "");
          // Besides the slot report, the resource's own exposure URL is requested with GET under
          // the same throttle.
          StatTracker.getInstance(context,SDKConfig.TRACKER_CONFIG).request("get",ar.getExposureUrl(),null,null);
          Logger.d(ISLOG, TAG, "广点通 汇报曝光，");
          diffMaps.put(order, System.currentTimeMillis());
        }
      }
    } catch (Exception e) {
      Logger.error(ISLOG, TAG, "打印LOG", e);
    }
  }

  /**
   * Runnable that turnView posts and mode 1 removes from the shared handler.
   */
  Runnable task = new TurnTask(this);

  private void turnView(SlotInfo info) {
    // Removing before posting leaves at most one queued copy of this task on the handler.
    SDKConfig.HANDLER.removeCallbacks(task);
    SDKConfig.HANDLER.post(task);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    Logger.d(ISLOG, TAG, "onAttachedToWindow");
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Logger.d(ISLOG, TAG, "onDetachedFromWindow");
  }

  @Override
  public void onClickBack(int reportType, String url) {
    Logger.d(ISLOG, TAG, "广告汇报--->汇报点击，需要汇报" + reportType);
    manager.report(order, "", info.getPositionId(), info.getPositionType(), info.getOrders().indexOf(order)+ "",
        url, "", "", "");
    // After the report, a child with id 27, if this view holds one, is hidden.
    if(findViewById(27)!=null){
      findViewById(27).setVisibility(View.GONE);
    }

  }
}
