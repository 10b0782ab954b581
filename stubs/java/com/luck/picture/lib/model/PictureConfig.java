// Stand-in for the old picture selector's PictureConfig (com.luck.picture.lib.model). No picker
// screen: openPhoto hands the callback the image files of the device's pictures folder, up to the
// count asked, after the pictures already chosen (FunctionConfig.setSelectMedia); with compression
// on, each new picture gets a copy in the app's cache as its compress path. Preview asks the system
// to view the picture.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PictureConfig {
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static PictureConfig sInstance;
    private static FunctionConfig sConfig = new FunctionConfig();

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }

    /** Replaces the shared config for the pickers opened after it. */
    public static void init(FunctionConfig config) {
        sConfig = config != null ? config : new FunctionConfig();
    }

    public static synchronized PictureConfig getPictureConfig() {
        if (sInstance == null) {
            sInstance = new PictureConfig();
        }
        return sInstance;
    }

    /**
     * Picks and answers on the main thread, like a picker screen closing. With no picture in the
     * folder nothing is answered, as when the user backs out of the picker.
     */
    public void openPhoto(Context context, final OnSelectResultCallback callback) {
        FunctionConfig config = sConfig;
        int max = config.selectMode == FunctionConfig.MODE_SINGLE ? 1 : config.maxSelectNum;
        final List<LocalMedia> result = new ArrayList<>();
        List<String> chosen = new ArrayList<>();
        if (config.selectMedia != null) {
            for (LocalMedia media : config.selectMedia) {
                if (media != null && result.size() < max) {
                    result.add(media);
                    chosen.add(media.getPath());
                }
            }
        }
        List<File> images = new ArrayList<>();
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        boolean added = false;
        for (File image : images) {
            if (result.size() >= max) {
                break;
            }
            if (chosen.contains(image.getAbsolutePath())) {
                continue;
            }
            LocalMedia media = new LocalMedia(image.getAbsolutePath());
            if (config.compress) {
                media.setCompressPath(copyToCache(context, image));
            }
            result.add(media);
            added = true;
        }
        if (!added || callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSelectSuccess(result);
            }
        });
    }

    /** Shows the picture at position with the system viewer; does nothing where none can. */
    public void externalPicturePreview(Context context, int position, List<LocalMedia> medias, FunctionConfig config) {
        if (context == null || medias == null || position < 0 || position >= medias.size() || medias.get(position) == null) {
            return;
        }
        LocalMedia media = medias.get(position);
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no viewer, or a file uri the system refuses to pass on: no preview
        }
    }

    private static void listImages(File dir, List<File> out) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                listImages(file, out);
            } else {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                if (dot > 0 && IMAGE_TYPES.contains(name.substring(dot + 1).toLowerCase(Locale.US))) {
                    out.add(file);
                }
            }
        }
    }

    /** The "compressed" picture: a copy in the cache, so later edits leave the original alone. */
    private static String copyToCache(Context context, File image) {
        File dir = new File(context.getCacheDir(), "picture_compress");
        File copy = new File(dir, Integer.toHexString(image.getAbsolutePath().hashCode()) + "_" + image.getName());
        dir.mkdirs();
        try (InputStream in = new FileInputStream(image); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
