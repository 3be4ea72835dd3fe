package com.nortatia.upup.activity;

import android.graphics.Bitmap;

import com.nortatia.upup.fragment.AvatarPicker;

/**
 * A screen that lets the user pick and crop a picture. The picking is done by an AvatarPicker
 * without a view, which hands the saved picture back to onImageCropped.
 */
public abstract class ImagePickActivity extends BaseActivity {
    private static final String PICKER_TAG = "image_picker";

    protected abstract void onImageCropped(Bitmap bitmap, String path);

    protected void pickImage() {
        Picker picker = (Picker) getFragmentManager().findFragmentByTag(PICKER_TAG);
        if (picker == null) {
            picker = new Picker();
            getFragmentManager().beginTransaction().add(picker, PICKER_TAG).commitNow();
        }
        picker.pickImage();
    }

    public static class Picker extends AvatarPicker {
        @Override
        protected void onImageCropped(Bitmap bitmap, String path) {
            ((ImagePickActivity) getActivity()).onImageCropped(bitmap, path);
        }
    }
}
