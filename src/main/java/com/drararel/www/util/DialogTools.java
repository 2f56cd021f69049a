/*
 * Builds the picture submit flow and the post menu as system dialogs. The submit dialog starts the
 * camera (writing to a new file whose path is kept in the static imgPath), the album picker, or
 * the text post screen. The screen's onActivityResult then passes each answer to the matching end
 * method, which copies or edits the picture and finally opens the next screen with the path in
 * EXTRA_IMAGE_PATH. imgPath is the only state shared between these steps, so it holds just the
 * latest picture. The post menu hands collect and report actions to CollectUtil.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.module.main.publish.PublishPostAct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Dialogs of the older feed screens: the submit dialog (camera, album or a text post) with the
 * picture steps after it, and the more-menu of a post (collect or report).
 * The screen's onActivityResult hands the results back: 716 camera (startEditPicActivity with
 * imgPath), 714 album (endChoiceFromAlbum), 720 picture editor (endEditPicActivity).
 */
public class DialogTools {

    public static final int REQUEST_CAMERA = 716;
    public static final int REQUEST_ALBUM = 714;
    public static final int REQUEST_EDIT = 720;
    /** Extra of the next screen (and of the editor's answer) holding the picture file path. */
    public static final String EXTRA_IMAGE_PATH = "imgPath";

    /**
     * getUriForFile looks up the FileProvider registered under this authority, so the two must
     * match.
     */
    private static final String FILE_AUTHORITY = "com.drararel.www.provider";
    /**
     * Shown in this order; the tapped index picks the text that reportPosts sends.
     */
    private static final String[] REPORT_REASONS = {"色情低俗", "广告", "政治敏感", "抄袭", "其他"};

    /** The file the camera writes the last photo to. */
    public static String imgPath;

    public static void showTouGaoDlg(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择", "发段子"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index: 0 camera, 1 album, anything else the text
                        // post screen.
                        if (which == 0) {
                            takePhoto(activity);
                        } else if (which == 1) {
                            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            pick.setType("image/*");
                            startForResult(activity, pick, REQUEST_ALBUM);
                        } else {
                            activity.startActivity(new Intent(activity, PublishPostAct.class));
                        }
                    }
                })
                .show();
    }

    private static void takePhoto(Activity activity) {
        File folder = new File(Environment.getExternalStorageDirectory(), "drararel");
        // mkdirs returns false and changes nothing when the folder already exists.
        folder.mkdirs();
        File photo = new File(folder, "tougao_" + System.currentTimeMillis() + ".jpg");
        // Saved before the camera starts because the camera answer carries no path; the
        // REQUEST_CAMERA branch of onActivityResult reads it back.
        imgPath = photo.getPath();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, photo));
        // The grant lets the camera app write through the content URI passed in EXTRA_OUTPUT.
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(activity, camera, REQUEST_CAMERA);
    }

    /**
     * Opens the picture at path in a picture editor (answer 720). Without an editor the picture
     * goes straight on to the submit screen.
     */
    public static void startEditPicActivity(Activity activity, String path) {
        // An empty path opens neither the editor nor the submit screen.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File picture = new File(path);
        Intent edit = new Intent(Intent.ACTION_EDIT);
        edit.setDataAndType(uriOf(activity, picture), "image/*");
        // The path also travels as an extra; endEditPicActivity takes it from the answer when the
        // editor returns it, and otherwise falls back to imgPath.
        edit.putExtra(EXTRA_IMAGE_PATH, path);
        edit.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // resolveActivity is null when no installed app handles ACTION_EDIT for images; the submit
        // screen then gets the unedited picture.
        if (edit.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(edit, REQUEST_EDIT);
        } else {
            Intent submit = new Intent(activity, PublishPostAct.class);
            submit.putExtra(EXTRA_IMAGE_PATH, path);
            activity.startActivity(submit);
        }
    }

    /** Opens next with the edited picture (the editor's "imgPath", or the last photo). */
    public static void endEditPicActivity(Intent data, Activity activity, Class<?> next) {
        // A cancelled editor can return null data; the path then comes from imgPath, which is the
        // last camera photo or album copy.
        String path = data == null ? null : data.getStringExtra(EXTRA_IMAGE_PATH);
        if (TextUtils.isEmpty(path)) {
            path = imgPath;
        }
        Intent intent = new Intent(activity, next);
        intent.putExtra(EXTRA_IMAGE_PATH, path);
        activity.startActivity(intent);
    }

    /** Copies the picture chosen in the album to a file of its own and opens it in the editor. */
    public static void endChoiceFromAlbum(Activity activity, Intent data) {
        Uri chosen = data == null ? null : data.getData();
        if (chosen == null) {
            return;
        }
        // Uses internal cache when getExternalCacheDir returns null, as it does when external
        // storage is unavailable.
        File copy = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                : activity.getCacheDir(), "tougao_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(chosen);
            // A null stream copies nothing and opens no editor.
            if (in == null) {
                return;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // On a read or write failure the user sees a toast and the flow stops before imgPath
            // changes.
            Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
        }
        // imgPath moves to the copy only after the whole copy succeeded, so a failed copy keeps
        // the previous path.
        imgPath = copy.getPath();
        startEditPicActivity(activity, imgPath);
    }

    /**
     * The more-menu of a post: collect it (or remove it from the collection) and report it. The
     * row handler hears the collect messages of CollectUtil (5, 7, 829, ...).
     */
    public static void showItemInformDialog(final Context context, final ListItemObject data, final Handler handler) {
        // A non-Activity context cannot host the dialog, and without a post there is nothing to
        // act on; both cases return silently.
        if (!(context instanceof Activity) || data == null) {
            return;
        }
        final Activity activity = (Activity) context;
        // The label and the tapped action both follow isCollect, which is read again at tap time.
        String collectLabel = data.isCollect() ? "取消收藏" : "收藏";
        new AlertDialog.Builder(activity)
                .setItems(new String[]{collectLabel, "举报"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Built on every tap; only the collect branches pass it to CollectUtil,
                        // with the whole post and its wid.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        bundle.putString("wid", data.getWid());
                        if (which == 1) {
                            showReportReasons(activity, data);
                        } else if (data.isCollect()) {
                            CollectUtil.deleteCollect(activity, handler, bundle);
                        } else {
                            CollectUtil.addCollect(activity, handler, bundle);
                        }
                    }
                })
                .show();
    }

    private static void showReportReasons(final Activity activity, final ListItemObject data) {
        new AlertDialog.Builder(activity)
                .setTitle("举报")
                .setItems(REPORT_REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The report carries the reason text, the current user's uid and the
                        // post's wid.
                        CollectUtil.reportPosts(activity, REPORT_REASONS[which], PrefrenceUtil.getUid(activity),
                                data.getWid());
                    }
                })
                .show();
    }

    /**
     * A two-button dialog (positive ok, negative cancel), both answered by listener; returns the
     * dialog, shown.
     */
    public static AlertDialog showConfirmDialog(Activity activity, String title, String message, String ok,
            String cancel, DialogInterface.OnClickListener listener) {
        // The same listener gets both buttons and tells them apart by which,
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, listener)
                .setNegativeButton(cancel, listener)
                .show();
    }

    /** A list of options answered by listener (which = the option's index); shown at once. */
    public static AlertDialog showOptionsDialog(Activity activity, String[] options,
            DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setItems(options, listener)
                .setCancelable(cancelable)
                .create();
        // setCancelable covers only the back key, so touch outside is set separately to follow the
        // same flag.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    private static Uri uriOf(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_AUTHORITY, file);
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        // Checked first because startActivityForResult throws ActivityNotFoundException when no
        // app answers the intent; the user sees a toast instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
