// Stand-in for PictureSelector 2.x (com.github.LuckSiege.PictureSelector, not served). Instead of
// the library's own picker screens it starts the system's image picker or camera for a result,
// and obtainMultipleResult() reads the chosen image back into a file of the app (with a compressed
// copy when the selection asked for one).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The longest side of a compressed copy, in pixels. */
    private static final int COMPRESS_MAX_SIDE = 1280;

    // The selection last started: obtainMultipleResult reads its result.
    private static Context appContext;
    private static File cameraFile;
    private static boolean compress;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    static synchronized void started(Context context, File camera, boolean compressed) {
        appContext = context.getApplicationContext();
        cameraFile = camera;
        compress = compressed;
    }

    /** The media chosen in the picker or taken with the camera, from the result's intent. */
    public static synchronized List<LocalMedia> obtainMultipleResult(Intent data) {
        List<File> files = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        Uri uri = data == null ? null : data.getData();
        try {
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    files.add(copy(clip.getItemAt(i).getUri()));
                }
            } else if (uri != null) {
                files.add(copy(uri));
            } else if (cameraFile != null && cameraFile.length() > 0) {
                files.add(cameraFile);
            }
            List<LocalMedia> result = new ArrayList<>();
            for (File file : files) {
                result.add(new LocalMedia(file.getAbsolutePath(), compress ? compress(file) : null));
            }
            return result;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the picked image", e);
        }
    }

    private static File copy(Uri uri) throws IOException {
        File file = new File(pictureDir(appContext), "picked_" + System.currentTimeMillis() + "_"
                + String.valueOf(uri.getLastPathSegment()).replaceAll("[^A-Za-z0-9._-]", "_"));
        InputStream in = appContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /** A JPEG copy scaled down to at most COMPRESS_MAX_SIDE; null if the file is no image. */
    private static String compress(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > COMPRESS_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(pictureDir(appContext), "compressed_" + file.getName() + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /** Where picked and taken images are kept: under the app's files, which its FileProvider serves. */
    static File pictureDir(Context context) {
        File dir = new File(context.getFilesDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }
}
