package com.drararel.www.utils.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

/**
 * Static helpers that start image loads; each public method first checks the Context with
 * isContextValid and silently does nothing when the check fails.
 */
public class GlideUtil {
    private static String TAG = "GlideUtil";

    // 安全检查：Context 为空或 Activity 正在结束时不加载
    private static boolean isContextValid(Context context) {
        // A null Context means no load at all, so callers get no placeholder, no error image and
        // no listener callback.
        if (context == null) return false;
        // Only an Activity is checked for finishing; any other Context, such as the application
        // context, always passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing();
        }
        return true;
    }

    // 1. 加载网络图片到ImageView
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (!isContextValid(context)) return;

        // Placeholder and error image are the same colour, so a failed load looks like one still
        // in progress.
        GlideApp.a(context)                           // 创建Glide请求构建器
                .a(url)                         // 设置图片URL
                .e()
                .b()
                .a(R.color.color_f7f7f7)                    // 加载中显示的占位图
                .b(R.color.color_f7f7f7)                       // 加载失败显示的错误图
                .a(DiskCacheStrategy.e)   // 缓存策略
                .a(new DrawableTransitionOptions().d())
                .a(imageView);                          // 最终设置到目标ImageView
    }

    /**
     * 加载本地文件
     */
    public static void loadFile(Context context, File file, ImageView imageView) {
        if (!isContextValid(context)) return;

        GlideApp.a(context).a(file)
                .b()
                .a(R.color.color_f7f7f7)
                .b(R.color.color_f7f7f7)
                .a(DiskCacheStrategy.e)
                .a(new DrawableTransitionOptions().d())
                .a(imageView);
    }
    // 2. 加载用户头像
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (!isContextValid(context)) return;
        GlideApp.a(context)
                .a(url)
                .b()
                .e()
                .d()
                .a(R.drawable.post_user_default)                   // 加载中显示默认头像
                .b(R.drawable.post_user_default)                      // 加载失败显示默认头像
                .a(DiskCacheStrategy.e)
                .a(new DrawableTransitionOptions().d())
                .a(imageView);
    }

    // 3. 加载图片资源（本地资源ID）
    public static void loadImageResource(Context context, int resourceId, ImageView imageView) {
        if (!isContextValid(context)) return;
        GlideApp.a(context)
                .a(Integer.valueOf(resourceId))                // 加载资源ID
                .b()
                .d()
                .e()
                .a(R.drawable.post_user_default)                   // 加载中占位图
                .b(R.drawable.post_user_default)                      // 加载失败错误图
                .a(DiskCacheStrategy.e)
                .a(new DrawableTransitionOptions().d())
                .a(imageView);
    }

    /**
     * 圆角矩形图片
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        if (!isContextValid(context)) return;
        // This requestOptions object is built but never applied; only options below reaches the
        // request, so its placeholder and error colour have no effect.
        RequestOptions requestOptions = new RequestOptions()
                .r()
                .n()
                .m()
                .d(R.color.color_f7f7f7)          // 占位图
                .c(R.color.color_f7f7f7);                 // 错误图
        // Corner radius is fixed at 30 with margin 0 on all four corners.
        RequestOptions options = RequestOptions
                .c(new   RoundedCornersTransformation(30,   0,    RoundedCornersTransformation.CornerType.ALL))
                .b(DiskCacheStrategy.e);
        Glide.b(context)
                .b(url)
                .b(options)
                .a(imageView);
    }


    /**
     * A radius of 0 means the default of 30; any other value, negative included, is passed through
     * unchanged.
     */
    public static  void loadRoundedImageWithRadius(Context context, String url, ImageView imageView,int radius) {
        if (!isContextValid(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .r()
                .m()
                .n()
                .d(R.color.color_f7f7f7)
                .c(R.color.color_f7f7f7);
        RequestOptions options = RequestOptions
                .c(new   RoundedCornersTransformation(radius==0?30:radius,   0,    RoundedCornersTransformation.CornerType.ALL))
                .b(DiskCacheStrategy.e);
        // RoundedCornersTransformation 直接传递给 RequestOptions
        Glide.b(context)
                .b(url)
                .b(options)
                .a(imageView);
    }
    /**
     * The int parameter is a resource ID, boxed to Integer so the load goes through the resource
     * path instead of the string path.
     */
    public static  void loadRoundedResource(Context context, int url, ImageView imageView) {
        if (!isContextValid(context)) return;
        RequestOptions requestOptions = new RequestOptions()
                .r()
                .m()
                .n()
                .d(R.color.color_f7f7f7)
                .c(R.color.color_f7f7f7);

        RequestOptions options = RequestOptions
                .c(new   RoundedCornersTransformation(30,   0,    RoundedCornersTransformation.CornerType.ALL))
                .b(DiskCacheStrategy.e);

        // RoundedCornersTransformation 直接传递给 RequestOptions
        Glide.b(context)
                .b(Integer.valueOf(url))
                .b(options)
                .a(imageView);
    }


    // 5. 加载模糊图片
    public static void loadBlurredImage(Context context, String url, ImageView imageView,int radius) {
        // A radius of 0 selects 120 as the blur radius; the transformation is applied through a
        // RequestOptions object.
        if (!isContextValid(context)) return;
        GlideApp.a(context)
                .a(url)
                .b()
                .e()
                .a(R.color.color_f7f7f7)                   // 占位图
                .b(R.color.color_f7f7f7)                      // 错误图
                .a(RequestOptions.c(new BlurTransformation(radius==0?120:radius)))             // 核心：应用模糊效果
                .a(new DrawableTransitionOptions().d())
                .a(DiskCacheStrategy.e)
                .a(imageView);
    }

    // 6. 加载指定尺寸的模糊图片
    public static void loadSizedBlurredImage(Context context, String url, ImageView imageView, int width, int height,int radius, RequestListener listener) {
        // The requestOptions holding width and height is never applied, so the requested size does
        // not limit this load; only the blur options and the listener are used.
        if (!isContextValid(context)) return;
        RequestOptions requestOptions = new RequestOptions()

                .b(width, height)                // 指定加载尺寸
                .r()
                .m()
                .d(R.color.color_f7f7f7)
                .c(R.color.color_f7f7f7)
                .b(DiskCacheStrategy.e);
        // 添加模糊效果
        RequestOptions options = RequestOptions.c(new BlurTransformation(radius==0?120:radius));

        Glide.b(context)

                .b(url)
                .b(options)
                .d(listener)
                .a(imageView);
    }
    // 7. 加载高优先级图片
    public static void loadHighPriority(Context context, String url, ImageView imageView) {
        if (!isContextValid(context)) return;
        GlideApp.a(context)
                .a(url)
                .c()
                .a(R.color.color_f7f7f7)                   // 占位图
                .b(R.color.color_f7f7f7)                      // 错误图
                .a(Priority.HIGH)         // 核心：设置高优先级
                .a(DiskCacheStrategy.e)
                .a(new DrawableTransitionOptions().d())
                .a(imageView);
    }

    // 8. 高优先级加载图片并监听结果
    public static void loadImageWithListener(Context context, String url, ImageView imageView,RequestListener listener) {
        if (!isContextValid(context)) return;
        GlideApp.a(context)
                .a(url)
                .c()
                .a(R.color.color_f7f7f7)               // 占位图
                .b(R.color.color_f7f7f7)                  // 错误图
                .a(Priority.HIGH)        // 核心：高优先级加载
                .a(DiskCacheStrategy.e)
                .a(new DrawableTransitionOptions().d())
                .a(listener)
                .a(imageView);
    }

    // 9. 高优先级加载图片，可指定占位图（为0时使用黑色），并监听结果
    public static void loadImageWithPlaceholder(Context context, String url,int placeholder, ImageView imageView,RequestListener listener) {
        // A placeholder of 0 means no resource was given, so black is used for both the
        // placeholder and the error image.
        if (!isContextValid(context)) return;
        GlideApp.a(context)
                .a(url)
                .c()
                .a(placeholder==0?R.color.color_000000:placeholder)               // 占位图
                .b(placeholder==0?R.color.color_000000:placeholder)                  // 错误图
                .a(Priority.HIGH)        // 核心：高优先级加载
                .a(DiskCacheStrategy.e)
                .a(new DrawableTransitionOptions().d())
                .a(listener)
                .a(imageView);
    }

    /**
     * Loads a Bitmap instead of a Drawable and delivers it to callback; the caller owns the target
     * and must keep it while the load runs.
     */
    public static void loadBitmapIntoTarget(Context context, String url,
                                            int width, int height,
                                            SimpleTarget<Bitmap> callback) {
        if (!isContextValid(context)) return;
        RequestOptions options = new RequestOptions()
                .p()
                .b(width, height)             // 指定尺寸
                .m()
                .d(R.color.color_f7f7f7)         // 占位图
                .c(R.color.color_f7f7f7)                // 错误图
                .b(Priority.HIGH)       // 高优先级
                .b(DiskCacheStrategy.e);
        Glide.b(context)
                .f()
                .b(url)
                .b(options)
                .a(callback);
    }


    // 以文件形式加载原图
    public static void downloadFile(Context context, String url, SimpleTarget<File> callback) {
        // The file is handed to callback; the returned target is kept only in a local variable and
        // not used further.
        if (!isContextValid(context)) return;
        RequestOptions options = new RequestOptions()
                .d(R.color.color_000000)         // 占位图
                .c(R.color.color_000000)                // 错误图
                .m()
                .b(Priority.HIGH)       // 高优先级
                .b(DiskCacheStrategy.e);
        SimpleTarget<File> fileSimpleTarget = Glide.b(context)
                .b(url)
                .b(options)
                .b(callback);
    }

    /**
     * 暂停加载
     */
    public static void pauseRequests(Context context) {
        // Requests started with a finishing Activity are not paused here, because the validity
        // check returns first.
        if (!isContextValid(context)) return;
        Glide.b(context).h();
    }

    /**
     * 恢复加载
     */
    public static void resumeRequests(Context context) {
        if (!isContextValid(context)) return;
        Glide.b(context).g();
    }

    /**
     * 在后台线程清理缓存
     */
    public static void clearMemoryInBackground(Context context) {
        if (!isContextValid(context)) return;
        // Uses Glide.a here, while the load methods use Glide.b; the task runs on
        // ThreadPollManager, so the caller is not blocked.
        ThreadPollManager.a().a(new Runnable() {
            @Override
            public void run() {
                // context is captured by the Runnable and stays referenced until the task runs.
                Glide.a(context).g();
            }
        });
    }


    // 清理缓存（调用线程上执行）
    public static void clearDiskCache(Context context) {
        if (!isContextValid(context)) return;
        // Runs on the calling thread, so calling this on the main thread blocks UI work until it
        // finishes.
        Glide.a(context).f();
    }

    /**
     * 根据内存压力释放缓存
     */
    public static void trimMemory(Context context, int level) {
        if (!isContextValid(context)) return;
        // level is passed straight through to Glide, unchanged.
        Glide.a(context).a(level);
    }
}
