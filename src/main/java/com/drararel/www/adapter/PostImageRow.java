/*
 * Renders one image post in a list. On first use it inflates the image item layout and caches its
 * child views in an ImagePostViewHandler stored as the view's tag. On every bind, the text-post
 * parent fills the shared fields, then this class sizes the image, applies the theme overlays,
 * starts an asynchronous image load and attaches a preview click. The load listener swaps
 * visibility between the image and a progress bar as remote-download and local-load callbacks
 * arrive. Recycled views keep the same handler, so each bind replaces the listener and click
 * handler left by the previous item.
 */
package com.drararel.www.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidex.widget.asyncimage.AsyncImageView;
import com.drararel.www.R;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.ListItemTools;
import com.drararel.www.utils.Log;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.drararel.www.util.PrefrenceUtil;

public class PostImageRow extends PostTextRow {

	ListItemTools itemTools;
	/**
	 * Width of the default display in pixels, read once in the constructor and passed to setParams
	 * on every bind.
	 */
	private int screenWidth;

	@Override
	public int getViewType() {

		// The ordinal of IMAGE_ROW serves as the view type, which lets the adapter tell image rows
		// from other row types; reordering the RowType constants changes this number.
		return RowType.IMAGE_ROW.ordinal();
	}

	public PostImageRow(Activity context, PostsListMultipleRowTypesAdapter.RowClickHandler rowClickHandler,
			ListItemObject item, int currentListType) {
		super(context, rowClickHandler, item, currentListType);
		// An Activity is required rather than a plain Context because the screen width comes from
		// its window manager.
		Display d = context.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高

		screenWidth = d.getWidth(); // 屏幕宽
		itemTools = new ListItemTools(context);
	}

	@Override
	protected View createConvertView() {
		ImagePostViewHandler h = new ImagePostViewHandler();

		// With a null parent, layout attributes on the root of the inflated layout are not
		// applied.
		ViewGroup convertView = (ViewGroup) inflater.inflate(
				R.layout.new_new_list_item_image, null);

		h.item_layout = (LinearLayout) convertView
				.findViewById(R.id.item_layout);

		h.ImgViewHeadPortrait = (AsyncImageView) convertView
				.findViewById(R.id.writerProfile);

		h.tvWriterName = (TextView) convertView.findViewById(R.id.writerName);

		h.tvAddTime = (TextView) convertView.findViewById(R.id.addtime);

		h.btnMore = (ImageButton) convertView.findViewById(R.id.itemMore);

		h.tvContent = (TextView) convertView.findViewById(R.id.content);

		h.tvLikeCount = (TextView) convertView.findViewById(R.id.dingCount);

		h.tvShitCount = (TextView) convertView.findViewById(R.id.caiCount);

		h.tvForwardCount = (TextView) convertView
				.findViewById(R.id.forwardCount);

		h.tvCommentCount = (TextView) convertView
				.findViewById(R.id.commentCount);

		h.item_h_divider = convertView.findViewById(R.id.item_h_divider);
		
		h.dingLayout = (LinearLayout) convertView
				.findViewById(R.id.dingLayout);

		h.caiLayout = (LinearLayout) convertView.findViewById(R.id.caiLayout);

		h.forwardLayout = (LinearLayout) convertView
				.findViewById(R.id.forwardLayout);

		h.commendLayout = (LinearLayout) convertView
				.findViewById(R.id.commendLayout);

		h.image_layout = (FrameLayout) convertView
				.findViewById(R.id.image_layout);

		h.ivMainImg = (AsyncImageView) convertView.findViewById(R.id.main_img);

		h.progressLayout = (ViewGroup) convertView
				.findViewById(R.id.progress_layout);

		h.pbDowloadProgress = (ProgressBar) convertView
				.findViewById(R.id.gif_progress);
		
		h.writerProfile_ready = convertView.findViewById(R.id.writerProfile_ready);
		h.imageready = convertView.findViewById(R.id.imageready);

		// BaseRow.getView reads this tag back and passes it to freshConvertView, whose cast to
		// ImagePostViewHandler depends on the tag being set here.
		convertView.setTag(h);
		return convertView;
	}

	@Override
	protected void setTheme(BaseViewHandler viewHandler) {
		super.setTheme(viewHandler);
		ImagePostViewHandler h = (ImagePostViewHandler) viewHandler;
		// A theme value of 1 shows both overlay views with their backgrounds at alpha 150 of 255;
		// any other value hides them.
		if (PrefrenceUtil.getTheme(context) == 1) {
			h.writerProfile_ready.getBackground().setAlpha(150);
			h.writerProfile_ready.setVisibility(View.VISIBLE);
			h.imageready.getBackground().setAlpha(150);
			h.imageready.setVisibility(View.VISIBLE);
			// The measured size comes from the last layout pass. A freshly inflated view reports 0
			// by 0 and takes the fill-parent branch, while a recycled one measured at, say, 720 by
			// 400 gets an overlay of exactly that size.
			int readyImageW = h.image_layout.getMeasuredWidth();
			int readyImageH = h.image_layout.getMeasuredHeight();
			if(readyImageW > 0 && readyImageH > 0){
				FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(readyImageW, readyImageH);
				h.imageready.setLayoutParams(fp);
			}else{
				FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
				h.imageready.setLayoutParams(fp);
			}h.image_layout.requestLayout();
		} else {
			h.writerProfile_ready.setVisibility(View.GONE);
			h.imageready.setVisibility(View.GONE);
		}
	}

	@Override
	protected void freshConvertView(BaseViewHandler baseViewHandler) {
		// The parent binds the shared text-post fields before the image-specific ones below.
		super.freshConvertView(baseViewHandler);
		ImagePostViewHandler h = (ImagePostViewHandler) baseViewHandler;
		int width = item.getWidth();
		int height = item.getHeight();
		itemTools.setParams(width, height, h.ivMainImg, false, screenWidth, h.imageready);
		// setTheme runs after setParams, so with theme value 1 it replaces any layout params that
		// setParams gave imageready.
		setTheme(h);
		// 设置主图像
		DownloadImageListener imageListener = new DownloadImageListener(h);
		// A new listener per bind ties the callbacks to this handler, and it is set before the
		// load below starts so that load's callbacks reach it.
		h.ivMainImg.setImageListener(imageListener);
		String imageUrl = null;
		imageUrl = item.getImgUrl();
		h.ivMainImg.setAsyncCacheImage(imageUrl, R.color.apply_listview_cacahecolor);

		h.ivMainImg.setClickable(false);
		// The click reads item when tapped, so it opens whatever post this row holds at that
		// moment.
		h.ivMainImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image opens full screen in the photo preview, as a GIF when the post is one.
				PrevieMediaType type = "1".equals(item.getIs_gif()) ? PrevieMediaType.GIF : PrevieMediaType.IMAGE;
				PhotoPreviewAct.start(context, PhotoPreviewAct.buildPreviewData(type, item.getImgUrl(),
						item.getWidth(), item.getHeight()));
			}
		});
	}

	/**
	 * Bridges load callbacks to the row's views: once a pre callback hides the image, it is shown
	 * again only when a local load succeeds.
	 */
	private class DownloadImageListener implements AsyncImageView.ImageListener {
		private ImagePostViewHandler h;

		private DownloadImageListener(ImagePostViewHandler h) {
			this.h = h;
		}

		@Override
		public void onImageRemotePre(String url, int loadProgressByte) {
			Log.i("ListAdapter", ":::::::onImageRemotePre：" + url);
			h.ivMainImg.setVisibility(View.GONE);
			h.progressLayout.setVisibility(View.VISIBLE);
			// A remote download starts the bar at 0, and onImageRemoteProgressUpdate advances it.
			h.pbDowloadProgress.setProgress(0);
		}

		@Override
		public void onImageRemoteProgressUpdate(String url, int progress) {
			Log.i("ListAdapter", ":::::::onImageRemoteProgressUpdate："
					+ url + "::" + progress);
			h.pbDowloadProgress.setProgress(progress);
		}

		@Override
		public void onImageRemoteCompleted(String url, boolean isSuccess) {
			Log.i("ListAdapter", ":::::::onImageRemoteCompleted："
					+ isSuccess + "::" + url);
			// On failure the progress layout is removed and the image is made INVISIBLE rather
			// than GONE, so it keeps its space; on success nothing changes here.
			if (!isSuccess) {
				Log.i("ListAdapter", "加载图片失败：" + url);

				h.progressLayout.setVisibility(View.GONE);
				h.ivMainImg.setVisibility(View.INVISIBLE);				
			}
		}

		@Override
		public void onImageLocalPre(String url) {
			Log.i("ListAdapter", ":::::::onImageLocalPre：" + url);
			h.ivMainImg.setVisibility(View.GONE);
			h.progressLayout.setVisibility(View.VISIBLE);
			// A local load has nothing to download, so the bar is shown already full.
			h.pbDowloadProgress.setProgress(100);
		}

		@Override
		public void onImageLocalCompleted(String url, boolean isSuccess) {
			Log.i("ListAdapter", ":::::::onImageLocalCompleted：" + url);
			if (isSuccess) {
				h.ivMainImg.setVisibility(View.VISIBLE);
				h.progressLayout.setVisibility(View.GONE);

				h.ivMainImg.setClickable(true);
			}
		}

		@Override
		public Bitmap onImageLocalBitmap(String url, Bitmap bitmap) {
			// The bitmap is passed through unchanged.
			return bitmap;
		}
	}
}
