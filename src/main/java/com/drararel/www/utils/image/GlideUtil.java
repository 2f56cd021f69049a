/*
 * Wraps Glide in static helpers that load a URL, a File or a resource id into an ImageView, a
 * Bitmap target or a File target, plus helpers that pause, resume, trim or clear Glide's caches.
 * Every public method first passes its Context to isContextValid and returns without doing
 * anything if the check fails, so no request starts for a null Context or a dying Activity. The
 * load helpers differ only in the request options they chain: crop mode, placeholder and error
 * resource, transformation, priority, size override and an optional RequestListener. No state is
 * shared between calls. Each call builds a fresh request through Glide.with(context), which ties
 * the request to that context's lifecycle.
 */
package com.drararel.www.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.drararel.www.utils.R;
import com.drararel.www.utils.ThreadPollManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {
    private static String TAG = "GlideUtil";

    // 安全检查：Context 为空或 Activity 正在结束或已销毁时不加载
    private static boolean isContextValid(Context context) {
        if (context == null) return false;
        // Only an Activity is checked for finishing or destroyed; any other Context, such as the application
        // context, always passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so on older devices
            // only isFinishing is checked, and a destroyed Activity there passes unless it is also
            // finishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) return false;
            return !activity.isFinishing();
        }
        return true;
    }

    // 1. 加载网络图片到ImageView
    public static void loadImage(Context context, String url, ImageView imageView) {
        // The placeholder and the error share the same color resource, so on screen a failed load
        // looks the same as one still in progress. AUTOMATIC lets Glide choose whether to cache
        // the source data or the transformed data on disk.
        if (!isContextValid(context)) return;

        Glide.with(context)                           // 创建Glide请求构建器
                .load(url)                         // 设置图片URL
                .dontAnimate()
                .centerCrop()
                .placeholder(R.color.color_f7f7f7)                    // 加载中显示的占位图
                .error(R.color.color_f7f7f7)                       // 加载失败显示的错误图
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)   // 缓存策略
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);                          // 最终设置到目标ImageView
    }

    /**
     * 加载本地文件
     */
    public static void loadFile(Context context, File file, ImageView imageView) {
        if (!isContextValid(context)) return;

        // Same chain as loadImage but for a local File and without dontAnimate, so an animated
        // file such as a GIF can still decode as animated.
        Glide.with(context).load(file)
                .centerCrop()
                .placeholder(R.color.color_f7f7f7)
                .error(R.color.color_f7f7f7)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }
    // 2. 加载用户头像
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (!isContextValid(context)) return;
        // circleCrop clips the result to a circle. Both placeholder and error are the default user
        // drawable, so a null or failing URL leaves the default avatar showing.
        Glide.with(context)
                .load(url)
                .centerCrop()
                .dontAnimate()
                .circleCrop()
                .placeholder(R.drawable.post_user_default)                   // 加载中显示默认头像
                .error(R.drawable.post_user_default)                      // 加载失败显示默认头像
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    // 3. 加载图片资源（本地资源ID）
    public static void loadImageResource(Context context, int resourceId, ImageView imageView) {
        if (!isContextValid(context)) return;
        // Passing the id boxed as an Integer selects Glide's resource-id overload of load. The
        // rest is the avatar chain, so the resource is shown circle-cropped, with the default user
        // drawable on failure.
        Glide.with(context)
                .load(Integer.valueOf(resourceId))                // 加载资源ID
                .centerCrop()
                .circleCrop()
                .dontAnimate()
                .placeholder(R.drawable.post_user_default)                   // 加载中占位图
                .error(R.drawable.post_user_default)                      // 加载失败错误图
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    /**
     * 圆角矩形图片
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        if (!isContextValid(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .dontTransform()
                .dontAnimate()
                .centerCrop()
                .placeholder(R.color.color_f7f7f7)          // 占位图
                .error(R.color.color_f7f7f7);                 // 错误图
        // bitmapTransform builds options whose transformation is RoundedCornersTransformation with
        // radius 30, margin 0 and all four corners rounded.
        RequestOptions options = RequestOptions
                .bitmapTransform(new   RoundedCornersTransformation(30,   0,    RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }


    public static  void loadRoundedImageWithRadius(Context context, String url, ImageView imageView,int radius) {
        if (!isContextValid(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .dontTransform()
                .centerCrop()
                .dontAnimate()
                .placeholder(R.color.color_f7f7f7)
                .error(R.color.color_f7f7f7);
        // A radius of 0 falls back to the default 30, so 0 and 30 give the same corners while 12
        // gives 12. Negative values pass through unchanged.
        RequestOptions options = RequestOptions
                .bitmapTransform(new   RoundedCornersTransformation(radius==0?30:radius,   0,    RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // RoundedCornersTransformation 直接传递给 RequestOptions
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
    public static  void loadRoundedResource(Context context, int url, ImageView imageView) {
        if (!isContextValid(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .dontTransform()
                .centerCrop()
                .dontAnimate()
                .placeholder(R.color.color_f7f7f7)
                .error(R.color.color_f7f7f7);

        // Uses the same fixed radius of 30 as loadRoundedImage, applied to a resource id that is
        // boxed to Integer for Glide's resource overload.
        RequestOptions options = RequestOptions
                .bitmapTransform(new   RoundedCornersTransformation(30,   0,    RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // RoundedCornersTransformation 直接传递给 RequestOptions
        Glide.with(context)
                .load(Integer.valueOf(url))
                .apply(options)
                .into(imageView);
    }


    // 5. 加载模糊图片
    public static void loadBlurredImage(Context context, String url, ImageView imageView,int radius) {
        if (!isContextValid(context)) return;
        // BlurTransformation gets radius 120 when the caller passes 0 and the caller's radius
        // otherwise, e.g. 0 gives 120 and 25 gives 25.
        Glide.with(context)
                .load(url)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.color.color_f7f7f7)                   // 占位图
                .error(R.color.color_f7f7f7)                      // 错误图
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius==0?120:radius)))             // 核心：应用模糊效果
                .transition(new DrawableTransitionOptions().crossFade())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
    }

    // 6. 加载指定尺寸的模糊图片
    public static void loadSizedBlurredImage(Context context, String url, ImageView imageView, int width, int height,int radius, RequestListener listener) {
        if (!isContextValid(context)) return;
        RequestOptions requestOptions = new RequestOptions()

                .override(width, height)                // 指定加载尺寸
                .dontTransform()
                .centerCrop()
                .placeholder(R.color.color_f7f7f7)
                .error(R.color.color_f7f7f7)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // 添加模糊效果
        RequestOptions options = RequestOptions.bitmapTransform(new BlurTransformation(radius==0?120:radius));

        // The listener passed in receives Glide's success and failure callbacks for this request.
        // The blur radius uses the same 0-to-120 fallback as loadBlurredImage.
        Glide.with(context)

                .load(url)
                .apply(options)
                .listener(listener)
                .into(imageView);
    }
    // 7. 加载高优先级图片
    public static void loadHighPriority(Context context, String url, ImageView imageView) {
        if (!isContextValid(context)) return;
        // fitCenter scales the whole image to fit inside the view rather than cropping it.
        // Priority.HIGH lets Glide start this request ahead of normal-priority requests waiting in
        // its queue.
        Glide.with(context)
                .load(url)
                .fitCenter()
                .placeholder(R.color.color_f7f7f7)                   // 占位图
                .error(R.color.color_f7f7f7)                      // 错误图
                .priority(Priority.HIGH)         // 核心：设置高优先级
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(imageView);
    }

    // 8. 高优先级加载图片并监听结果
    public static void loadImageWithListener(Context context, String url, ImageView imageView,RequestListener listener) {
        if (!isContextValid(context)) return;
        // Same chain as loadHighPriority with a RequestListener added. Its callbacks run before
        // Glide sets the result on the view, and a listener that returns true stops Glide from
        // setting the resource or the error drawable itself.
        Glide.with(context)
                .load(url)
                .fitCenter()
                .placeholder(R.color.color_f7f7f7)               // 占位图
                .error(R.color.color_f7f7f7)                  // 错误图
                .priority(Priority.HIGH)        // 核心：高优先级加载
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(new DrawableTransitionOptions().crossFade())
                .listener(listener)
                .into(imageView);
    }

    // 9. 高优先级加载图片，可指定占位图（为0时使用黑色），并监听结果
    public static void loadImageWithPlaceholder(Context context, String url,int placeholder, ImageView imageView,RequestListener listener) {
        if (!isContextValid(context)) return;
        // A placeholder of 0 means none was given, and both placeholder and error become the black
        // color resource. Any other id, e.g. a drawable id, is used for both.
        Glide.with(context)
                .load(url)
                .fitCenter()
                .placeholder(placeholder==0?R.color.color_000000:placeholder)               // 占位图
                .error(placeholder==0?R.color.color_000000:placeholder)                  // 错误图
                .priority(Priority.HIGH)        // 核心：高优先级加载
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(new DrawableTransitionOptions().crossFade())
                .listener(listener)
                .into(imageView);
    }

    public static void loadBitmapIntoTarget(Context context, String url,
                                            int width, int height,
                                            SimpleTarget<Bitmap> callback) {
        if (!isContextValid(context)) return;
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .override(width, height)             // 指定尺寸
                .centerCrop()
                .placeholder(R.color.color_f7f7f7)         // 占位图
                .error(R.color.color_f7f7f7)                // 错误图
                .priority(Priority.HIGH)       // 高优先级
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // asBitmap makes the callback receive a decoded Bitmap rather than a Drawable, bounded by
        // override to width by height. Because the target is the callback and not a view, the
        // callback itself gets the placeholder and error drawables.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(callback);
    }


    // 以文件形式加载原图
    public static void downloadFile(Context context, String url, SimpleTarget<File> callback) {
        if (!isContextValid(context)) return;
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.color_000000)         // 占位图
                .error(R.color.color_000000)                // 错误图
                .centerCrop()
                .priority(Priority.HIGH)       // 高优先级
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // downloadOnly fetches the source into Glide's disk cache and hands the callback the
        // cached File without decoding it into an image.
        SimpleTarget<File> fileSimpleTarget = Glide.with(context)
                .load(url)
                .apply(options)
                .downloadOnly(callback);
    }

    /**
     * 暂停加载
     */
    public static void pauseRequests(Context context) {
        if (!isContextValid(context)) return;
        // This pauses in-progress requests only in the RequestManager for this context. They stay
        // paused until resumeRequests is called with a context that maps to the same manager,
        // because Glide.with on an Activity and on the application context return different
        // managers.
        Glide.with(context).pauseRequests();
    }

    /**
     * 恢复加载
     */
    public static void resumeRequests(Context context) {
        if (!isContextValid(context)) return;
        Glide.with(context).resumeRequests();
    }

    /**
     * 在后台线程清理缓存
     */
    public static void clearMemoryInBackground(Context context) {
        if (!isContextValid(context)) return;
        // Uses Glide.get here, while the load methods use Glide.with; the task runs on
        // ThreadPollManager, so the caller is not blocked.
        ThreadPollManager.getProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Glide requires clearDiskCache to run off the main thread, which is why it is
                // posted to the pool. It clears the disk cache, while clearMemory below clears the
                // memory cache.
                Glide.get(context).clearDiskCache();
            }
        });
    }


    // 清理缓存（调用线程上执行）
    public static void clearMemory(Context context) {
        if (!isContextValid(context)) return;
        // Glide requires clearMemory to run on the main thread, so callers must invoke this from
        // the UI thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 根据内存压力释放缓存
     */
    public static void trimMemory(Context context, int level) {
        if (!isContextValid(context)) return;
        // level is expected to be one of the ComponentCallbacks2 trim levels delivered to
        // onTrimMemory. Glide shrinks its memory and bitmap caches further for higher levels.
        Glide.get(context).trimMemory(level);
    }
}
