/*
 * Static helpers that fill one comment row in a recycled view holder. bindItem binds the author,
 * the comment text and the "[原文]" line linking to the original post. It then calls bindMedia,
 * which picks the image, GIF or video binder by the view type the provider passes in. Each binder
 * resets the views and click listeners for the current item, so a recycled holder shows the
 * current data. Exceptions inside one row are caught, leaving that row partly bound.
 */
package com.drararel.www.module.my.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.drararel.www.R;
import com.drararel.www.bean.CommentGif;
import com.drararel.www.bean.CommentImage;
import com.drararel.www.bean.CommentVideo;
import com.drararel.www.bean.MyCommentData;
import com.drararel.www.bean.User;
import com.drararel.www.utils.DensityUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;
import com.drararel.www.widget.preview.PhotoPreviewAct;
import com.drararel.www.widget.preview.PrevieMediaType;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyCommentUtil {
    /**
     * Shared static state across all rows; both values are recomputed from the screen size on
     * every bindImage call.
     */
    private static int imageMaxHeight;

    private static int screenWidth;

    public static void bindItem(Context context, BaseViewHolder baseViewHolder, MyCommentData.MyCommentItem item, int viewType) {
        // The steps run in order inside one try, so an exception in any step skips the steps after
        // it for this row only.
        try {
            bindUser(context, baseViewHolder, item.u);
            bindContent(context, baseViewHolder, item.content);

            bindOriginalText(context, baseViewHolder, item.topic);

            bindMedia(context, baseViewHolder, item, viewType);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void bindMedia(Context context, BaseViewHolder baseViewHolder, MyCommentData.MyCommentItem item, int viewType) {
        switch (viewType) {
            // Only types 2, 3 and 4 bind media; type 1 and any other value bind nothing here.
            case 2:
                bindImage(context, baseViewHolder, item.image);
                break;

            case 3:
                bindGif(context, baseViewHolder, item.gif);
                break;

            case 4:
                bindVideo(context, baseViewHolder, item.video);
                break;
        }
    }

    public static void bindUser(final Context context, BaseViewHolder baseViewHolder, final User user) {
        if (context == null) {
            return;
        }
        if (baseViewHolder == null) {
            return;
        }
        if (user == null) {
            return;
        }
        if (ListUtils.size(user.header) > 0) {
            GlideUtil.loadAvatar(context, user.header.get(0), (ImageView) baseViewHolder.getView(R.id.iv_head));
        }
        // In this holder, setGone(id, true) makes the view visible, so the VIP badge shows only
        // for VIP users.
        baseViewHolder.setGone(R.id.iv_vip, user.is_vip);

        baseViewHolder.setText(R.id.tv_name, TextUtils.isEmpty(user.name) ? "" : user.name);

        // VIP names use one colour resource and all other names a neutral one, set on every bind
        // so recycled rows don't keep the previous colour.
        int colorRes = user.is_vip ? R.color.color_ff2d55 : R.color.color_333333;
        baseViewHolder.setTextColor(R.id.tv_name, context.getResources().getColor(colorRes));

        View view = baseViewHolder.getView(R.id.rl_head_root_layout);

        // A new listener on each bind makes the head area open the profile of the user now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostUtil.openUserProfile(context, user.uid);
            }
        });
    }

    public static void bindContent(Context context, BaseViewHolder baseViewHolder, String content) {
        if (context != null && baseViewHolder != null && !TextUtils.isEmpty(content)) {
            // a recycled holder may have hidden the content view before
            baseViewHolder.setGone(R.id.tv_content, true);
            baseViewHolder.setText(R.id.tv_content, content);
            return;
        }
        // Null or empty content hides the text view, so a recycled row does not show a previous
        // comment's text.
        baseViewHolder.setGone(R.id.tv_content, false);
    }

    public static void bindOriginalText(final Context context, BaseViewHolder baseViewHolder, final MyCommentData.OriginalextInfo original) {
        if (context == null) {
            return;
        }
        if (baseViewHolder == null) {
            return;
        }
        if (original == null) {
            return;
        }

        // An empty original text leaves the line blank; otherwise it is shown with the "[原文]"
        // prefix and opens the original post when tapped.
        baseViewHolder.setText(R.id.tv_original_text, TextUtils.isEmpty(original.text) ? "" : "[原文]" + original.text);
        baseViewHolder.getView(R.id.tv_original_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostUtil.openPostById(context, original.id);
            }
        });

    }

    public static void bindImage(final Context context, BaseViewHolder baseViewHolder, CommentImage image) {
        if (context == null) {
            return;
        }
        if (baseViewHolder == null) {
            return;
        }
        if (image == null) {
            return;
        }

        // Max height is three quarters of the screen height. Example: a 1080×1920 screen gives
        // 1440; a 800×1200 image scales to 1080*1200/800 = 1620, which is above 1440, so it counts
        // as long.
        imageMaxHeight = DensityUtil.getScreenSize(context)[1] * 3 / 4;
        screenWidth = DensityUtil.getScreenSize(context)[0];


        // Integer arithmetic; image.width must be non-zero, or the division throws and bindItem's
        // catch leaves the rest of the row unbound.
        boolean isLongImage = screenWidth * image.height / image.width > imageMaxHeight;

        // The tag text is always set, and isLongImage alone decides whether it is shown.
        baseViewHolder.setText(R.id.tv_tag, "长图");
        baseViewHolder.setGone(R.id.tv_tag, isLongImage);

        ImageView ivImage = baseViewHolder.getView(R.id.iv_image);


        // The list shows the first thumbnail, while a tap previews the first full image.
        if (ListUtils.size(image.thumbnail) > 0) {
            GlideUtil.loadImage(context, image.thumbnail.get(0), ivImage);
        }


        // Without a full-size URL no tap handler is installed on the image.
        if (ListUtils.size(image.images) == 0) {
            return;
        }

        final String url = image.images.get(0);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPreviewAct.start(context, PhotoPreviewAct.buildPreviewData(PrevieMediaType.IMAGE, url));
            }
        });
    }


    public static void bindGif(final Context context, BaseViewHolder baseViewHolder, CommentGif gif) {
        if (context == null) {
            return;
        }
        if (baseViewHolder == null) {
            return;
        }
        if (gif == null) {
            return;
        }

        baseViewHolder.setText(R.id.tv_tag, "GIF");
        // The GIF tag is always shown for GIF rows.
        baseViewHolder.setGone(R.id.tv_tag, true);

        ImageView ivImage = baseViewHolder.getView(R.id.iv_image);
        if (ListUtils.size(gif.download) > 0) {
            // The first download entry is loaded into the list view through the high-priority
            // Glide call.
            GlideUtil.loadHighPriority(context, gif.download.get(0), ivImage);
        }


        if (ListUtils.size(gif.images) == 0) {
            return;
        }
        // Tapping previews the first entry of gif.images as GIF media.
        final String url = gif.images.get(0);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPreviewAct.start(context, PhotoPreviewAct.buildPreviewData(PrevieMediaType.GIF, url));
            }
        });


    }

    public static void bindVideo(final Context context, BaseViewHolder baseViewHolder, CommentVideo video) {
        if (context == null) {
            return;
        }
        if (baseViewHolder == null) {
            return;
        }
        if (video == null) {
            return;
        }

        ImageView ivImage = baseViewHolder.getView(R.id.iv_image);

        if (ListUtils.size(video.thumbnail) > 0) {
            GlideUtil.loadImage(context, video.thumbnail.get(0), ivImage);
        }
        // The iv_tag view is made visible for every video row.
        baseViewHolder.setGone(R.id.iv_tag, true);


        // video.video must hold at least one entry; otherwise get(0) throws, bindItem catches it,
        // and no tap handler is set.
        final String url = video.video.get(0);

        // Width and height are copied to final locals so the click handler can pass them to the
        // video preview.
        final int width = video.width;
        final int height = video.height;


        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPreviewAct.start(context, PhotoPreviewAct.buildPreviewData(PrevieMediaType.VIDEO, url, width, height));
            }
        });
    }


}
