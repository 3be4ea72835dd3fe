/*
 * Shows one plan's details inside PlanDetailedInfoActivity. onCreate takes the StyleResponse the
 * host already holds and creates three list adapters; onCreateView injects the views and binds the
 * reminder, member and comment lists; onResume fills the creator row, the summary text and up to
 * three summary pictures. For a plan that is not a group, the member grid, the comment list and
 * their titles are hidden. Click listeners in the same package read the package-private styleMeta
 * and memberAdapter fields, and comment rows pass praise taps to PraiseClickListener, which
 * updates a row through its CommentViewHolder.
 */
package com.nortatia.upup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.JudgementInfo;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.bean.TaskInfo;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.TimeFormatter;

import java.util.List;

public class PlanDetailedFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String paramOne;
    private String paramTwo;
    /**
     * Response copied from the host in onCreate. styleInfo and styleMeta are read out of it and
     * stay null when it is null.
     */
    private PlanDetailedInfoActivity.StyleResponse detailData;
    private StyleInfo styleInfo;
    /**
     * Package-private so the click listeners can read the plan id and the creator.
     */
    StyleMeta styleMeta;

    @ViewInject(R.id.listview_reminder)
    private ListView remindList;
    @ViewInject(R.id.gridview_member)
    private GridView memberGrid;
    @ViewInject(R.id.listview_comment)
    private ListView commentList;

    /**
     * Package-private so MemberClickListener can turn a grid position into a member id.
     */
    MemberAdapter memberAdapter;
    private RemindAdapter remindAdapter;
    private CommentAdapter commentAdapter;

    @ViewInject(R.id.llayout_creater_info)
    private LinearLayout creatorLayout;
    @ViewInject(R.id.plan_detailed_info_creater_icon)
    private ImageView creatorIcon;
    @ViewInject(R.id.textview_creater_name)
    private TextView creatorName;
    @ViewInject(R.id.imageview_vip)
    private ImageView vipIcon;
    @ViewInject(R.id.textview_plan_detailed_info_summary_text)
    private TextView summaryText;
    @ViewInject(R.id.imageview_summary_picture1)
    private ImageView summaryPicture1;
    @ViewInject(R.id.imageview_summary_picture2)
    private ImageView summaryPicture2;
    @ViewInject(R.id.imageview_summary_picture3)
    private ImageView summaryPicture3;

    @ViewInject(R.id.llayout_comment_info)
    private LinearLayout commentLayout;
    @ViewInject(R.id.textview_none_comment)
    private TextView noCommentText;
    @ViewInject(R.id.textview_show_all_comment)
    private TextView showAllCommentText;
    @ViewInject(R.id.llayout_member_title)
    private LinearLayout memberTitleLayout;
    @ViewInject(R.id.llayout_comment_title)
    private LinearLayout commentTitleLayout;

    /**
     * Image loader taken from the application and used for the summary pictures.
     */
    private BitmapUtils bitmapUtils;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PlanDetailedFragment.
     */
    public static PlanDetailedFragment newInstance(String param1, String param2) {
        PlanDetailedFragment fragment = new PlanDetailedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built without newInstance, so both params
        // then stay null.
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }

        // The cast requires the host to be a PlanDetailedInfoActivity. Its response must already
        // be loaded at this point, because onCreateView and onResume read detailData, styleInfo
        // and styleMeta without null checks.
        detailData = ((PlanDetailedInfoActivity)getActivity()).getStyleResponse();
        if(detailData != null) {
            styleInfo = detailData.getStyleInfo();
            styleMeta = styleInfo.getStyleMeta();
        }

        bitmapUtils = getGeniusApplication().getBitmapUtils();

        // The adapters are created once per fragment, before any view exists, and get their items
        // in onCreateView.
        remindAdapter = new RemindAdapter();
        memberAdapter = new MemberAdapter();
        commentAdapter = new CommentAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_plan_detailed, container, false);

        // Fills each @ViewInject field from rootView, so it must run before any view field is
        // touched below.
        ViewUtils.inject(this, rootView);

        // For a plan that is not a group, both section titles, the member grid and the comment
        // list are set to GONE, so they take no space in the layout.
        if(!styleMeta.isGroup()) {
            memberTitleLayout.setVisibility(View.GONE);
            commentTitleLayout.setVisibility(View.GONE);
            memberGrid.setVisibility(View.GONE);
            commentList.setVisibility(View.GONE);
        }

        creatorLayout.setOnClickListener(new PlanCreatorClickListener(this));

        // Reminder rows come from the plan's task list, and each row's text is built in
        // RemindAdapter.getView.
        remindAdapter.setItems(styleInfo.getTaskInfo());
        remindList.setAdapter(remindAdapter);

        // Grid positions follow the order of this list, and MemberClickListener maps a tapped
        // position back through the adapter.
        memberAdapter.setItems(detailData.getUserMetaList());
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(new MemberClickListener(this));

        // The comment count picks one of three states: with one or two comments only the list
        // shows; with three or more the list and the show-all link show; with none or a null list
        // the whole comment block is hidden.
        final List<JudgementInfo> commentInfo = detailData.getJudgementInfoList();
        if(commentInfo != null && commentInfo.size() > 0) {
            commentAdapter.setItems(detailData.getJudgementInfoList());
            commentList.setAdapter(commentAdapter);
            // Example: two comments leave the link at its layout visibility, while three make it
            // visible and tappable so it opens StyleCommentActivity.
            if(commentInfo.size() >= 3) {
                showAllCommentText.setVisibility(View.VISIBLE);
                showAllCommentText.setOnClickListener(new MoreCommentClickListener(this));
            }
        } else {
            commentLayout.setVisibility(View.GONE);
            // The no-comment text shows only for group plans, so a non-group plan with no comments
            // shows neither the list nor that text.
            noCommentText.setVisibility(styleMeta.isGroup() ? View.VISIBLE : View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The creator row and the summary are bound again on every resume, not only when the view
        // is created, from the data captured in onCreate.
        creatorName.setText(styleMeta.getUserMeta().getNickname());
        // The VIP badge shows only when the creator's title is DA_REN; it is hidden for any other
        // title.
        vipIcon.setVisibility(styleMeta.getUserMeta().getTitle() == EnumData.UserTitle.DA_REN
                ? View.VISIBLE : View.GONE);

        AppNavigator.loadAvatar(creatorIcon, styleMeta.getUserMeta().getImageThumb());
        summaryText.setText(styleInfo.getSummary());

        // Only the first three URLs are shown. Indexes 0, 1 and 2 map to the three picture views,
        // and later indexes match no case. Example: five images fill pictures 1 to 3, one image
        // makes only the first view visible, and a null list makes none visible.
        List<String> images = styleInfo.getSummaryImages();
        if(images != null) {
            for(int i = 0; i < images.size(); i++) {
                switch (i) {
                    case 0:
                        summaryPicture1.setVisibility(View.VISIBLE);
                        bitmapUtils.display(summaryPicture1, images.get(i));
                        break;
                    case 1:
                        summaryPicture2.setVisibility(View.VISIBLE);
                        bitmapUtils.display(summaryPicture2, images.get(i));
                        break;
                    case 2:
                        summaryPicture3.setVisibility(View.VISIBLE);
                        bitmapUtils.display(summaryPicture3, images.get(i));
                        break;
                }
            }
        }

        refreshViews();
    }

    private void refreshViews() {
        onDataReady();
    }

    private void onDataReady() {

    }

    /**
     * Holds a reminder row's text views and is stored as the row's tag, so a recycled row skips
     * the findViewById lookups.
     */
    private static class RemindViewHolder {
        private TextView position;
        private TextView time;
        private TextView count;
        private TextView content;
    }

    /**
     * Lists the plan's reminder tasks. Each row shows its index starting at 1, a schedule text
     * built from the task's mode and days, and the task's title.
     */
    private class RemindAdapter extends GenericListAdapter<TaskInfo> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RemindViewHolder viewHolder = null;
            // A null convertView means there is no recycled row, so a new row is inflated and
            // tagged with a new holder; otherwise the holder tagged on the recycled view is
            // reused.
            if(convertView == null) {
                viewHolder = new RemindViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.style_detailed_remind_list_item, null);
                viewHolder.position = (TextView) convertView.findViewById(R.id.textview_position);
                viewHolder.time = (TextView) convertView.findViewById(R.id.textview_time);
                viewHolder.count = (TextView) convertView.findViewById(R.id.textview_count);
                viewHolder.content = (TextView) convertView.findViewById(R.id.textview_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RemindViewHolder) convertView.getTag();
            }

            TaskInfo task = items.get(position);
            // The schedule prefix depends on the mode: EVERYDAY, and any mode not matched below
            // including null, uses the everyday string; NEXTDAYS adds nothing; PERWEEK and
            // PERMONTH list the task's days.
            EnumData.TaskInfoMode mode = task.getMode();
            StringBuffer timeBuffer = new StringBuffer();
            final List<Integer> daysOfMonthOrWeek = task.getDay();
            if(mode == EnumData.TaskInfoMode.EVERYDAY) {
                timeBuffer.append(getString(R.string.everyday));
            } else if(mode == EnumData.TaskInfoMode.NEXTDAYS) {
                // the next-days mode gets no repeat prefix
            } else if (mode == EnumData.TaskInfoMode.PERWEEK) {
                timeBuffer.append(getString(R.string.per_week));
                // Each day is written as "周", then the name AppNavigator.getWeekDay returns for
                // it, then a comma.
                for (Integer i : daysOfMonthOrWeek) {
                    timeBuffer.append("周");
                    timeBuffer.append(AppNavigator.getWeekDay(getActivity(), i));
                    timeBuffer.append(",");
                }
                // Removes the comma after the last day. For that to be a comma, the loop must have
                // added at least one day.
                timeBuffer.deleteCharAt(timeBuffer.length() - 1);
            } else if(mode == EnumData.TaskInfoMode.PERMONTH) {
                timeBuffer.append(getString(R.string.per_month));
                // Example: days [1, 15] give the per_month text followed by "1日,15日" once the
                // final comma is removed.
                for(Integer i : daysOfMonthOrWeek) {
                    timeBuffer.append(i);
                    timeBuffer.append("日,");
                }
                timeBuffer.deleteCharAt(timeBuffer.length() - 1);
            } else {
                timeBuffer.append(getString(R.string.everyday));
            }

            // Positions start at 0, so the first row shows "1".
            viewHolder.position.setText(String.valueOf(position + 1));
            // formatRemindTime combines the schedule prefix with the task's hour and minute, and
            // the result is then passed through AppLauncher.toDisplayText.
            viewHolder.time.setText(AppLauncher.toDisplayText(
                    formatRemindTime(timeBuffer.toString(), task.getHour(), task.getMinute())));
            viewHolder.content.setText(task.getTitle());
            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            // The task's id.
            return items.get(position).getId();
        }

        /**
         * Fills the remind_time_format string with the schedule prefix and the time text that
         * TimeFormatter makes from the hour and minute.
         */
        private String formatRemindTime(String date, int hour, int minute) {
            return getString(R.string.remind_time_format, date,
                    TimeFormatter.formatHourMinute(getActivity(), hour, minute));
        }


    }

    private static class MemberViewHolder {
        ImageView icon;
    }

    /**
     * Package-private so MemberClickListener can call getItemTitle. Each grid cell shows only the
     * member's avatar thumbnail.
     */
    class MemberAdapter extends GenericListAdapter<UserMeta> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder viewHolder;
            if(convertView == null) {
                viewHolder = new MemberViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                                                        R.layout.style_detailed_member_list_item, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MemberViewHolder) convertView.getTag();
            }

            UserMeta user = items.get(position);
            AppNavigator.loadAvatar(viewHolder.icon, user.getImageThumb());

            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            // Returns the member's user id, which MemberClickListener passes to
            // AppNavigator.openOtherPersonalPage.
            return items.get(position).getId();
        }
    }

    /**
     * Package-level so PraiseClickListener and PraiseResponseCallback can change this row's praise
     * icon and count when a request returns.
     */
    static class CommentViewHolder {
        ImageView icon;
        TextView name;
        ImageView vipIcon;
        TextView score;
        TextView time;
        TextView content;
        TextView praiseCount;
        ImageView praiseIcon;
        LinearLayout praiseLayout;
    }

    /**
     * Binds each comment row: the author's avatar, name and VIP badge, then the score, post time,
     * content, praise count and praise toggle.
     */
    class CommentAdapter extends GenericListAdapter<JudgementInfo> {
        // the owning fragment, reached from the praise click handling
        final PlanDetailedFragment fragment = PlanDetailedFragment.this;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder viewHolder;
            if(convertView == null) {
                viewHolder = new CommentViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.plan_comments_list_item, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
                viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.imageview_vip);
                viewHolder.score = (TextView) convertView.findViewById(R.id.item_score);
                viewHolder.time = (TextView) convertView.findViewById(R.id.item_time);
                viewHolder.content = (TextView) convertView.findViewById(R.id.item_content);
                viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.textview_praise);
                viewHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.imageview_praise);
                viewHolder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.llayout_praise);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommentViewHolder) convertView.getTag();
            }

            final JudgementInfo info = items.get(position);
            final UserMeta user = info.getUserMeta();
            AppNavigator.loadAvatar(viewHolder.icon, user.getImageThumb());
            viewHolder.name.setText(user.getNickname());
            viewHolder.vipIcon.setVisibility(user.getTitle() == EnumData.UserTitle.DA_REN ?
                    View.VISIBLE : View.GONE);
            viewHolder.score.setText(String.valueOf(info.getScore()));
            viewHolder.time.setText(TimeFormatter.formatPostTime(getActivity(), info.getTimestamp()));
            viewHolder.content.setText(info.getContent());
            viewHolder.praiseCount.setText(String.valueOf(info.getPraiseNum()));
            // A new listener is attached on every bind, so a tap on a recycled row acts on the
            // comment it shows now, not the one it showed before.
            final PraiseClickListener listener = new PraiseClickListener(this, info, viewHolder);
            viewHolder.praiseLayout.setOnClickListener(listener);
            // The icon is set from the praised flag on every bind. Because PraiseResponseCallback
            // updates info as well as the icon, a toggle still shows after the row scrolls away
            // and back.
            viewHolder.praiseIcon.setImageResource(

                    info.isPraised() ? R.drawable.praise_std : R.drawable.praise_normal);

            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            return items.get(position).getId();
        }
    }

}
