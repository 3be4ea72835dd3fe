/*
 * Checks the stuff tab of a plan's detail screen. A text and a thing are created through
 * TestSupport.post, then a plan whose one daily task links both by id. The detail screen opens on
 * that plan id, the stuff radio button is pressed, and each grid's first cell is tapped. The text
 * must start WebViewActivity with its URL and the thing PicturePreviewActivity with its image, and
 * the analytics event for the text click must appear in the log under TCAgent.
 */
package com.nortatia.upup.stuff;

import static com.nortatia.upup.TestSupport.idleUntil;
import static com.nortatia.upup.stuff.MyStuffTest.firstCell;
import static com.nortatia.upup.stuff.MyStuffTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.PicturePreviewActivity;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlanStuffTest {

    /** A plan's stuff tab: its text and thing in their grids; a tap opens each, with its event. */
    @Test
    public void planStuffTabShowsAndOpensTheStuff() {
        TestSupport.signIn("小计");
        String text = TestSupport.post("create_stuff", "type", "text", "name", "食谱", "url", "http://example.org/r")
                .optJSONObject("stuff_info").optString("id");
        String thing = TestSupport.post("create_stuff", "type", "thing", "name", "跳绳", "image", "http://example.org/j.png")
                .optJSONObject("stuff_info").optString("id");
        // Task fields are flat form keys: task-0 is the first task, and its stuffid-0 and
        // stuffid-1 are its first and second stuff.
        String style = TestSupport.post("create_style", "title", "健身", "period", "30", "task-0-title", "跳绳",
                "task-0-mode", "everyday", "task-0-stuffid-0", text, "task-0-stuffid-1", thing).optString("styleid");

        Intent open = new Intent().putExtra("style_id", style);
        PlanDetailedInfoActivity plan = Robolectric.buildActivity(PlanDetailedInfoActivity.class, open).setup().get();
        // getStyleInfo stays null until the plan has loaded, and the stuff tab is only pressed
        // after that.
        idleUntil(() -> plan.getStyleInfo() != null);
        plan.findViewById(R.id.radio_group_style_detailed).findViewById(R.id.radio_button_stuff).performClick();
        // Drains the main looper so the tab's content is in place before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = plan.findViewById(R.id.content_fragment);
        View textCell = firstCell(tab.findViewById(R.id.gridview_text));
        assertEquals("食谱", ((TextView) textCell.findViewById(R.id.item_label)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.textview_no_stuff).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.llayout_app_title).getVisibility());

        // The popup tap returns is not used here: tapping a plan's stuff opens it directly.
        tap(textCell);
        Intent web = shadowOf(plan).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.org/r", web.getStringExtra("url"));
        tap(firstCell(tab.findViewById(R.id.gridview_thing)));
        Intent picture = shadowOf(plan).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://example.org/j.png", picture.getStringExtra("url"));
        // The text click's event is found among the log lines under the TCAgent tag.
        assertTrue(ShadowLog.getLogsForTag("TCAgent").stream()
                .anyMatch(log -> log.msg.equals("onEvent 计划详情_长文本点击")));
    }
}
