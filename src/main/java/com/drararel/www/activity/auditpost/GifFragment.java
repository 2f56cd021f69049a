/*
 * Shows one post's text and its GIF or still image, with a download progress bar, an error panel
 * that retries on tap, and a night-mode overlay. newInstance packs the post into the arguments,
 * and onCreate unpacks it and reads the screen width. onActivityCreated then binds the views and
 * fills them, so initData relies on both earlier steps having run. The image listener switches
 * between the progress, image and error panels as the loader reports remote and local load stages.
 */
package com.drararel.www.activity.auditpost;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidex.util.ImageUtil;
import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.R;
import com.drararel.www.activity.SensorBaseActivity;
import com.drararel.www.activity.view.Constants;
import com.drararel.www.bean.TouGaoItem;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.util.AsyncImageLoader;
import com.drararel.www.utils.Log;
import com.drararel.www.util.PrefrenceUtil;

public class GifFragment extends Fragment implements Constants {
	private TouGaoItem item;

	LinearLayout item_layout;
	TextView content;

	AsyncImageView main_img;
	AsyncImageLoader imageLoader;

	View imgLayout;
	View imageLayout;
	View error_img_layout;
	/**
	 * Fallback width in pixels, replaced by the display width in onCreate before any sizing call
	 * uses it.
	 */
	int width = 480;

	ListItemTools tools;
	LinearLayout progressLayout;
	ProgressBar bar;

	View iamgeready;

	public static GifFragment newInstance(TouGaoItem item) {

		GifFragment f = new GifFragment();
		Bundle args = new Bundle();
		args.putSerializable("item", item);

		f.setArguments(args);

		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager wm = getActivity().getWindowManager();

		// Item stays null when no arguments were set, and initData then fails on its first use, so
		// instances should be created through newInstance.
		item = (TouGaoItem) (getArguments() != null ? getArguments().getSerializable("item") : null);

		width = wm.getDefaultDisplay().getWidth();

		tools = new ListItemTools(getActivity());
		imageLoader = new AsyncImageLoader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gif_layout, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 初始化控件
		this.initView(getView());

		initData();
	}

	private void initView(View view) {

		item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
		content = (TextView) view.findViewById(R.id.content);

		imageLayout = view.findViewById(R.id.image_layout);
		imgLayout = view.findViewById(R.id.img_layout);
		main_img = (AsyncImageView) view.findViewById(R.id.main_img);
		error_img_layout = view.findViewById(R.id.error_img_layout);
		bar = (ProgressBar) view.findViewById(R.id.gif_progress);
		progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
		iamgeready = view.findViewById(R.id.imageready);
	}

	/**
	 * 初始化加载数据
	 */
	private void initData() {
		content.setText(item.getContent());

		content.setTextSize(SensorBaseActivity.textSize);

		String gifUrl = item.getImgUrl();
		// The URL goes in the view's default tag and the post under the img_tag key, so code
		// holding only the view can find both.
		main_img.setTag(gifUrl);
		main_img.setTag(R.string.img_tag, item);
		imgLayout.setVisibility(View.VISIBLE);

		// Width and height arrive as strings; a non-numeric value throws NumberFormatException
		// here, before the image is requested.
		int w = Integer.parseInt(item.getWidth());
		int h = Integer.parseInt(item.getHeight());
		tools.setImageParams(w, h, main_img, false, width, iamgeready);

		// The listener is attached after the load call. The progress panel is hidden here and
		// reopened by the listener's pre callbacks.
		main_img.setAsyncCacheImage(gifUrl, R.color.apply_listview_cacahecolor);
		main_img.setImageListener(downloadImageListener);
		progressLayout.setVisibility(View.GONE);
		setTheme();
	}

	private void setTheme() {
		int curModel = PrefrenceUtil.getTheme(getActivity());// 获取当前日间模式
		if (curModel == 1) {// 夜间模式
			// Theme value 1 is night mode: the overlay's background alpha is set to 150 of 255,
			// about 59% opaque, and the overlay is shown; any other value hides it.
			iamgeready.getBackground().setAlpha(150);
			iamgeready.setVisibility(View.VISIBLE);
		} else {// 日间模式

			iamgeready.setVisibility(View.GONE);
		}
	}

	private AsyncImageView.ImageListener downloadImageListener = new AsyncImageView.ImageListener() {

		@Override
		public void onImageRemotePre(final String imageUri, int initAlpha) {
			// A remote fetch starts the bar at 0 and advances it with percent updates; the image
			// stays invisible until a local read succeeds.
			main_img.setVisibility(View.INVISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			bar.setProgress(0);
		}

		@Override
		public void onImageRemoteProgressUpdate(String imageUri, int percent) {
			bar.setProgress(percent);
		}

		@Override
		public void onImageRemoteCompleted(final String imageUri, boolean success) {
			progressLayout.setVisibility(View.GONE);
			if (!success) {
				// 请求不成功，显示错误页面
				imgLayout.setVisibility(View.INVISIBLE);
				error_img_layout.setVisibility(View.VISIBLE);

				// Re-sizes the image view from the post's string dimensions before the retry panel
				// is armed; these must parse as integers.
				int w = Integer.parseInt(item.getWidth());
				int h = Integer.parseInt(item.getHeight());
				tools.setParams(w, h, main_img, false, width, iamgeready);

				// Tapping the error panel reloads the same URI and hides the panel. The listener
				// stays attached, so the retry runs through these callbacks again.
				error_img_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("ListAdapter", "点击了错误图片：" + imageUri);
						// 如若图片无法正常显示，则重新获取该图片。
						main_img.reloadAsyncImage(imageUri);
						error_img_layout.setVisibility(View.INVISIBLE);
					}
				});
			}

		}

		@Override
		public void onImageLocalPre(String imageUri) {
			// 显示出正在加载条
			error_img_layout.setVisibility(View.GONE);
			main_img.setVisibility(View.INVISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			// Local reads show the bar full at 100 rather than counting up from 0.
			bar.setProgress(100);

		}

		@Override
		public void onImageLocalCompleted(final String imageUri, boolean success) {
			progressLayout.setVisibility(View.GONE);
			if (success) {
				// 读取本地图片成功
				imgLayout.setVisibility(View.VISIBLE);
				main_img.setVisibility(View.VISIBLE);
				error_img_layout.setVisibility(View.GONE);

			} else {
				imgLayout.setVisibility(View.INVISIBLE);
				error_img_layout.setVisibility(View.VISIBLE);

				int w = Integer.parseInt(item.getWidth());
				int h = Integer.parseInt(item.getHeight());
				tools.setParams(w, h, main_img, false, width, iamgeready);
				error_img_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("ListAdapter", "点击了错误图片：" + imageUri);
						// 如若图片无法正常显示，则重新获取该图片。
						try {
							// Deletes the cached file for this URI first, ignoring any error, so
							// the reload does not read the same local copy again.
							ImageUtil.getImageFile(imageUri).delete();
						} catch (Exception e) {
						}

						main_img.reloadAsyncImage(imageUri);
						error_img_layout.setVisibility(View.INVISIBLE);
					}
				});
			}
		}

		@Override
		public Bitmap onImageLocalBitmap(String imageUri, Bitmap bitmapFile) {
			// Returns the decoded bitmap unchanged.
			return bitmapFile;
		}

	};

	public void onDestroy() {
		super.onDestroy();
	}
}
