/*
 * Wraps user-account requests and avatar image handling. updateUserInfo and editUserInfo each
 * build a parameter list on a new thread and post it through the NetWorkUtil made in the
 * constructor. They report the raw response string, or a failure, to the constructor's
 * OnDataCallback, tagged with the caller's flag. The static image helpers share one pattern:
 * JPEG-encode, lower quality in steps of 5 until the data is at most 100 KB, then either return
 * the bytes or write a file under external storage. createBitmap renders a Drawable at 180x180 and
 * hands it to writeImageToLocal.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.drararel.www.activity.view.Constants;
import com.drararel.www.interfaces.OnDataCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountTools implements Constants {

	Activity mContext;
	NetWorkUtil netWorkUtil;

	OnDataCallback onDataCallback;

	/**
	 * 构造方法，获得上下文者与回掉的接口对象
	 * 
	 * @param mContext
	 * @param callback
	 */
	public AccountTools(Activity mContext, OnDataCallback callback) {
		this.mContext = mContext;
		netWorkUtil = new NetWorkUtil();
		onDataCallback = callback;
	}

	/**
	 * 更新个人信息
	 */
	public void updateUserInfo(final String uid, final int requesetFlag) {

		// The method returns at once. Any non-empty response, whatever its content, counts as
		// success, and only an empty or null result reaches onCallbackFailed. Both callbacks run
		// on this worker thread, not the UI thread.
		new Thread() {
			@Override
			public void run() {

				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "user"));
				params.add(new BasicNameValuePair("a", "info"));
				params.add(new BasicNameValuePair("id", uid));

				String userinfostr = netWorkUtil.requestData(mContext,
						"http://api.service-host.example/user/api_open.php", "post", params);

				if (!TextUtils.isEmpty(userinfostr)) {

					onDataCallback.onCallbackSuccessed(requesetFlag,
							userinfostr);
				} else {
					onDataCallback.onCallbackFailed(requesetFlag);
				}

			}
		}.start();

	}

	/**
	 * 编辑个人资料 更新个人信息 userid-uid gender-用户的性别 name-用户的昵称
	 */
	public void editUserInfo(final String userid, final String gender,
			final String nickName, final int requesetFlag) {

		new Thread() {
			@Override
			public void run() {

				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "user"));
				params.add(new BasicNameValuePair("a", "modify"));
				params.add(new BasicNameValuePair("id", userid));
				// Gender and name are added only when non-empty, so passing null or "" for one
				// leaves that field out of the request.
				if (!TextUtils.isEmpty(gender))
					params.add(new BasicNameValuePair("gender", gender));
				if (!TextUtils.isEmpty(nickName))
					params.add(new BasicNameValuePair("name", nickName));

				String isEditSucces = netWorkUtil.requestData(mContext,
						"http://api.service-host.example/user/api_open.php", "post", params);

				if (!TextUtils.isEmpty(isEditSucces)) {

					onDataCallback.onCallbackSuccessed(requesetFlag,
							isEditSucces);

				} else {
					onDataCallback.onCallbackFailed(requesetFlag);
				}

			}
		}.start();

	}

	/**
	 * 根据drawable创建本地bitmap，返回得到的bitmap的存储路径
	 * 
	 * @param drawable
	 * @return
	 */
	public String createBitmap(Drawable drawable) {

		// The drawable is stretched to a fixed 180x180 ARGB_8888 bitmap whatever its own size. The
		// result is the saved file's path, or null if writing failed.
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		// 参数1为本地bitmap创建的高宽，参数2为需要的config
		Bitmap bitmap = Bitmap.createBitmap(180, 180, config);
		// 将bitmap绑定到canvas
		Canvas canvas = new Canvas(bitmap);
		// 设置边界
		drawable.setBounds(0, 0, 180, 180);
		// 将drawable绘制到canvas
		drawable.draw(canvas);

		String bitmapPath = writeImageToLocal(bitmap);
		return bitmapPath;
	}

	// 按宽度180缩放后再进行质量压缩
	public static byte[] getCompressImage(String imgSrc) {

		android.util.Log.i("AccountTools", imgSrc);

		// 去掉file://前缀
		if (imgSrc.startsWith("file://"))
			imgSrc = imgSrc.substring(7);

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds true only outWidth and outHeight are filled; no pixels are
		// decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(imgSrc, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 设置最大的宽度，这里设置为180f
		float ww = 180f;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// The sample size is the width divided by 180, truncated. An 800-pixel-wide image gives
		// 800/180 = 4.44, so 4. A 300-pixel one gives 1.66, so 1, which means no downsampling.
		if (w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

		bitmap = BitmapFactory.decodeFile(imgSrc, newOpts);
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩

	}

	/**
	 * 压缩图片质量到100kb以下，并转换为byte[]以便进行服务器上传提交
	 * 
	 * @param image
	 * @return
	 */
	public static byte[] compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，这里80表示压缩质量，把压缩后的数据存放到baos中

		int options = 80;
		android.util.Log.i("SisterUtil", baos.toByteArray().length / 1024 + "");
		// Sizes use integer KB, so up to 103423 bytes still counts as 100 and stops the loop. The
		// first pass re-encodes at 80, then 75, 70 and so on. The last quality tried is 0; options
		// then becomes -5 and the loop ends even if the data is still larger.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
			// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			android.util.Log.i("SisterUtil", baos.toByteArray().length / 1024
					+ "");
			// Resetting drops the previous attempt, so each pass measures only the new encoding.
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 5;// 每次都减少5
		}

		return baos.toByteArray();
	}

	/**
	 * 压缩图片质量到100kb以下，并把bitmap写入本地文件以便进行服务器上传提交
	 * 
	 * @param image
	 * @return
	 */
	public static String writeImageToLocal(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，这里80表示压缩质量，把压缩后的数据存放到baos中

		int options = 80;
		android.util.Log.i("SisterUtil", baos.toByteArray().length / 1024 + "");
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
			// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			android.util.Log.i("SisterUtil", baos.toByteArray().length / 1024
					+ "");
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 5;// 每次都减少5
		}

		// 将压缩后的数据重新解码为bitmap
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// The reduced bytes are decoded back to a Bitmap and encoded again at quality 80 when
		// written. The saved file is therefore not the exact bytes measured by the loop.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

		File file = null;
		try {
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/mimi/profile";
			File dir=new File(path);
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			// A millisecond timestamp names each image, stored in the mimi/profile folder that
			// mkdirs creates on first use.
			file = new File(path + "/" + System.currentTimeMillis() + ".jpg");
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();

			isBm.close();

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return file.getPath();
	}
}
