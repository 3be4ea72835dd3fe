package com.nortatia.upup.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.nortatia.upup.R;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.FilePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user take a picture or choose one from the gallery, crops it and saves the result as a
 * PNG in the picture folder; the subclass gets the bitmap and its path in onImageCropped.
 */
public abstract class AvatarPicker extends BaseFragment {
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_CROP = 2;
    private static final int REQUEST_GALLERY = 3;

    /**
     * The camera's output file, while a capture is pending.
     */
    Uri imageUri;

    /**
     * A crop app the user can choose, with the intent that starts it.
     */
    static class CropAppInfo {
        final Intent intent;
        final CharSequence label;

        CropAppInfo(Intent intent, CharSequence label) {
            this.intent = intent;
            this.label = label;
        }
    }

    protected abstract void onImageCropped(Bitmap bitmap, String path);

    /**
     * Fills the views from the fragment's data; runs on every resume, also after a pick.
     */
    public void populateViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        populateViews();
    }

    public void pickImage() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pick_image)
                .setPositiveButton(R.string.pick_from_camera, new CameraIntentListener(this))
                .setNegativeButton(R.string.pick_from_gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
                    }
                })
                .setOnCancelListener(new CancelListener(this))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            crop(imageUri);
        } else if (requestCode == REQUEST_GALLERY) {
            crop(data.getData());
        } else if (requestCode == REQUEST_CROP) {
            save((Bitmap) data.getParcelableExtra("data"));
        }
    }

    /**
     * Hands the picture to the crop app; with several the user chooses one. Without any the
     * picture is taken as it is.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        List<ResolveInfo> apps = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (apps.isEmpty()) {
            try {
                save(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        ArrayList<CropAppInfo> cropApps = new ArrayList<>();
        for (ResolveInfo app : apps) {
            Intent appIntent = new Intent(intent);
            appIntent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
            cropApps.add(new CropAppInfo(appIntent, app.loadLabel(getActivity().getPackageManager())));
        }
        if (cropApps.size() == 1) {
            startActivityForResult(cropApps.get(0).intent, REQUEST_CROP);
            return;
        }
        CharSequence[] labels = new CharSequence[cropApps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = cropApps.get(i).label;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pick_crop_app)
                .setItems(labels, new ChoiceItemClickListener(this, cropApps))
                .setOnCancelListener(new CancelListener(this))
                .show();
    }

    private void save(Bitmap bitmap) {
        String directory = FilePaths.getPictureDirectory() + File.separator;
        String fileName = System.currentTimeMillis() + ".png";
        AppLauncher.saveBitmap(bitmap, directory, fileName);
        onImageCropped(bitmap, directory + fileName);
    }
}
