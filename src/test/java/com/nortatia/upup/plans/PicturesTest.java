/*
 * Robolectric tests of plan pictures and of the full-screen picture viewer. On the plan editor a
 * picture is taken with the camera after a confirming dialog, passed through a chosen crop app,
 * and shown in the first free slot; gallery picks fill further slots or replace the tapped
 * picture, and deleting one empties a slot. The media-store provider registered here answers the
 * framework's scan call with the photo's file Uri. In the viewer a missing image produces a
 * failure toast, and an uploaded image is shown scaled to screen width.
 */
package com.nortatia.upup.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.PicturePreviewActivity;
import com.nortatia.upup.activity.UpdateStyleActivity;
import com.nortatia.upup.http.ImageUploader;
import com.nortatia.upup.util.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/** Pictures taken or picked, cropped and uploaded for a plan; a picture shown full screen. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /**
     * The device's media store, which the framework asks to scan the camera's output file (the app
     * targets an SDK before 30): it keeps the file's Uri.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Builds the scan answer from arg alone, read as a file path, and returns its file Uri
         * under EXTRA_STREAM; method and extras are not read.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so Robolectric can register it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries, type lookups and writes are not served; each of them answers null or zero.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A 40×30 picture, so its aspect ratio is 4:3, which the preview test relies on when it checks
     * the scaled height.
     */
    private static Bitmap picture() {
        return Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Taps the view and takes a picture with the camera; the camera's intent. */
    private static Intent takePicture(Activity activity, int viewId) {
        // After the tap a dialog asks for confirmation; its positive button is the choice that
        // starts the camera.
        activity.findViewById(viewId).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, so the camera intent has been started before
        // it is read.
        ShadowLooper.idleMainLooper();
        // An activity started for a result is also queued among plainly started activities. It is
        // taken from that queue too, so later reads of getNextStartedActivity do not return this
        // camera intent.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        return camera;
    }

    @Test
    public void summaryPicturesAreTakenCroppedUploadedReplacedAndDeleted() throws IOException {
        TestSupport.signIn("小明");
        // Registers the provider under the media store authority before the camera flow runs.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        UpdateStyleActivity activity = Robolectric.buildActivity(UpdateStyleActivity.class).setup().get();
        activity.findViewById(R.id.radio_button_group_plan).performClick();
        Intent camera = takePicture(activity, R.id.llayout_add_picture);
        // two crop apps: the user chooses one
        Uri taken = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop intent has the same action, data and type as the app's, so both resolve entries
        // answer it. Their package names come from each label's hashCode, which lets the chosen
        // one be checked.
        Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(taken, "image/*");
        for (String app : new String[] {"裁剪", "修图"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "org.example." + app.hashCode();
            info.activityInfo.name = "Crop";
            info.nonLocalizedLabel = app;
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(crop, info);
        }
        // The camera returns no data; the picture lies at the output Uri that was passed to the
        // camera.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // The chooser lists both crop apps; item 1 is 修图, and the assertion below checks that its
        // package was started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        Intent cropping = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("org.example." + "修图".hashCode(), cropping.getComponent().getPackageName());
        // The crop app hands back the bitmap in the "data" extra, which is loaded into the first
        // picture slot.
        shadowOf(activity).receiveResult(cropping, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
        ImageView first = activity.findViewById(R.id.imageview_summary_picture1);
        TestSupport.until(() -> first.getDrawable() != null);
        assertEquals(View.VISIBLE, visibility(activity, R.id.rlayout_picture1));

        // A second picture picked from the gallery fills the second slot.
        PlanEditorTest.pickFromGallery(activity, R.id.llayout_add_picture, R.id.imageview_summary_picture2);
        // a picked picture takes the tapped one's place
        Drawable before = first.getDrawable();
        // Tapping the first picture and picking again puts the new picture in that slot. The third
        // slot stays hidden, so a replacement adds no picture.
        PlanEditorTest.pickFromGallery(activity, R.id.imageview_summary_picture1, R.id.imageview_summary_picture1);
        TestSupport.until(() -> first.getDrawable() != before);
        assertEquals(View.GONE, visibility(activity, R.id.rlayout_picture3));
        // After deleting the first picture, slot 1 stays visible and slot 2 hides, so the
        // remaining picture moves up into the first slot.
        activity.findViewById(R.id.imageview_delete_picture1).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.rlayout_picture1));
        assertEquals(View.GONE, visibility(activity, R.id.rlayout_picture2));

        // a picture taken but not cropped is deleted
        File file = new File(((Uri) takePicture(activity, R.id.imageview_picture)
                .getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // An empty file is written at the camera's output path, and then the latest dialog is
        // cancelled. After idling, the file must no longer exist.
        new FileOutputStream(file).close();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
    }

    @Test
    public void aPictureIsShownFromItsAddressAndAFailedOneSaysSo() throws IOException {
        TestSupport.signIn("小明");
        // The address is resolved against the test server's API base, and the image it names does
        // not exist there.
        Intent missing = new Intent(GeniusApplication.getInstance(), PicturePreviewActivity.class)
                .putExtra("url", new URL(new URL(TestSupport.server().apiBase()), "/images/none.png").toString()).putExtra("thumb_url", "");
        // The viewer is kept in an array because the lambda may only assign through an effectively
        // final variable. It then serves as the context for the uploader and the navigator.
        PicturePreviewActivity[] host = new PicturePreviewActivity[1];
        assertEquals("图片加载失败", Plans.toast(() ->
                host[0] = Robolectric.buildActivity(PicturePreviewActivity.class, missing).setup().get()));

        // The same 40×30 picture is saved as a PNG to a temporary file for uploading.
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] url = new String[1];
        ImageUploader uploader = new ImageUploader(host[0], file.getPath(), "style");
        uploader.setCallback((uploaded, message) -> url[0] = uploaded);
        // The upload starts with requesting a signature, and the callback stores the uploaded
        // address once it is known.
        uploader.requestSignature();
        TestSupport.until(() -> url[0] != null);

        // Opening the preview with the same address for the full picture and the thumbnail.
        AppNavigator.openPicturePreview(host[0], url[0], url[0]);
        PicturePreviewActivity preview = Robolectric.buildActivity(PicturePreviewActivity.class,
                shadowOf(host[0]).getNextStartedActivity()).setup().get();
        ImageView image = preview.findViewById(R.id.imageview_preview);
        int width = preview.getResources().getDisplayMetrics().widthPixels;
        // The bitmap is scaled to the screen width while keeping 4:3; for a width of 480 the
        // height would be 360.
        TestSupport.until(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width);
        assertEquals(width * 3 / 4, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        // a fling has no other picture to go to: the picture stays
        Drawable shown = image.getDrawable();
        // A fast leftward drag from x=300 to x=20 over 40 ms. With only one picture shown, it must
        // neither change the image nor close the screen.
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 200, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 200, 0));
        assertEquals(shown, image.getDrawable());
        assertFalse(preview.isFinishing());
    }
}
