/*
 * A floating game button that sits half off the left or right screen edge. A tap slides it fully
 * onto the screen and drops a grid menu of named actions below or above it. A drag moves it
 * through a window overlay and snaps it back to an edge. init must run first: it stores the sizes,
 * inflates the views and adds them. UpdateMenuButtons then fills the grid and sizes the menu
 * before showMenu uses those sizes. Opening chains the button slide into the menu slide, and
 * closing runs the menu slide, then the button slide. isClick records whether the menu is open,
 * and mIsPlayAnim blocks taps until a whole chain ends.
 */
package org.egret.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.www.R;

import java.util.ArrayList;
import java.util.List;

public class MenuButtonLayout extends RelativeLayout{

	/** 动画 */
	private Animation animationTranslate, animationScale,
			animationRotate;
	/** 位置信息 */
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			0, 0), mMenuParams = new RelativeLayout.LayoutParams(0, 0);
	/** 微端菜单布局 */
	private RelativeLayout mMenuLayout;
	/** 点击遮罩 */
	private RelativeLayout mMaskLayout;
	/** 网格显示 */
	private GridView mMenuGridView;
	/** 网格适配器 */
	private GridViewAdapter mGridViewAdapter;

	/** 按钮边距 */
	private int paddingLeft, paddingRight, paddingTop, paddingButtom;
	/** 游戏按钮显示动画时间 */
	private final int MENU_BUTTON_TIME = 200;
	/** 网络菜单显示动画时间 */
	private final int MENU_TIME = 400;
	/**
	 * false:菜单没显示，按钮可以拖动.true:菜单显示，按钮不可以移动,点击任意位置，按钮还原
	 */
	public Boolean isClick = false;
	/**
	 * The draggable game button. When closed it is positioned with half its width past the screen
	 * edge; when open it sits fully on screen next to the menu.
	 */
	private Button buttonDelete;
	/**是否正在播放动画**/
	private boolean mIsPlayAnim;
	/** 游戏按钮宽度 **/
	private int mMenuItemWidth;
	/** 游戏按钮高度 **/
	private int mMenuItemHeight;
	/** 菜单宽度 **/
	private int mMenuWidth;
	/** 菜单高度 **/
	private int mMenuHeight;
	/** 游戏按钮X坐标 **/
	private int mMenuX;
	/** 游戏按钮Y坐标 **/
	private int mMenuY;
	/** 屏幕宽度 **/
	private int mScreenWidth;
	/** 屏幕高度 **/
	private int mScreenHeight;
	/**横竖屏**/
	private boolean mIsLandscape;
	/**游戏按钮布局**/
	private View menuView;
	/**上下文**/
	private Context context;
	/**
	 * 拖动监听
	 */
	private int mTouchSlop;
	/**
	 * Overlay added to the window while a drag runs; null whenever no drag is active, which onDrag
	 * and stopDrag both check.
	 */
	private View mDragView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private SharedPreferences preferences;
	/**
	 * Supplied by init; onDrop writes the snapped button position through it.
	 */
	private SharedPreferences.Editor editor;
	/**操作监听**/
	private AppOper mListener;

	/**
	 * 菜单项目对象
	 * 
	 */
	class MenuButton
	{
		Button mButton;
		int mToX;
		int mToY;
		int mLastX;
		int mLastY;
		Animation mTranslateAnim;
		Animation mRotateAnim;
		int mDuringTime;
		int mIndex;
	}

	/** 菜单按钮标题 **/
	private final String[] mMenuButtonTitle = { "礼包", "分享", "反馈", "登录", "放桌面", "退出",
			"绑定"};
	/** 菜单按钮图标 **/
	private final int[] mMenuButtonIconRes = { R.drawable.menu_gift,
			R.drawable.menu_share, R.drawable.menu_feedback, R.drawable.menu_login,
			R.drawable.menu_desk, R.drawable.menu_exit, R.drawable.menu_bind};

	/**
	 * 类构造方法
	 * **/
	public MenuButtonLayout(Context context) {
		// The constructors only keep the context; no view exists until init is called.
		super(context);
		this.context = context;
	}

	public MenuButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MenuButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 菜单显示动画
	 * **/
	private void showMenuAnimation() {
		
		// mMenuWidth and mMenuHeight come from updateMenuLayout, so UpdateMenuButtons must have
		// run before the menu is shown.
		mMenuParams.height=mMenuHeight;
		mMenuParams.width=mMenuWidth;
		int marginLeft=0;
		int marginTop=0;
		Animation animation;
		int from=0;
		// A button on the right half gets the menu flush with the right edge, e.g. screen 1080 and
		// menu 594 give a left margin of 486; otherwise the menu starts at the left edge.
		if(mMenuX>mScreenWidth/2){
			marginLeft=mScreenWidth-mMenuWidth;
		}
		// In the lower half the menu is placed above the button and the grid slides up from one
		// menu height below; in the upper half it sits under the button and slides down from one
		// menu height above.
		if(mMenuY>mScreenHeight/2){
			marginTop=mMenuY-mMenuHeight;
			from=mMenuHeight;
		}else{
			marginTop=mMenuY+mMenuItemHeight;
			from=-mMenuHeight;
		}
		mMenuParams.setMargins(marginLeft, marginTop,0,0);
		mMenuLayout.setLayoutParams(mMenuParams);
		mMenuLayout.setVisibility(View.VISIBLE);
		mMenuGridView.setVisibility(View.VISIBLE);
		// Only the grid is animated; the surrounding menu layout is shown at once at its final
		// place.
		animation =animTranslate(0.0f, 0.0f,from,0, MENU_TIME);
		animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
		mMenuGridView.startAnimation(animation);
		
		
		animation.setAnimationListener(new AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationEnd(Animation animation)
			{
				// Ends the opening chain begun by the button's click, so taps are accepted again.
				mIsPlayAnim=false;
			}
		});
	}

	/**
	 * 关闭菜单动画
	 * **/
	private void closeMenuAnimation() {
		int end=0;
		// The grid slides out toward the same side it came in from, so opening and closing mirror
		// each other.
		if(mMenuY>mScreenHeight/2){
			end=mMenuHeight;
		}else{
			end=-mMenuHeight;
		}
		Animation animation =animTranslate(0.0f,0.0f,0,end, MENU_TIME);
		mMenuGridView.startAnimation(animation);
		
		animation.setAnimationListener(new AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationEnd(Animation animation)
			{
				// The grid is hidden first, and only then does the button slide back to the edge,
				// the reverse of the opening order.
				mMenuGridView.clearAnimation();
				mMenuLayout.setVisibility(View.INVISIBLE);
				closeMenuButton();
			}
		});
	}

	/**
	 * 显示游戏按钮动画
	 * **/
	private void showMenuButtonAnimation() {
		Animation animation;
		// Moves the half-hidden button by half its width away from its edge, so it ends fully on
		// screen.
		if(mMenuX>mScreenWidth/2){
			animation = animTranslate(0.0f,-mMenuItemWidth/2, 0.0f,0.0f, MENU_BUTTON_TIME);
		}else {
		    animation= animTranslate(0.0f,mMenuItemWidth/2, 0.0f,0.0f, MENU_BUTTON_TIME);
		}
		buttonDelete.startAnimation(animation);
		
		animation.setAnimationListener(new AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationEnd(Animation animation)
			{
				// A translate animation does not move the layout, so on end a fresh params object
				// applies the final position as margins before the animation is cleared.
				params=new RelativeLayout.LayoutParams(0, 0);
				params.height=mMenuItemHeight;
				params.width=mMenuItemWidth;
				if(mMenuX>mScreenWidth/2)
				{
				  // E.g. screen 1080, item width 100 and mMenuX 1030 give a left margin of 980, so
				  // the button ends flush with the right edge.
				  params.setMargins(mMenuX-mMenuItemWidth/2, mMenuY, 0,0);
				}else{
				  params.setMargins(0, mMenuY, 0,0);
				}
				buttonDelete.setLayoutParams(params);
				buttonDelete.clearAnimation();
				// The menu starts only after the button has finished moving.
				showMenuAnimation();
			}
		});
	}

	/**
	 * 显示菜单
	 **/
	public void showMenu() {
		
		// Set before any animation runs, so dragging is disabled and a touch on the layout closes
		// the menu at once.
		isClick = true;
		mMaskLayout.setVisibility(View.VISIBLE);
		buttonDelete.setBackgroundResource(R.drawable.menu_drag);
		showMenuButtonAnimation();

	}

	/**
	 * 关闭按钮
	 * **/
	public void closeMenuButton(){
		Animation animation;
		// Reverse of showMenuButtonAnimation: the button moves half its width back toward its
		// edge.
		if (mMenuX > mScreenWidth / 2) {
			animation = animTranslate(0.0f,mMenuItemWidth / 2, 0.0f,0.0f, MENU_BUTTON_TIME);
		} else {	
		    animation = animTranslate(0.0f,-mMenuItemWidth / 2, 0.0f,0.0f, MENU_BUTTON_TIME);
		}
		buttonDelete.startAnimation(animation);
		
		animation.setAnimationListener(new AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationEnd(Animation animation)
			{
				params=new RelativeLayout.LayoutParams(0, 0);
				params.height=mMenuItemHeight;
				params.width=mMenuItemWidth;
				if (mMenuX > mScreenWidth / 2) {
				    // The negative right margin lets the button reach past the right edge, e.g.
				    // 1080, 100 and 1030 give margins 1030 and -50; on the left a margin of -50
				    // hides half the button.
				    params.setMargins(mScreenWidth-mMenuItemWidth/2, mMenuY,mMenuX-mScreenWidth, 0);
				} else {
				    params.setMargins(-mMenuItemWidth/2, mMenuY, 0, 0);
				}
				buttonDelete.setLayoutParams(params);
				buttonDelete.clearAnimation();
				buttonDelete.setBackgroundResource(R.drawable.menu_normal);
				mMaskLayout.setVisibility(View.GONE);
				// Last step of the closing chain, releasing the tap guard.
				mIsPlayAnim=false;
			}
		});
	}
	
	/**
	 * 关闭菜单
	 * **/
	public void closeMenu(){
		// Cleared before the animation, so further touches on the layout do not start a second
		// close.
		isClick=false;
		closeMenuAnimation();
	}

	/**
	 * 更新游戏按钮位置
	 * **/
	public void updateButton(int menuX, int menuY) {

		// Applies a position directly with no animation, reusing the shared params object for the
		// margins.
		mMenuX = menuX;
		mMenuY = menuY;

		paddingLeft = mMenuX;
		paddingRight = mScreenWidth - paddingLeft ;
		paddingTop = mMenuY;
		paddingButtom = mScreenHeight - paddingTop-30;

		// The right margin equals mMenuX minus the screen width, letting the button extend past
		// the right edge.
		params.setMargins(mMenuX, mMenuY, -paddingRight, 0);
		// Makes the button visible again after startDrag hid it.
		buttonDelete.setVisibility(View.VISIBLE);
		buttonDelete.setLayoutParams(params);

	}

	/**
	 * 删除图标点击事件,显示菜单
	 * **/
	private void initialButton() {
	    
	    mIsPlayAnim=false;

		params.height = mMenuItemHeight;
		params.width = mMenuItemWidth;
		// Initial closed placement: on the right half, the button is pinned so half its width
		// sticks out past the edge; otherwise it is shifted left of mMenuX by half its width.
		if (mMenuX > mScreenWidth / 2) {
			params.setMargins(mScreenWidth - mMenuItemWidth / 2, mMenuY, -mMenuItemWidth / 2, 0);
		} else {
		    params.setMargins(mMenuX - mMenuItemWidth / 2, mMenuY, 0, 0);
		}

		// Inflated without a parent; init attaches it with addView.
		menuView = LayoutInflater.from(context).inflate(
				R.layout.path_button, null);
		mMaskLayout = (RelativeLayout) menuView.findViewById(R.id.maskLayout);
		mMenuLayout = (RelativeLayout) menuView.findViewById(R.id.menuLayout);
		mMaskLayout.setVisibility(View.GONE);
		mMenuLayout.setVisibility(View.INVISIBLE);
		
		// 网格显示
		mMenuGridView = (GridView) menuView.findViewById(R.id.MenuGridView);
		mMenuGridView.setVisibility(View.INVISIBLE);
		
		// The adapter keeps this same list, and setDatas later refills it in place.
		List<MenuButtonBean> list = new ArrayList<MenuButtonBean>();
		mGridViewAdapter = new GridViewAdapter(list,context);
		mMenuGridView.setAdapter(mGridViewAdapter);
		mMenuGridView.setOnItemClickListener(new menuButtonClickEvent());
		
		buttonDelete = (Button) menuView.findViewById(R.id.button_friends_delete);
		buttonDelete.setLayoutParams(params);

		// Always returns false, so a tap that never becomes a drag still reaches the click
		// listener.
		buttonDelete.setOnTouchListener(new View.OnTouchListener() {

		    private boolean isMove = false;
		    /**
		     * 记录按下位置
		     */
		    float lastX, lastY;
		    
			public boolean onTouch(View v, MotionEvent event) {

				// While the menu is open, touches are not treated as drags.
				if (isClick) {
					return false;
				}else {
					switch (event.getAction()) {

					case MotionEvent.ACTION_MOVE:
						// Distances are measured from the down point in the button's own
						// coordinates; only movement beyond the system touch slop counts as a
						// drag.
						if (Math.abs(event.getX() - lastX) > mTouchSlop || Math.abs(event.getY()- lastY) > mTouchSlop)
						{
						    // The overlay is created once per gesture, on the first move past the
						    // slop.
						    if (!isMove) {
							  startDrag(mMenuX, mMenuY);
						    }
						    isMove = true;
						    onDrag((int) event.getX(), (int) event.getY());
						}
						break;
					case MotionEvent.ACTION_UP:
						// A drop happens only if a drag started; a plain tap just resets the flag.
						if (isMove) {
							onDrop((int) event.getX(), (int) event.getY());
						}
						isMove = false;
						break;
					case MotionEvent.ACTION_DOWN:
						isMove = false;
						lastX = event.getX();
						lastY = event.getY();
						break;
					}
				}
				
				return false;
			}
		});
		
		buttonDelete.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) {
				
				// Ignores taps while any open or close chain is running; the chains clear the flag
				// when they end.
				if(!mIsPlayAnim){
					mIsPlayAnim=true;
					if (!isClick) {
						showMenu();
					} else {
						closeMenu();
					}
				}
				
			}
			
		});

	}

	private void onDrag(int x, int y) {
		if (mDragView != null) {
			// Centres the overlay on the finger: with mMenuX 1030, touch x 20 and width 100, the
			// overlay's x becomes 1000.
			windowParams.x =  mMenuX + x - windowParams.width / 2;
			windowParams.y = mMenuY + y - windowParams.height / 2;
			( (WindowManager) windowManager).updateViewLayout(
					mDragView, windowParams);
		}
	}

	private void onDrop(int x, int y) {
		stopDrag();
		// Defaults snap the button to the left edge, half hidden, with a top offset of 20.
		int menuX = -mMenuItemWidth / 2;
		int menuY = 20;

		int tempX = mMenuX + x - windowParams.width / 4;
		// Past the middle of the screen the button snaps to the right edge, again with half its
		// width outside.
		if (tempX > mScreenWidth / 2) {
			menuX = mScreenWidth - windowParams.width / 2;
		}

		int tempY = mMenuY + y - windowParams.height / 4;
		// The bottom limit uses the item width: with height 1920 and width 100, a tempY above 1770
		// becomes 1720, one below 20 becomes 20, and 600 stays 600.
		if (tempY > mScreenHeight - mMenuItemWidth*3/2) {
			menuY = mScreenHeight - mMenuItemWidth * 2;
		} else if (tempY >= 20) {
			menuY = tempY;
		}

		// The ratio is the screen height over y, truncated to two decimals by integer division
		// first: 1920*100/600 = 320, giving 3.2.
		float p = (float) (mScreenHeight * 100 / menuY / 100.0);
		
		// 更新坐标
		editor.putString("runtimeButtonLocation", menuX + "," + p);
		editor.commit();
		updateButton(menuX, menuY);
	}

	/**
	 * 开始拖动
	 * **/
	private void startDrag(int x, int y) {

		// 停止拖拽所有图标
		stopDrag();

		windowParams = new WindowManager.LayoutParams();
		windowParams.format = PixelFormat.RGBA_8888;
		// Top-left gravity makes x and y absolute window offsets.
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
		windowParams.x = x - 10;
		windowParams.y = y - buttonDelete.getHeight() / 2;

		windowParams.height = buttonDelete.getHeight();
		windowParams.width = buttonDelete.getWidth();

		// The real button is hidden while the overlay stands in for it; updateButton shows it
		// again after the drop.
		buttonDelete.setVisibility(View.GONE);
		mDragView = LayoutInflater.from(context).inflate(
				R.layout.path_drag_layout, null);
		// "window" is the value of Context.WINDOW_SERVICE.
		windowManager = ((WindowManager) getContext().getSystemService(
				"window"));
		try {
			windowManager.addView(mDragView, windowParams);
		} catch (Exception e) {
		}

	}

	private void stopDrag() {
		// Nulling the field stops onDrag from updating the overlay and makes a repeated call do
		// nothing.
		if (mDragView != null) {
			( (WindowManager) windowManager).removeView(mDragView);
			mDragView = null;
		}
	}

	/**
	 * 自定义GridView网格菜单单击事件
	 * **/
	class menuButtonClickEvent implements OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, final View view, int position,
				long id) {

			// The menu closes first; the listener is told after a delay of 3 × 200 = 600 ms,
			// matching the 400 ms grid slide plus the 200 ms button slide.
			closeMenu();
			
			 // 延迟发送消息
			 Message message = mCloseMenuHandler.obtainMessage(); //获取一个现成的消息
			 // The position and the bean travel in the message, so the handler does not read the
			 // adapter later.
			 message.what = position;
			 message.obj = mGridViewAdapter.getItem(position);
			 mCloseMenuHandler.sendMessageDelayed(message, MENU_BUTTON_TIME*3); // 以消息的方式发送出去
			 
		}
	}
	
	// 菜单关闭后再通知点击的按钮
    Handler mCloseMenuHandler = new Handler()
    {
    	// A Handler built with no looper argument runs on the thread that created this view.
    	public void handleMessage(android.os.Message msg) {
    		
    		System.out.println("--asd--  点击当前："+msg.what+"按钮");	
    		if(mListener != null){  
			     
			    // An empty name is passed when the message carries no bean.
			    String str = "";
			    
			    if(msg.obj != null){
			        str = ((MenuButtonBean)msg.obj).getName();
			    }
            	
                mListener.OnAction(msg.what,str);
            }
    	};    	
    };
    
    /**
     * 网格菜单JavaBean类
     * **/
    public class MenuButtonBean{
		/**按钮标题**/
		private String mTitle;
		/**按钮名字**/
		private String mName;
		/**按钮图标**/
		private int mIconRes;
		
		public MenuButtonBean() {
			
		}
		
		/**
		 * Title, action name and icon resource for one grid cell.
		 */
		public MenuButtonBean(String title, String name, int iconRes) {
			mTitle = title;
			mName = name;
			mIconRes = iconRes;
		}

		/**
		 * @return the mIconRes
		 */
		public int getIconRes() {
			return mIconRes;
		}

		/**
		 * @return the mName
		 */
		public String getName() {
			return mName;
		}

		/**
		 * @return the mTitle
		 */
		public String getTitle() {
			return mTitle;
		}

		/**
		 * @param IconRes the mIconRes to set
		 */
		public void setIconRes(int IconRes) {
			mIconRes = IconRes;
		}

		/**
		 * @param Name the mName to set
		 */
		public void setName(String Name) {
			mName = Name;
		}

		/**
		 * @param Title the mTitle to set
		 */
		public void setTitle(String Title) {
			mTitle = Title;
		}
    }

    /**
	 * 菜单显示网络分享列表
	 * **/
	public class GridViewAdapter extends BaseAdapter
	{
		/**
		 * The same list object that initialButton created, shared with setDatas.
		 */
		private List<MenuButtonBean> list ;
		private Context context;
		private String[] st;
		private Integer[] img;

		public GridViewAdapter(List<MenuButtonBean> list, Context context)
		{
			super();
			this.list = list;
			this.context = context;
		}

		public int getCount()
		{
			return (list.size() > 0) ? list.size():0;
		}

		public Object getItem(int i)
		{
			return list.get(i);
		}

		public long getItemId(int i)
		{
			// Every item reports id 0; clicks are identified by position instead.
			return 0;
		}

		public View getView(int i, View view, ViewGroup viewgroup)
		{
			HodView hod = null;
			// Holder pattern: new cells are inflated and tagged once, and recycled cells reuse the
			// stored image and text views.
			if (view == null)
			{
				hod = new HodView();
				view = LayoutInflater.from(context).inflate(R.layout.path_menu_item, null);
				hod.gridv_img = (ImageView) view.findViewById(R.id.gridv_img);
				hod.gridv_text = (TextView) view.findViewById(R.id.gridv_text);
				view.setTag(hod);
			} else
			{
				hod = (HodView) view.getTag();
			}
			
			hod.gridv_img.setImageResource(list.get(i).getIconRes());
			hod.gridv_text.setText(list.get(i).getTitle());
			return view;
		}

		public void setDatas(List<MenuButtonBean> temps)
		{
			// Refills the existing list instead of replacing it, then notifies the grid to redraw.
			this.list.clear();
			for (int i = 0; i < temps.size(); i++)
			{
				this.list.add(temps.get(i));
			}
			this.notifyDataSetChanged();
		}

		private class HodView
		{
			ImageView gridv_img ;
			TextView gridv_text ;
		}
	}
	
    /**
     * 初始化各个菜单按钮(xxx,xxx,xxx,xxx)
     **/
	private MenuButtonBean initMenuButton(String name)
	{
		// Titles and icons are parallel arrays indexed alike; an unknown name returns a bean with
		// null title and name and icon 0.
		MenuButtonBean temp = new MenuButtonBean();
		if(name.equals("gift"))
		{
			temp.setTitle(mMenuButtonTitle[0]);
			temp.setName("gift");
			temp.setIconRes(mMenuButtonIconRes[0]);
		}else if(name.equals("share"))
		{
			temp.setTitle(mMenuButtonTitle[1]);
			temp.setName("share");
			temp.setIconRes(mMenuButtonIconRes[1]);
		}else if(name.equals("feedback"))
		{
			temp.setTitle(mMenuButtonTitle[2]);
			temp.setName("feedback");
			temp.setIconRes(mMenuButtonIconRes[2]);
		}else if(name.equals("login")){
			temp.setTitle(mMenuButtonTitle[3]);
			temp.setName("login");
			temp.setIconRes(mMenuButtonIconRes[3]);
		}else if(name.equals("desk")){
			temp.setTitle(mMenuButtonTitle[4]);
			temp.setName("desk");
			temp.setIconRes(mMenuButtonIconRes[4]);
		}else if(name.equals("exit")){
			temp.setTitle(mMenuButtonTitle[5]);
			temp.setName("exit");
			temp.setIconRes(mMenuButtonIconRes[5]);
		}else if(name.equals("bind")){
			temp.setTitle(mMenuButtonTitle[6]);
			temp.setName("bind");
			temp.setIconRes(mMenuButtonIconRes[6]);
		}
	   return temp;
	}
	
	/**
	 * 更新网络菜单父RelativeLayout布局
	 **/
	public void updateMenuLayout(int i)
	{
		// Number of rows with two items per row, rounding up, e.g. 5 items give 2 + 1 = 3.
		int x = i/2+i%2;
		if(mIsLandscape)
		{
			mMenuWidth = mScreenWidth * 34 / 100;
			mMenuHeight = x * (mScreenHeight * 14 / 100);
		}else
		{
			mMenuWidth = mScreenWidth * 55 / 100;
			// Portrait 1080x1920 with 3 rows gives a width of 594 and a height of 3 × 163 = 489.
			mMenuHeight = x * (mScreenHeight * 85 / 1000);
		}
	}
	
	/**
	 * 在菜单动画之前，更新游戏按钮列表,UpdateMenuButtons("gift,share,exit")
	 * **/
	public void UpdateMenuButtons(String name)
	{
	    // Names are not trimmed, so " share" matches nothing; an empty string yields one empty
	    // bean.
	    String[] strs = name.split(",");
	    List<MenuButtonBean> list = new ArrayList<MenuButtonBean>();
	    MenuButtonBean b;
	    for(int i=0; i<strs.length; i++)
	    {
	       b = initMenuButton(strs[i]);
	       list.add(b);
	    }
	    
		updateMenuLayout(list.size());
		mGridViewAdapter.setDatas(list);
	}

	protected Animation animRotate(float toDegrees, float pivotXValue, float pivotYValue, int i) {
    	// Rotates from 0 degrees about a pivot given as fractions of the view's own size, keeping
    	// the end state, over 100 ms.
    	animationRotate = new RotateAnimation(0.0f, toDegrees, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
    	animationRotate.setFillAfter(true);
		animationRotate.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationEnd( Animation animation) {
			}

			@Override
			public void onAnimationRepeat( Animation animation) {
				
			}

			@Override
			public void onAnimationStart( Animation animation) {
			}
		});
		animationRotate.setDuration(MENU_BUTTON_TIME/2);
    	return animationRotate;
    }
	
	protected Animation animTranslate(float fromXValue, float toXValue, float fromYValue, float toYValue, long DuringTime){
	    // Offsets are absolute pixels relative to the view's current position.
	    animationTranslate = new TranslateAnimation(fromXValue, toXValue, fromYValue, toYValue);
	    animationTranslate.setDuration(DuringTime);
	    return animationTranslate;
	}

    protected Animation animTranslate(float toXValue, float toYValue, final int lastX, final int lastY, final Button button, final long DuringTime, final int i, final boolean bMenuButton) {
    	// Moves by the given offset, then on end relocates the button through margins to lastX and
    	// lastY, so it stays there after the animation is cleared.
    	animationTranslate = new TranslateAnimation(0.0f, toXValue, 0.0f, toYValue);

    	animationTranslate.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationEnd( Animation animation)
			{
			    params = new RelativeLayout.LayoutParams(0,0);
			    params.height = mMenuItemHeight;
			    params.width = mMenuItemWidth;
			    params.setMargins(lastX , lastY, 0, 0);
				button.setLayoutParams(params);
				button.clearAnimation();
				
                if((bMenuButton) && (i >= 0)){
                    
                }
			}

			@Override
			public void onAnimationRepeat( Animation animation) {
				
			}

			@Override
			public void onAnimationStart( Animation animation) {
			}
		});
        
        animationTranslate.setDuration(DuringTime);    	
        // Only menu-button moves with a non-negative index overshoot their target.
        if((bMenuButton) && (i >= 0)){
            animationTranslate.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.overshoot_interpolator));
        }
        return animationTranslate;
    }
	
    protected Animation setAnimScale(float scaleValue, float scaleY, boolean fillafter, int duringtime)
    {
    	// Scales about the horizontal centre and 45% down the view's height.
    	animationScale = new ScaleAnimation(1.0f, scaleValue, 1.0f, scaleY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.45f);
    	animationScale.setInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
    	animationScale.setDuration(duringtime);
    	animationScale.setFillAfter(fillafter);
    	return animationScale;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.d("Test", "onInterceptTouchEvent:" + event.getAction());
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("Test", "onTouchEvent:" + event.getAction());
		boolean flag;
		// A touch reaching this layout while the menu is open closes the menu and is consumed.
		if (isClick) {
			closeMenu();
			flag = true;
		}else {
			flag = super.onTouchEvent(event);
		}
		return flag;
	}

	/**
	 * 创建一个菜单界面，布局为relativate布局
	 * @param width	游戏按钮宽度
	 * @param height游戏按钮高度
	 * @param startX游戏按钮X坐标
	 * @param startY游戏按钮Y坐标
	 * @param screenWidth屏幕宽度
	 * @param screenHeight屏幕高度
	 * @param editor编辑器
	 **/
	public void init(int width, int height, int startX, int startY, int screenWidth, int screenHeight, Editor editor){
	    
	    // Every other method relies on these values and on the views created below, so init must
	    // run before the rest.
	    mMenuItemWidth = width;
	    mMenuItemHeight = height;
	    mMenuX = startX;
	    mMenuY = startY;
	    mScreenWidth = screenWidth;
	    mScreenHeight = screenHeight;
	    
	    // A square screen counts as portrait.
	    if(mScreenWidth>mScreenHeight){
	    	mIsLandscape = true;
	    }else{
	    	mIsLandscape = false;
	    }
	 
		initialButton();
		addView(menuView);
		// Density-scaled touch slop used to tell a drag from a tap.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		preferences=context.getSharedPreferences("drararel", Context.MODE_PRIVATE);
		this.editor = editor;
	}

	/**
	 * 是否还原了点击按钮
	 **/
	public boolean isClicked(){
	    // True from showMenu until closeMenu starts.
	    return isClick;
	}
	
	/**
	 * Receives the clicked index and item name after the menu has closed.
	 */
	public void setListener(AppOper listener){
	    mListener = listener;
	}
}
