/*
 * Robolectric tests that drive the dynamic screens end to end. Data is made with Api and
 * TestSupport.post as whichever user is signed in, and each screen is then built with Robolectric
 * and checked through its views, its toasts and the intents it starts. Since Robolectric only
 * records a started activity, a test that follows a start builds the next screen itself from the
 * recorded intent. The helpers are shared steps: plan opens a plan screen once its info has
 * loaded, dynamicsTab switches that screen to its dynamic tab, and praiseTwice turns a praise on
 * and off again. The h3000dp qualifier gives a tall screen, so more list rows are laid out at once
 * and can be found among the list's children.
 */
package com.nortatia.upup.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.DynamicDetailedActivity;
import com.nortatia.upup.activity.DynamicListActivity;
import com.nortatia.upup.activity.MainActivity;
import com.nortatia.upup.activity.OtherPersonalPageActivity;
import com.nortatia.upup.activity.PicturePreviewActivity;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.activity.PublishStyleDynamicActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.util.PrefsUtils;
import com.nortatia.upup.view.BadgeView;
import com.nortatia.upup.view.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Publishing a dynamic, the dynamic square, a dynamic's detail and a plan's dynamics tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class DynamicsTest {

    /**
     * Passes the id as the style_id extra and returns only after getStyleInfo is non-null, so
     * callers get a screen whose plan info has arrived.
     */
    private static PlanDetailedInfoActivity plan(String id) {
        PlanDetailedInfoActivity plan = Robolectric.buildActivity(PlanDetailedInfoActivity.class,
                new Intent().putExtra("style_id", id)).setup().get();
        TestSupport.until(() -> plan.getStyleInfo() != null);
        return plan;
    }

    /** The dynamics list of a plan screen's dynamic tab, once it shows. */
    private static LoadMoreListView dynamicsTab(PlanDetailedInfoActivity plan) {
        plan.findViewById(R.id.radio_button_dynamic).performClick();
        // Waiting for the empty-state view to exist means the tab's layout is in the view tree
        // before the list is looked up; the list itself may still have no rows.
        TestSupport.until(() -> plan.findViewById(R.id.textview_no_dynamic) != null);
        return plan.findViewById(android.R.id.list);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls check two
     * different starts, and a call with nothing started fails on the null.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The row must start unpraised with a count of 0: the first click must show 1 with the success
     * toast, and the second must show 0 with the cancel toast. Each wait checks the count and the
     * toast together, so a toast left over from an earlier step can't satisfy it alone.
     */
    private static void praiseTwice(Activity activity, View row) {
        row.findViewById(R.id.llayout_praise).performClick();
        TestSupport.until(() -> "1".equals(Api.text(row, R.id.textview_praise)) && "赞成功".equals(ShadowToast.getTextOfLatestToast()));
        row.findViewById(R.id.llayout_praise).performClick();
        TestSupport.until(() -> "0".equals(Api.text(row, R.id.textview_praise)) && "已取消赞".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPublishedDynamicShowsInThePlanTheSquareAndTheAuthorsTab() throws Exception {
        // Posts are made as the signed-in user, so this user is the plan's author; the plan is
        // neither a group plan nor suggested.
        TestSupport.signIn("发布者");
        String id = Api.plan("发布计划", false, false);
        PlanDetailedInfoActivity plan = plan(id);
        // The publish button is found by its label anywhere in the window, and its
        // start-for-result intent is reused to build the publish screen, so that screen sees the
        // same extras the plan screen sent.
        Api.find(plan.getWindow().getDecorView(), "发布动态").performClick();
        Intent request = shadowOf(plan).getNextStartedActivityForResult().intent;
        PublishStyleDynamicActivity publish = Robolectric.buildActivity(PublishStyleDynamicActivity.class, request).setup().get();
        // The style name label shows the plan title prefixed with @.
        assertEquals("@发布计划", Api.text(publish.getWindow().getDecorView(), R.id.textview_style_name));
        publish.findViewById(R.id.toolbar_ok).performClick();
        // With no content, OK is refused with a toast and the screen does not finish.
        assertEquals("动态内容为空", ShadowToast.getTextOfLatestToast());

        // a picture from the gallery is uploaded to the server's image store
        publish.findViewById(R.id.imageview_dynamic).performClick();
        // The image tap opens a choice dialog, and its negative button leads here to the gallery.
        // The main looper is idled so the work the button posted runs before the started intent is
        // read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        // An 8x8 PNG is registered as the content behind a gallery uri and returned as the gallery
        // result, so the screen has real image bytes to read and upload.
        Uri photo = Uri.parse("content://media/external/images/9");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(publish.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        // The private mediaUrl field becomes non-null once the upload has returned, and that is
        // the only signal this test waits on.
        TestSupport.until(() -> ReflectionHelpers.getField(publish, "mediaUrl") != null);

        EditText content = publish.findViewById(R.id.edittext_dynamic_content);
        // 150 copies of one character go in, but only 140 stay, so the field caps its length at
        // 140.
        content.setText(new String(new char[150]).replace('\0', '跑'));
        assertEquals(140, content.length());
        content.setText("今天跑了五公里");
        Thread.sleep(1000); // a second tap within a second is taken for a double tap
        publish.findViewById(R.id.toolbar_ok).performClick();
        // A successful post finishes the screen with RESULT_OK.
        TestSupport.until(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

        // back on the plan, its dynamic tab shows the dynamic with its picture
        shadowOf(plan).receiveResult(request, Activity.RESULT_OK, null);
        // Delivering RESULT_OK to the plan screen with the same request makes it show its dynamic
        // list. The wait checks the list first because it may not be inflated yet, and a null list
        // would fail inside Api.row.
        TestSupport.until(() -> plan.findViewById(android.R.id.list) != null
                && Api.row(plan.findViewById(android.R.id.list), "今天跑了五公里") != null);
        View row = Api.row(plan.findViewById(android.R.id.list), "今天跑了五公里");
        row.findViewById(R.id.item_imageview_dynamic_pic).performClick();
        // The row's picture opens the preview screen.
        assertEquals(PicturePreviewActivity.class.getName(), nextScreen(plan));

        // A fresh square lists the newest dynamic at position 0, and that row shows the plan title
        // with @.
        DynamicListActivity square = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        ListView list = square.findViewById(android.R.id.list);
        TestSupport.until(() -> Api.at(list, 0, "今天跑了五公里"));
        assertEquals("@发布计划", Api.text(Api.rowAt(list, 0), R.id.item_plan_name));
        // The main screen also shows the dynamic somewhere in its view tree.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.until(() -> Api.find(main.getWindow().getDecorView(), "今天跑了五公里") != null);

        // a failed post says so and stays
        PublishStyleDynamicActivity failing = Robolectric.buildActivity(PublishStyleDynamicActivity.class,
                new Intent().putExtra("style_id", "no-such-plan").putExtra("style_name", "无")).setup().get();
        ((EditText) failing.findViewById(R.id.edittext_dynamic_content)).setText("发不出去");
        // The same one-second pause comes before this tap, so it is not taken for a double tap.
        Thread.sleep(1000);
        failing.findViewById(R.id.toolbar_ok).performClick();
        // Posting to a plan id the server doesn't know fails, and the failure toast shows.
        TestSupport.until(() -> "发布失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        // A failed post leaves the screen open, so the typed content is not lost.
        assertFalse(failing.isFinishing());
    }

    @Test
    public void theSquarePagesPraisesAndOpensWhatATapNames() {
        // The author posts the picture dynamic first, so it is the oldest of the 11 and sorts
        // last, with the ten text dynamics numbered 1 to 10 after it.
        UserInfo author = TestSupport.signIn("广场作者");
        String plan = Api.plan("广场计划", false, false);
        TestSupport.post("post_dynamic", "styleid", plan, "content", "有图的动态", "media_type", "image", "media_url", "/images/x.png");
        for (int i = 1; i <= 10; i++) Api.dynamic(plan, "广场" + i);
        // Signing in as another user makes the praise and the taps below come from a reader rather
        // than the author.
        TestSupport.signIn("广场读者");
        DynamicListActivity square = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        LoadMoreListView list = square.findViewById(android.R.id.list);
        // The first page holds ten rows: 10 is newest at position 0, and the oldest, the picture
        // dynamic, is not yet shown.
        TestSupport.until(() -> Api.at(list, 0, "广场10") && Api.row(list, "有图的动态") == null);
        // Flinging to the end asks for the next page, which puts the picture dynamic at position
        // 10, one past the first page's ten.
        Api.scrollToEnd(list);
        TestSupport.until(() -> Api.at(list, 10, "有图的动态"));

        View row = Api.rowAt(list, 0);
        praiseTwice(square, row);
        // A tap on the row body opens the detail with is_comment false, while a tap on the reply
        // area opens it with is_comment true.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(square).getNextStartedActivity();
        assertEquals(DynamicDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertFalse(detail.getBooleanExtra("is_comment", false));
        row.findViewById(R.id.llayout_reply).performClick();
        assertTrue(shadowOf(square).getNextStartedActivity().getBooleanExtra("is_comment", false));
        // The avatar opens the author's personal page with the author's id, and the plan name
        // opens that plan by style_id.
        row.findViewById(R.id.item_icon).performClick();
        Intent page = shadowOf(square).getNextStartedActivity();
        assertEquals(OtherPersonalPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(author.getUserMeta().getId(), page.getStringExtra("user_id"));
        row.findViewById(R.id.item_plan_name).performClick();
        assertEquals(plan, shadowOf(square).getNextStartedActivity().getStringExtra("style_id"));
        // Row 10's picture opens the preview with the media_url it was posted with.
        Api.rowAt(list, 10).findViewById(R.id.item_imageview_dynamic_pic).performClick();
        Intent preview = shadowOf(square).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/images/x.png", preview.getStringExtra("url"));

        // a page that fails stops the spinner and says so
        ViewGroup swipe = square.findViewById(R.id.swiperefresh);
        // The toast count is read before the offline pull, so the check after it can require
        // exactly one new toast from the failed refresh.
        int toasts = ShadowToast.shownToastCount();
        // While offline, the pull shows the spinner, the failed load stops it, and one toast says
        // so.
        TestSupport.offline(() -> {
            Api.pull(swipe);
            assertTrue(Api.spinning(swipe));
            TestSupport.until(() -> !Api.spinning(swipe));
        });
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void theDetailTakesRepliesToTheDynamicAndToAReply() {
        UserInfo author = TestSupport.signIn("详情作者");
        String plan = Api.plan("详情计划", false, false);
        // Posted as the author with a picture, so the detail below has an image to tap.
        String id = TestSupport.post("post_dynamic", "styleid", plan, "content", "详情动态", "media_type", "image",
                "media_url", "/images/d.png").optJSONObject("dynamic_info").optString("id");
        // A second user reads and replies, so the reply rows show that user while the dynamic
        // shows the author.
        UserInfo reader = TestSupport.signIn("评论者");
        // Opening with is_comment true gives the reply box focus at once.
        DynamicDetailedActivity detail = Robolectric.buildActivity(DynamicDetailedActivity.class,
                new Intent().putExtra("dynamic_id", id).putExtra("is_comment", true)).setup().get();
        View root = detail.getWindow().getDecorView();
        EditText box = detail.findViewById(R.id.edittext_comment);
        ListView replies = detail.findViewById(R.id.listview_comment);
        TestSupport.until(() -> "详情动态".equals(Api.text(root, R.id.textview_content)));
        assertTrue(box.hasFocus());
        // Before any reply, the no-comment label shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.textview_no_comment).getVisibility());

        detail.findViewById(R.id.textview_comment_submit).performClick();
        // An empty reply is refused with a toast and nothing is posted.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        box.setText("加油");
        detail.findViewById(R.id.textview_comment_submit).performClick();
        // A posted reply shows in the list with a success toast; the box is then cleared and the
        // no-comment label hidden.
        TestSupport.until(() -> Api.row(replies, "加油") != null && "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.textview_no_comment).getVisibility());

        View reply = Api.row(replies, "加油");
        // Tapping a reply aims the next reply at that reply's author: the hint names the author's
        // nickname.
        replies.performItemClick(reply, replies.indexOfChild(reply), 0);
        assertEquals("回复 评论者", box.getHint().toString());
        box.setText("谢谢");
        detail.findViewById(R.id.textview_comment_submit).performClick();
        TestSupport.until(() -> Api.row(replies, "谢谢") != null);
        // A tap on the dynamic's reply area sets the hint back to the reply-to-dynamic string.
        detail.findViewById(R.id.llayout_reply).performClick();
        assertEquals(detail.getString(R.string.reply_dynamic_comment), box.getHint().toString());

        // The detail screen uses the same praise ids as a list row, so praiseTwice works on its
        // whole window.
        praiseTwice(detail, root);
        // The dynamic's avatar opens the author's page, and a reply's avatar opens the page of the
        // reply's writer.
        detail.findViewById(R.id.imageview_icon).performClick();
        assertEquals(author.getUserMeta().getId(), shadowOf(detail).getNextStartedActivity().getStringExtra("user_id"));
        Api.row(replies, "谢谢").findViewById(R.id.item_icon).performClick();
        assertEquals(reader.getUserMeta().getId(), shadowOf(detail).getNextStartedActivity().getStringExtra("user_id"));
        detail.findViewById(R.id.item_imageview_dynamic_pic).performClick();
        assertEquals(PicturePreviewActivity.class.getName(), nextScreen(detail));

        // a dynamic of text alone shows no picture
        String text = TestSupport.post("post_dynamic", "styleid", plan, "content", "只有文字")
                .optJSONObject("dynamic_info").optString("id");
        // A dynamic posted without media fields shows with its picture view gone.
        DynamicDetailedActivity plain = Robolectric.buildActivity(DynamicDetailedActivity.class,
                new Intent().putExtra("dynamic_id", text)).setup().get();
        TestSupport.until(() -> "只有文字".equals(Api.text(plain.getWindow().getDecorView(), R.id.textview_content)));
        assertEquals(View.GONE, plain.findViewById(R.id.item_imageview_dynamic_pic).getVisibility());
    }

    @Test
    public void aPlansDynamicsPageOnRefreshPraiseAndBadgeTheNewOnes() {
        TestSupport.signIn("动态作者");
        // The quiet plan gets no dynamics and shows the empty tab, while the other plan gets 11
        // dynamics; newest keeps the id of number 11.
        String quiet = Api.plan("没有动态的计划", false, false);
        String id = Api.plan("动态计划", false, false);
        String newest = null;
        for (int i = 1; i <= 11; i++) newest = Api.dynamic(id, "动态" + i);
        PlanDetailedInfoActivity empty = plan(quiet);
        dynamicsTab(empty);
        TestSupport.until(() -> empty.findViewById(R.id.textview_no_dynamic).getVisibility() == View.VISIBLE);

        PlanDetailedInfoActivity plan = plan(id);
        LoadMoreListView list = dynamicsTab(plan);
        // The first page holds ten rows: 11 is newest at position 0, and 1 is left for the next
        // page.
        TestSupport.until(() -> Api.at(list, 0, "动态11") && Api.row(list, "动态1") == null);
        // Showing the tab stores the newest dynamic's id for this plan. The badge check at the end
        // compares new posts against that stored id.
        assertEquals(newest, PrefsUtils.getLastDynamicId(plan, id));
        // The second page brings 1 in at position 10, and a further fling finds nothing more and
        // clears the list's private canLoadMore flag.
        Api.scrollToEnd(list);
        TestSupport.until(() -> Api.at(list, 10, "动态1"));
        Api.scrollToEnd(list);
        TestSupport.until(() -> !(Boolean) ReflectionHelpers.getField(list, "canLoadMore"));

        // Api.at scrolls the list back to position 0 until the newest row is in sight again.
        TestSupport.until(() -> Api.at(list, 0, "动态11"));
        View row = Api.rowAt(list, 0);
        praiseTwice(plan, row);
        list.performItemClick(row, 0, 0);
        // A row tap carries the dynamic's id in its intent, and the reply area carries is_comment
        // true.
        assertEquals(newest, shadowOf(plan).getNextStartedActivity().getStringExtra("dynamic_id"));
        row.findViewById(R.id.llayout_reply).performClick();
        assertTrue(shadowOf(plan).getNextStartedActivity().getBooleanExtra("is_comment", false));

        ViewGroup swipe = plan.findViewById(R.id.swiperefresh);
        // A pull shows the spinner, and the spinner stops once the refreshed page is in.
        Api.pull(swipe);
        assertTrue(Api.spinning(swipe));
        TestSupport.until(() -> !Api.spinning(swipe));

        // a dynamic posted after the last one seen shows in the plan's badge until the tab is opened
        Api.dynamic(id, "动态12");
        // A reopened plan screen counts one dynamic posted after the stored id, so its badge reads
        // 1 and shows, and opening the dynamic tab hides it.
        PlanDetailedInfoActivity again = plan(id);
        TestSupport.until(() -> ReflectionHelpers.getField(again, "badgeView") != null);
        BadgeView badge = ReflectionHelpers.getField(again, "badgeView");
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.isShown());
        dynamicsTab(again);
        assertFalse(badge.isShown());
    }
}
