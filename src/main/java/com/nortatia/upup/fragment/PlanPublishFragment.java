/*
 * Edits the publish settings of a style passed in through the arguments: its period, its privacy
 * and, for group plans, the recommend flag. onCreateView injects the views and binds the
 * listeners. onStart reads the StyleInfo, takes its StyleMeta, picks which option rows show based
 * on whether the plan is a group, and fills the views. Edits go straight into styleMeta: the
 * period through PeriodTextWatcher, privacy through the dialog and PrivacyChoiceListener, and the
 * recommend flag through onCheckedChanged. saveStyle writes the period again and, for groups, the
 * recommend state. The listener classes use the package-private fields periodEdit, privacyText,
 * period and styleMeta.
 */
package com.nortatia.upup.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.bean.StyleMeta;

public class PlanPublishFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String ARG_STYLE_KEY = "style";
    /**
     * PeriodTextWatcher reads both limits; values above MAX_PERIOD are replaced with 365.
     */
    static final int MIN_PERIOD = 1;
    static final int MAX_PERIOD = 365;
    private StyleInfo style;
    /**
     * Package-private so the listener classes can write to it; it stays null until onStart runs.
     */
    StyleMeta styleMeta;

    @ViewInject(R.id.checkbox_immediately_start)
    private CheckBox immediateCheck;
    @ViewInject(R.id.checkbox_recommend)
    private CheckBox recommendCheck;
    @ViewInject(R.id.llayout_immediately_start)
    private LinearLayout immediateLayout;
    @ViewInject(R.id.llayout_share)
    private LinearLayout shareLayout;
    @ViewInject(R.id.llayout_recommend)
    private LinearLayout recommendLayout;

    @ViewInject(R.id.rlayout_style_cycle)
    private RelativeLayout cycleLayout;
    @ViewInject(R.id.rlayout_style_private)
    private RelativeLayout privateLayout;
    @ViewInject(R.id.edittext_period)
    EditText periodEdit;
    @ViewInject(R.id.textview_private_permissions)
    TextView privacyText;
    /**
     * The period as text. It starts at "30", is replaced by the style's own period when that is
     * not empty, and PeriodTextWatcher sets it to "0" when the field is cleared.
     */
    String period = "30";
    private PopupWindow publishPopup;
    private PopupWindow privatePopup;
    private boolean isGroup;

    /**
     * The style is stored in the arguments as a Serializable, and onStart reads it back each time
     * the fragment starts.
     */
    public static PlanPublishFragment newInstance(StyleInfo style, String param2) {
        PlanPublishFragment fragment = new PlanPublishFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STYLE_KEY, style);
        fragment.setArguments(args);
        return fragment;
    }

    public PlanPublishFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_plan_publish, container, false);
        ViewUtils.inject(this, view);
        bindListeners();
        return view;
    }

    private void bindListeners() {
        cycleLayout.setOnClickListener(this);
        privateLayout.setOnClickListener(this);
        immediateCheck.setOnCheckedChangeListener(this);
        recommendCheck.setOnCheckedChangeListener(this);
        // Each change to the period field runs PeriodTextWatcher, which writes to styleMeta.
        periodEdit.addTextChangedListener(new PeriodTextWatcher(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        if (args != null) {
            // Runs on every start, so the option rows and views are set again from styleMeta each
            // time the fragment starts.
            style = (StyleInfo) args.getSerializable(ARG_STYLE_KEY);
            styleMeta = style.getStyleMeta();
            isGroup = styleMeta.isGroup();
            // Both branches hide the share and immediate-start rows; only the recommend row
            // differs, and it shows for group plans alone.
            if (isGroup) {
                shareLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.VISIBLE);
                immediateLayout.setVisibility(View.GONE);
            } else {
                shareLayout.setVisibility(View.GONE);
                recommendLayout.setVisibility(View.GONE);
                immediateLayout.setVisibility(View.GONE);
            }
            populateViews();
        }
    }

    private void populateViews() {
        // A style with no period keeps the field's "30". The setText below then runs
        // PeriodTextWatcher, which stores "30" in styleMeta.
        if (!TextUtils.isEmpty(styleMeta.getPeriod())) {
            period = styleMeta.getPeriod();
            styleMeta.setPeriod(period);
        }
        periodEdit.setText(period);
        privacyText.setText(styleMeta.isPrivate() ? getString(R.string.style_private) : getString(R.string.style_public));
        recommendCheck.setChecked(styleMeta.isSuggested());
    }

    @Override
    public void onClick(View v) {
        // Clicks on the cycle row also arrive here but match no case.
        switch (v.getId()) {
        case R.id.rlayout_style_private:
            // The preselected row is 1 for a private style and 0 for a public one. This matches
            // PrivacyChoiceListener, which treats row 1 as private, so the private_permissions
            // array must list public first.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.private_permissions))
                    .setNegativeButton(android.R.string.cancel, new CancelDialogListener(this))
                    .setSingleChoiceItems(R.array.private_permissions, styleMeta.isPrivate() ? 1 : 0,
                            new PrivacyChoiceListener(this)).show();

            break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the recommend box writes to styleMeta. The immediate-start box is read on demand
        // through isImmediateStart.
        switch (buttonView.getId()) {
        case R.id.checkbox_recommend:
            styleMeta.setIsSuggested(isChecked);
            break;
        }
    }

    /**
     * Needs onStart to have run, since it uses styleMeta and isGroup. For personal plans the
     * recommend flag is left as it is.
     */
    public void saveStyle() {
        if (isGroup) {
            styleMeta.setIsSuggested(recommendCheck.isChecked());
        }
        styleMeta.setPeriod(period);
    }

    /**
     * This choice is not stored in styleMeta; it is read straight from the check box.
     */
    public boolean isImmediateStart() {
        return immediateCheck.isChecked();
    }
}
