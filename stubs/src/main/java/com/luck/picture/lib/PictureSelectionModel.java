// Stand-in for PictureSelector 2.x (com.github.LuckSiege.PictureSelector, not served): the options
// of a selection, then forResult() to start it. The theme, crop, camera-tile and round-mask options
// shape the library's own picker screens, which the system picker replaces here, so they change
// nothing.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class PictureSelectionModel {
    private final Activity activity;
    private final boolean camera;
    private int maxSelectNum = 9;
    private boolean compress;
    private boolean gif = true;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        this.gif = isGif;
        return this;
    }

    /** Starts the system's picker (or camera); the result comes to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Intent intent;
        File cameraFile = null;
        if (camera) {
            cameraFile = new File(PictureSelector.pictureDir(activity), "camera_" + System.currentTimeMillis() + ".jpg");
            // The app's FileProvider (authority <package>.fileprovider) lends the camera the file.
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (!gif) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        }
        PictureSelector.started(activity, cameraFile, compress);
        activity.startActivityForResult(intent, requestCode);
    }
}
