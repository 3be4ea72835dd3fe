/*
 * Lets the user rate and review one style: the style id and name come from the intent extras
 * "style_id" and "style_name". Pressing the toolbar OK button posts the id, the review text and
 * the current score to "post_judgement".
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.util.NetworkUtils;

public class JudgeStyleActivity extends BaseActivity {
	@ViewInject(R.id.textview_style_name)
	private TextView styleNameText;
	@ViewInject(R.id.ratingbar)
	private RatingBar ratingBar;
	@ViewInject(R.id.textview_score)
	TextView scoreText;

	/**
	 * Sent as-is on submit; it keeps its default 0 unless RatingChangeListener or other code
	 * changes it.
	 */
	int score;
	private String styleId;
	@ViewInject(R.id.edittext_content)
	private EditText contentEdit;

	@Override
	public void initView() {
		setContentView(R.layout.activity_judge_style);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
	}

	@Override
	public void onPostInit(Bundle savedInstanceState) {
		// Without extras styleId stays null and the header shows just "@".
		String styleName = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			styleId = extras.getString("style_id");
			styleName = extras.getString("style_name");
		}

		styleNameText.setText("@" + styleName);
	}

	@Override
	protected void onToolbarOk(View view) {
		submitJudgement();
	}

	private void submitJudgement() {
		// The waiting indicator is shown before the request goes out; JudgeCallback handles the
		// reply.
		showWaiting();
		String url = NetworkUtils.buildApiUrl("post_judgement");
		RequestParams params = new RequestParams();
		params.addBodyParameter("styleid", styleId);
		params.addBodyParameter("content", contentEdit.getText().toString());
		params.addBodyParameter("score", String.valueOf(score));

		getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new JudgeCallback(this));
	}
}
