/*
 * Tests MyStuffActivity as the signed-in person's list, as another person's list and as a picker
 * opened with is_select_stuff, together with the text and video editors started from it. Data
 * comes from TestSupport.post or from the editors themselves, screens are driven by clicks, and
 * idleUntil waits for each load. The helpers save, firstCell and tap are shared with the other
 * stuff tests: save fills and submits an editor and returns the stuff in its result, firstCell
 * lays out a grid so it has child views, and tap clicks a cell and returns the latest popup
 * window. A grid cell exists only after firstCell has laid the grid out, so tap always comes after
 * it.
 */
package com.nortatia.upup.stuff;

import static com.nortatia.upup.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.gson.Gson;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.AddTextActivity;
import com.nortatia.upup.activity.AddVideoActivity;
import com.nortatia.upup.activity.MyStuffActivity;
import com.nortatia.upup.activity.WebViewActivity;
import com.nortatia.upup.bean.StuffInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyStuffTest {

    /**
     * Each test runs signed in as 小东, so "my" stuff below means 小东's.
     */
    @Before
    public void signIn() {
        TestSupport.signIn("小东");
    }

    /** A text stuff created through its editor shows in my stuff and can be picked for a task. */
    @Test
    public void textStuffIsCreatedShownAndPicked() {
        MyStuffActivity list = Robolectric.buildActivity(MyStuffActivity.class).setup().get();
        TextView empty = list.findViewById(R.id.textview_none);
        // The empty notice shows only once loading ends, so it is waited for and not checked at
        // once.
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("我还没有东西", empty.getText().toString());
        assertEquals("我的东西", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());

        // the add menu opens the chooser, its text row opens the text editor
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add_stuff, 0);
        // Robolectric gives the last popup shown in the app, which here is the add chooser.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The screen dims to 0.4 while the chooser is up, and the row click brings it back to 1.
        assertEquals(0.4f, list.getWindow().getAttributes().alpha, 0.01);
        popup.getContentView().findViewById(R.id.llayout_stuff_text).performClick();
        assertEquals(1f, list.getWindow().getAttributes().alpha, 0.01);
        // Started for a result, so the list can react when the editor returns.
        Intent editorIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddTextActivity.class.getName(), editorIntent.getComponent().getClassName());

        AddTextActivity editor = Robolectric.buildActivity(AddTextActivity.class, editorIntent).setup().get();
        assertEquals("http://example.org/notes", save(editor, "读书笔记", "example.org/notes").getUrl());
        Intent result = shadowOf(editor).getResultIntent();

        // on return the list screen starts again and shows the new text
        shadowOf(list).receiveResult(editorIntent, Activity.RESULT_OK, result);
        Intent again = shadowOf(list).getNextStartedActivity();
        MyStuffActivity reloaded = Robolectric.buildActivity(MyStuffActivity.class, again).setup().get();
        GridView texts = reloaded.findViewById(R.id.gridview_text);
        idleUntil(() -> texts.getCount() == 1);
        // With one text and no app, the course title row shows and the app title row stays hidden.
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.llayout_course_title).getVisibility());
        assertEquals(View.GONE, reloaded.findViewById(R.id.llayout_app_title).getVisibility());

        // the plan editor's pick: tick it, confirm, and the list comes back as the editor reads it
        Intent pick = new Intent(list, MyStuffActivity.class).putExtra("is_select_stuff", true)
                .putExtra("stuff_list", new ArrayList<StuffInfo>());
        MyStuffActivity picker = Robolectric.buildActivity(MyStuffActivity.class, pick).setup().get();
        View cell = firstCell(picker.findViewById(R.id.gridview_text));
        // Three taps in all, tick, untick, tick: after two the mark is gone, and the third brings
        // it back.
        tap(cell);
        tap(cell);
        assertEquals(View.GONE, cell.findViewById(R.id.imageview_stuff_checked).getVisibility());
        tap(cell);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.imageview_stuff_checked).getVisibility());
        // Confirm hands the ticked stuff back in stuff_list and finishes.
        picker.findViewById(R.id.textview_ok).performClick();
        assertTrue(picker.isFinishing());
        @SuppressWarnings("unchecked")
        ArrayList<StuffInfo> picked = (ArrayList<StuffInfo>) shadowOf(picker).getResultIntent().getExtras()
                .getSerializable("stuff_list");
        assertEquals("读书笔记", picked.get(0).getName());
    }

    /** Another person's stuff, opened from their page: their name in the title, no add menu. */
    @Test
    public void anotherPersonsStuffIsTitledWithTheirName() {
        // A second account; its id and name sent as user_id and user_name switch the screen to
        // that person's stuff.
        String other = TestSupport.newAccount("小西").getUserMeta().getId();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyStuffActivity.class)
                .putExtra("user_id", other).putExtra("user_name", "小西");
        MyStuffActivity list = Robolectric.buildActivity(MyStuffActivity.class, open).setup().get();
        TextView empty = list.findViewById(R.id.textview_none);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("对方还没有东西", empty.getText().toString());
        assertEquals("小西的东西", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        // An empty menu: another person's list offers no add action.
        assertEquals(0, ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().size());
    }

    /**
     * A video made in its editor: its popup previews it in the web view and edits it in place. After an app's popup
     * (no edit row), a text's popup has its edit row again.
     */
    @Test
    public void videoIsPreviewedAndEditedFromItsPopup() {
        // An app and a text are made first and the video last; the video then sits as the text
        // grid's first cell and the text as its second, so videos share the text grid.
        TestSupport.post("create_stuff", "type", "app", "android_name", "阅读器", "android_pkg_name", "org.example.reader");
        TestSupport.post("create_stuff", "type", "text", "name", "跑步指南", "url", "http://example.org/guide");
        AddVideoActivity maker = Robolectric.buildActivity(AddVideoActivity.class).setup().get();
        StuffInfo made = save(maker, "跑步视频", "http://v.example.org/run");

        MyStuffActivity list = Robolectric.buildActivity(MyStuffActivity.class).setup().get();
        View cell = firstCell(list.findViewById(R.id.gridview_text));
        PopupWindow popup = tap(cell);
        // The delete row is hidden in the video's popup.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.textview_delete_stuff).getVisibility());
        popup.getContentView().findViewById(R.id.textview_preview_stuff).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://v.example.org/run", web.getStringExtra("url"));
        assertEquals("跑步视频", web.getStringExtra("title"));

        // The app popup's edit row is hidden, and cancel is clicked before the next tap.
        PopupWindow appPopup = tap(firstCell(list.findViewById(R.id.gridview_app)));
        assertEquals(View.GONE, appPopup.getContentView().findViewById(R.id.textview_edit_stuff).getVisibility());
        appPopup.getContentView().findViewById(R.id.edit_stuff_cancel).performClick();
        // Child 1 exists because firstCell has already laid the text grid out.
        View textEdit = tap(((GridView) list.findViewById(R.id.gridview_text)).getChildAt(1))
                .getContentView().findViewById(R.id.textview_edit_stuff);
        assertEquals(View.VISIBLE, textEdit.getVisibility());
        textEdit.performClick();
        Intent textEditor = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddTextActivity.class.getName(), textEditor.getComponent().getClassName());
        // The edit row passes the whole stuff as the "stuff" extra.
        assertEquals("跑步指南", ((StuffInfo) textEditor.getSerializableExtra("stuff")).getName());

        // The video cell again; its edit starts AddVideoActivity, which fills its name field from
        // that video.
        tap(cell).getContentView().findViewById(R.id.textview_edit_stuff).performClick();
        Intent editorIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        AddVideoActivity editor = Robolectric.buildActivity(AddVideoActivity.class, editorIntent).setup().get();
        assertEquals("跑步视频", ((EditText) editor.findViewById(R.id.edittext_name)).getText().toString());
        StuffInfo edited = save(editor, "晨跑视频", "http://v.example.org/run");
        // Same id after saving: editing updates the stuff instead of creating another.
        assertEquals(made.getId(), edited.getId());
        assertEquals("晨跑视频", edited.getName());
    }

    /** More than 1 app or 3 things picked for a task: the message shows and the screen stays. */
    @Test
    public void pickingPastTheLimitsShowsTheMessageAndStays() {
        assertEquals("最多只能选择1个应用", confirmPicked("app", "app"));
        // One app and three things are at the limits, and two texts with two videos pass too, so
        // no toast shows and the picker returns.
        assertEquals(null, confirmPicked("app", "text", "text", "video", "video", "thing", "thing", "thing"));
        assertEquals("最多只能选择3个物品", confirmPicked("thing", "thing", "thing", "thing"));
    }

    /** Confirms a pick of stuffs of these types; returns the message shown, null when it returned. */
    private static String confirmPicked(String... types) {
        // Each stuff carries only an id and a type, parsed by Gson; the id is the list size at
        // that step, so 0, 1, 2 and so on.
        ArrayList<StuffInfo> picked = new ArrayList<>();
        for (String type : types) {
            picked.add(new Gson().fromJson("{\"id\":\"" + picked.size() + "\",\"type\":\"" + type + "\"}", StuffInfo.class));
        }
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyStuffActivity.class)
                .putExtra("is_select_stuff", true).putExtra("stuff_list", picked);
        MyStuffActivity picker = Robolectric.buildActivity(MyStuffActivity.class, pick).setup().get();
        // Toasts from earlier pickers are cleared, so the latest toast can only come from this
        // confirm.
        ShadowToast.reset();
        picker.findViewById(R.id.textview_ok).performClick();
        // The picker must either finish or show a toast, never both and never neither.
        assertEquals(ShadowToast.getLatestToast() == null, picker.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the editor's name and URL, saves, and returns the stuff it hands back. */
    static StuffInfo save(Activity editor, String name, String url) {
        ((EditText) editor.findViewById(R.id.edittext_name)).setText(name);
        ((EditText) editor.findViewById(R.id.edittext_url)).setText(url);
        editor.findViewById(R.id.toolbar_ok).performClick();
        // Saving goes to the server, so the wait is on finishing before the result is read.
        idleUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return (StuffInfo) shadowOf(editor).getResultIntent().getSerializableExtra("stuff");
    }

    /** Waits for the grid's first item and lays the grid out, so that its cell can be tapped. */
    static View firstCell(GridView grid) {
        idleUntil(() -> grid.getCount() > 0);
        // A zero spec is UNSPECIFIED; the layout at 480×800 that follows makes the grid create its
        // child views, without which getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        return grid.getChildAt(0);
    }

    /**
     * Clicks the cell at its position in its parent grid and returns the latest popup in the app;
     * when the click starts an activity instead, what is returned is an older popup or null, so
     * such callers read the started intent.
     */
    static PopupWindow tap(View cell) {
        GridView grid = (GridView) cell.getParent();
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
