/*
 * Drives the three stuff editors directly: the text editor's field checks and paste button, the
 * thing editor's picture picking and saving, and the app editor's list of installed apps, followed
 * by the saved app's preview from my stuff. Device state is faked with Robolectric shadows: the
 * clipboard, a content URI backed by PNG bytes, and a package with a launcher activity. Errors are
 * read as the latest toast, and results as the editor's result intent and code.
 */
package com.nortatia.upup.stuff;

import static com.nortatia.upup.TestSupport.idleUntil;
import static com.nortatia.upup.stuff.MyStuffTest.firstCell;
import static com.nortatia.upup.stuff.MyStuffTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.AddAppActivity;
import com.nortatia.upup.activity.AddTextActivity;
import com.nortatia.upup.activity.AddThingActivity;
import com.nortatia.upup.activity.MyStuffActivity;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.bean.local.AppInfo;
import com.nortatia.upup.data.EnumData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StuffEditorsTest {

    @Before
    public void signIn() {
        TestSupport.signIn("小物");
    }

    /** The text and video editors' checks, each with its message; the paste button fills the URL. */
    @Test
    public void editorChecksShowTheirMessages() {
        AddTextActivity editor = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        EditText name = editor.findViewById(R.id.edittext_name);
        EditText url = editor.findViewById(R.id.edittext_url);
        // Spaces only, yet the empty message shows, so the name is trimmed before it is checked.
        name.setText("  ");
        editor.findViewById(R.id.toolbar_ok).performClick();
        assertEquals("名称不可以为空", ShadowToast.getTextOfLatestToast());

        // Twenty characters typed, but the field keeps 18 and the toast shows as the text is set,
        // not on save.
        name.setText("一二三四五六七八九十一二三四五六七八九十");
        assertEquals(18, name.length());
        assertEquals("最多18个字", ShadowToast.getTextOfLatestToast());

        // The name is valid now, so the URL check is the one that fails, and the editor stays
        // open.
        url.setText("不是网址");
        editor.findViewById(R.id.toolbar_ok).performClick();
        assertEquals("请输入正确的URL地址", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        // The paste button copies the clipboard's plain text into the URL field.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://example.org/a"));
        editor.findViewById(R.id.button_paste).performClick();
        assertEquals("https://example.org/a", url.getText().toString());
    }

    /** A thing needs its picture: picked from the gallery, uploaded, shown, then saved with it. */
    @Test
    public void thingPictureIsPickedUploadedAndSaved() throws Exception {
        AddThingActivity editor = Robolectric.buildActivity(AddThingActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.edittext_name)).setText("哑铃");
        // Name set but no picture, so the picture check fails.
        editor.findViewById(R.id.toolbar_ok).performClick();
        assertEquals("用品图片不可以为空", ShadowToast.getTextOfLatestToast());

        ImageView picture = editor.findViewById(R.id.imageview_picture);
        // Kept so that the wait below can tell when the picked picture has replaced this drawable.
        Drawable placeholder = picture.getDrawable();
        picture.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        // An 8×8 PNG registered at the content URI, so the editor reads real image bytes from the
        // resolver.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(editor.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        // The drawable changes only once the picked picture has been handled, so the save below
        // has a picture to send.
        idleUntil(() -> picture.getDrawable() != placeholder);

        editor.findViewById(R.id.toolbar_ok).performClick();
        idleUntil(editor::isFinishing);
        StuffInfo thing = (StuffInfo) shadowOf(editor).getResultIntent().getSerializableExtra("stuff");
        assertEquals(EnumData.StuffType.THING, thing.getType());
        assertEquals("哑铃", thing.getName());
    }

    /** An installed app is listed; a tap saves it as stuff with its package, which preview launches. */
    @Test
    public void installedAppIsAddedAsStuffAndLaunched() {
        String pkg = "org.example.notes";
        // An installed package with a launcher activity, so the package manager lists it and can
        // resolve its launch.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "笔记";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

        AddAppActivity cancelled = Robolectric.buildActivity(AddAppActivity.class).setup().get();
        // Back with no choice ends with RESULT_CANCELED.
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        AddAppActivity screen = Robolectric.buildActivity(AddAppActivity.class).setup().get();
        ListView apps = screen.findViewById(R.id.listView);
        int position = 0;
        while (!"笔记".equals(((AppInfo) apps.getAdapter().getItem(position)).getAppName())) position++;
        // Clicked by position only, with no row view.
        apps.performItemClick(null, position, 0);
        idleUntil(screen::isFinishing);
        StuffInfo app = (StuffInfo) shadowOf(screen).getResultIntent().getSerializableExtra("stuff");
        // The saved app's entrance is its package name.
        assertEquals(pkg, app.getEntrance());

        MyStuffActivity list = Robolectric.buildActivity(MyStuffActivity.class).setup().get();
        PopupWindow popup = tap(firstCell(list.findViewById(R.id.gridview_app)));
        // An app has no edit row; preview must start the launcher activity registered above.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.textview_edit_stuff).getVisibility());
        popup.getContentView().findViewById(R.id.textview_preview_stuff).performClick();
        assertEquals(main, shadowOf(list).getNextStartedActivity().getComponent());
    }
}
