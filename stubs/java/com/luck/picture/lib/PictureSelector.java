// Stand-in for PictureSelector (com.luck.picture.lib): opens the system picker and reads its result as LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PictureSelector {
    private static final String TAG = "PictureSelector";
    /** Intent extra holding an ArrayList of LocalMedia that is taken as the result as it is. */
    private static final String EXTRA_SELECTED_MEDIA = "extra_result_media";
    private static final String COPY_FOLDER = "picture_selector";

    /** Set by create(); used to resolve content URIs of the result. */
    private static Context applicationContext;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        applicationContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** mimeType is PictureMimeType.ofAll(), ofImage() or ofVideo(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * The picked media of a picker result: the LocalMedia list extra when present, else every
     * URI of the clip data, else the data URI. Content URIs are turned into file paths (the
     * MediaStore path, or a copy in the app's cache folder). Empty for a null intent.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ArrayList<LocalMedia> selected = data.getParcelableArrayListExtra(EXTRA_SELECTED_MEDIA);
        if (selected != null) {
            result.addAll(selected);
            return result;
        }
        // PictureSelector reads only the list that its own gallery activity puts in the intent.
        // The clip data and data URI branches below take a system picker's answer instead.
        ClipData clipData = data.getClipData();
        if (clipData != null && clipData.getItemCount() > 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                LocalMedia media = toLocalMedia(clipData.getItemAt(i).getUri());
                if (media != null) {
                    result.add(media);
                }
            }
        } else {
            LocalMedia media = toLocalMedia(data.getData());
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Uri uri) {
        if (uri == null) {
            return null;
        }
        Context context = applicationContext;
        String path;
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            if (context == null) {
                Log.w(TAG, "no context to resolve " + uri);
                return null;
            }
            ContentResolver resolver = context.getContentResolver();
            mimeType = resolver.getType(uri);
            path = queryFilePath(resolver, uri);
            if (path == null) {
                // A copy goes into the cache folder only when MediaStore gives no readable file
                // path. PictureSelector copies nothing and takes the path from its own MediaStore
                // query.
                path = copyToCache(context, uri);
            }
        } else {
            path = uri.getPath();
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = mimeTypeOfName(path);
        }
        int width = 0;
        int height = 0;
        if (mimeType.startsWith("image")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeFile(path, options);
                width = Math.max(options.outWidth, 0);
                height = Math.max(options.outHeight, 0);
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot read image size of " + path, e);
            }
        } else if (mimeType.startsWith("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot read video size of " + path, e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing left to free
                }
            }
        }
        return new LocalMedia(path, mimeType, width, height);
    }

    private static String queryFilePath(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = column >= 0 ? cursor.getString(column) : null;
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot query path of " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File folder = new File(context.getCacheDir(), COPY_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File target = new File(folder, System.currentTimeMillis() + "_" + displayName(context, uri));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return target.getPath();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot copy " + uri, e);
            target.delete();
            return null;
        }
    }

    private static String displayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                String name = column >= 0 ? cursor.getString(column) : null;
                if (!TextUtils.isEmpty(name)) {
                    return name.replace('/', '_');
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot query name of " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String last = uri.getLastPathSegment();
        return TextUtils.isEmpty(last) ? "media" : last.replace('/', '_');
    }

    /** MIME type from the file extension; "application/octet-stream" when unknown. */
    private static String mimeTypeOfName(String path) {
        int dot = path.lastIndexOf('.');
        String extension = dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = URLConnection.guessContentTypeFromName(path);
        }
        if (TextUtils.isEmpty(mimeType)) {
            switch (extension) {
                case "jpg":
                case "jpeg":
                    mimeType = "image/jpeg";
                    break;
                case "png":
                case "gif":
                case "webp":
                case "bmp":
                    mimeType = "image/" + extension;
                    break;
                case "mp4":
                case "3gp":
                case "webm":
                    mimeType = "video/" + (extension.equals("3gp") ? "3gpp" : extension);
                    break;
                case "mov":
                    mimeType = "video/quicktime";
                    break;
                case "mkv":
                    mimeType = "video/x-matroska";
                    break;
                case "avi":
                    mimeType = "video/x-msvideo";
                    break;
                default:
                    mimeType = "application/octet-stream";
                    break;
            }
        }
        return mimeType;
    }

    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
