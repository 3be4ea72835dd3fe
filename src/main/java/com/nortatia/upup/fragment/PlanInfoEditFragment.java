/*
 * Edits a plan's style: its title, summary, cover image, up to three summary pictures and channel.
 * onCreateView injects the views, asks the server for the channel list and binds listeners, and
 * populateViews fills the form from the StyleInfo in the arguments. Helper classes in this package
 * read and write the package-visible fields: ChannelListCallback and ChannelClickListener set the
 * channel, the two text watchers check lengths, and CoverUploadListener places uploaded URLs. A
 * picture tap records pendingPictureIndex, saves the inputs and starts pickImage. onImageCropped
 * uploads the result, and the upload callback reads pendingPictureIndex to decide where the URL
 * goes.
 */
package com.nortatia.upup.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.Channel;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.listener.UriListener;
import com.nortatia.upup.http.ImageUploader;
import com.nortatia.upup.util.KeyboardUtils;
import com.nortatia.upup.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑计划模式
 */

public class PlanInfoEditFragment extends AvatarPicker implements View.OnClickListener {

	/**
	 * Bundle keys: the StyleInfo is stored as a Serializable under the first, and the extra string
	 * under the second.
	 */
	private static final String ARG_STYLE_INFO = "param1";
    private static final String ARG_EXTRA = "param2";

    /**
     * pendingPictureIndex value that means the cover.
     */
    static final int PICTURE_SLOT_COVER = -1;
    /**
     * Summary slots 0 to 2 show in picture1Layout to picture3Layout and are also indexes into
     * summaryImages.
     */
    static final int PICTURE_SLOT_0 = 0;
    static final int PICTURE_SLOT_1 = 1;
    static final int PICTURE_SLOT_2 = 2;

    /**
     * Number of summary picture slots.
     */
    static final int MAX_SUMMARY_PICTURES = 3;

    /**
     * The host activity as a UriListener, set in onAttach and cleared in onDetach.
     */
    private UriListener listener;

    // 计划样式信息，当编辑计划时存在
    StyleInfo styleInfo;
    /**
     * Taken from styleInfo in populateViews; saveInputs and CoverUploadListener write the title,
     * owner and thumbnail into it.
     */
    StyleMeta styleMeta;

    // 频道列表弹出面板
    PopupWindow channelPopup;

	/**
	 * Created in onCreateView before the channel request is sent, so ChannelListCallback has an
	 * adapter to fill when the response comes.
	 */
	ChannelAdapter channelAdapter;

    // 计划简介图片，最多3张
    List<String> summaryImages;
    // 当前选中的图片位置
    int pendingPictureIndex;

    @ViewInject(R.id.llayout_plan_category)
    private LinearLayout categoryLayout;

    /**
     * Add-picture row, shown only for groups and hidden once three pictures exist.
     */
    @ViewInject(R.id.llayout_add_picture)
    LinearLayout addPictureLayout;

    @ViewInject(R.id.llayout_plan_label)
    private LinearLayout labelLayout;

    @ViewInject(R.id.edittext_plan_title)
    EditText titleEdit;

    @ViewInject(R.id.edittext_plan_label)
    private EditText labelEdit;

    @ViewInject(R.id.edittext_plan_summary)
    EditText summaryEdit;

    @ViewInject(R.id.textview_channel)
    TextView channelText;

    @ViewInject(R.id.textview_summary_word_count)
    TextView summaryWordCountText;

    @ViewInject(R.id.rlayout_picture1)
    RelativeLayout picture1Layout;

    @ViewInject(R.id.rlayout_picture2)
    RelativeLayout picture2Layout;

    @ViewInject(R.id.rlayout_picture3)
    RelativeLayout picture3Layout;

    @ViewInject(R.id.imageview_picture)
    ImageView coverImage;

    @ViewInject(R.id.imageview_summary_picture1)
    ImageView summaryImage1;

    @ViewInject(R.id.imageview_summary_picture2)
    ImageView summaryImage2;

    @ViewInject(R.id.imageview_summary_picture3)
    ImageView summaryImage3;

    @ViewInject(R.id.imageview_delete_picture1)
    private ImageView deletePicture1Button;

    @ViewInject(R.id.imageview_delete_picture2)
    private ImageView deletePicture2Button;

    @ViewInject(R.id.imageview_delete_picture3)
    private ImageView deletePicture3Button;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param styleInfo Some info of the style.
     * @return A new instance of fragment PlanInfoEditFragment.
     */
    public static PlanInfoEditFragment newInstance(StyleInfo styleInfo, String extra) {
        PlanInfoEditFragment fragment = new PlanInfoEditFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STYLE_INFO, styleInfo);
        args.putString(ARG_EXTRA, extra);
        fragment.setArguments(args);
        return fragment;
    }

    public PlanInfoEditFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Injection must run before bindListeners, which registers listeners on the injected views.
        View view = inflater.inflate(R.layout.activity_create_plan, container, false);
        ViewUtils.inject(this, view);
        channelAdapter = new ChannelAdapter();
        requestChannelList();
        bindListeners();
        return view;
    }

    /**
     * Fills the form from the StyleInfo argument. Without one, styleInfo, styleMeta and
     * summaryImages stay null and the inputs stay empty, yet saveInputs and the picture handlers
     * in onClick need them set.
     */
    @Override
    public void populateViews() {
        super.populateViews();
        Bundle args = getArguments();
        if (args != null) {
            styleInfo = (StyleInfo) args.getSerializable(ARG_STYLE_INFO);
        }

        if (styleInfo != null) {
            styleMeta = styleInfo.getStyleMeta();
            titleEdit.setText(styleMeta.getName());
            summaryEdit.setText(styleInfo.getSummary());
            String imageUrl = styleMeta.getImageThumb();
            if (!TextUtils.isEmpty(imageUrl)) {
                getGeniusApplication().getBitmapUtils().display(coverImage, imageUrl);
                // Writes the URL back to the thumbnail and copies it into styleInfo's image URL,
                // as an upload of a new cover does.
                styleMeta.setImageThumb(imageUrl);
                styleInfo.setImageUrl(imageUrl);
            }
            // 如果是合集，则是顶部简介图片一栏
            categoryLayout.setVisibility(styleMeta.isGroup() ? View.VISIBLE : View.GONE);
            addPictureLayout.setVisibility(styleMeta.isGroup() ? View.VISIBLE: View.GONE);
            // From here on, summaryImages is the list that deletes and uploads change and that
            // saveInputs writes back into styleInfo.
            summaryImages = styleInfo.getSummaryImages();
            showSummaryImages();
        }
    }

    /**
     * Redraws the three summary slots from summaryImages, hiding any slot past the end of the list
     * or with an empty URL. For example, ["a"] shows slot 0 and hides slots 1 and 2. A null list
     * is replaced by an empty one, and no slot visibility is changed.
     */
    private void showSummaryImages() {
        if (summaryImages != null) {
            for (int i = 0; i < MAX_SUMMARY_PICTURES; i++) {
                String imageUrl = "";
                if (i < summaryImages.size()) {
                    imageUrl = summaryImages.get(i);
                }
                switch (i) {
                    case PICTURE_SLOT_0:
                        if (TextUtils.isEmpty(imageUrl)) {
                            picture1Layout.setVisibility(View.GONE);
                        } else {
                            picture1Layout.setVisibility(View.VISIBLE);
                            getGeniusApplication().getBitmapUtils().display(summaryImage1, imageUrl);
                        }
                        break ;
                    case PICTURE_SLOT_1:
                        if (TextUtils.isEmpty(imageUrl)) {
                            picture2Layout.setVisibility(View.GONE);
                        } else {
                            picture2Layout.setVisibility(View.VISIBLE);
                            getGeniusApplication().getBitmapUtils().display(summaryImage2, imageUrl);
                        }
                        break ;
                    case PICTURE_SLOT_2:
                        if (TextUtils.isEmpty(imageUrl)) {
                            picture3Layout.setVisibility(View.GONE);
                        } else {
                            picture3Layout.setVisibility(View.VISIBLE);
                            getGeniusApplication().getBitmapUtils().display(summaryImage3, imageUrl);
                        }
                        break ;
                    default:
                        break ;
                }
            }
        } else {
            summaryImages = new ArrayList<String>();
        }
    }

    /**
     * Sends the channel request through the host BaseActivity's HttpUtils; the callback reads the
     * array named channel_list.
     */
    private void requestChannelList() {
		String url = NetworkUtils.buildApiUrl("get_channel_list");
		RequestParams params = new RequestParams();
		final BaseActivity activity = (BaseActivity) getActivity();
		activity.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
			new ChannelListCallback(this, new ChannelListType(this), "channel_list"));
	}

    /**
     * Saves the typed text into the style objects when the fragment pauses, and hides any loading
     * indicator still showing.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveInputs();
        hideLoading();
    }

    /**
     * All image, delete and category views route to onClick, and the two edit texts get watchers
     * that warn about length.
     */
    public void bindListeners() {
        coverImage.setOnClickListener(this);
        addPictureLayout.setOnClickListener(this);

        summaryImage1.setOnClickListener(this);
        summaryImage2.setOnClickListener(this);
        summaryImage3.setOnClickListener(this);

        deletePicture1Button.setOnClickListener(this);
        deletePicture2Button.setOnClickListener(this);
        deletePicture3Button.setOnClickListener(this);

        categoryLayout.setOnClickListener(this);

        titleEdit.addTextChangedListener(new TitleLengthWatcher(this));
        summaryEdit.addTextChangedListener(new SummaryWordCountWatcher(this));
    }

    /**
     * 将输入框的文字加入样式对象中.
     */
    public void saveInputs() {
        // Needs styleMeta and styleInfo set by populateViews; the owner is taken from the
        // application's current user info.
        styleMeta.setName(titleEdit.getText().toString());
        styleMeta.setUserMeta(getGeniusApplication().getUserInfo().getUserMeta());
        styleInfo.setSummary(summaryEdit.getText().toString());
        styleInfo.setSummaryImages(summaryImages);
    }

    /**
     * Picture taps set pendingPictureIndex first, because the upload callback reads it after the
     * picker finishes. saveInputs runs before pickImage so the typed text is kept in the style
     * objects.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_add_picture:
                // Appends after the last picture: with two pictures the index is 2, and the upload
                // adds the third.
                pendingPictureIndex = summaryImages.size();
                saveInputs();
                pickImage();
                break ;
            case R.id.imageview_picture:
                pendingPictureIndex = PICTURE_SLOT_COVER;
                saveInputs();
                pickImage();
                break ;
            case R.id.imageview_summary_picture1:
                pendingPictureIndex = PICTURE_SLOT_0;
                saveInputs();
                pickImage();
                break ;
            case R.id.imageview_summary_picture2:
                pendingPictureIndex = PICTURE_SLOT_1;
                saveInputs();
                pickImage();
                break ;
            case R.id.imageview_summary_picture3:
                pendingPictureIndex = PICTURE_SLOT_2;
                saveInputs();
                pickImage();
                break ;
            case R.id.imageview_delete_picture1:
                // Removing shifts later URLs down. Deleting the first of [a, b, c] leaves [b, c],
                // so showSummaryImages puts b and c in slots 0 and 1 and hides slot 2.
                summaryImages.remove(0);
                showSummaryImages();
                // Fewer than three pictures remain now, so adding is offered again.
                addPictureLayout.setVisibility(View.VISIBLE);
                break ;
            case R.id.imageview_delete_picture2:
                summaryImages.remove(1);
                showSummaryImages();
                addPictureLayout.setVisibility(View.VISIBLE);
                break ;
            case R.id.imageview_delete_picture3:
                summaryImages.remove(2);
                showSummaryImages();
                addPictureLayout.setVisibility(View.VISIBLE);
                break ;
            case R.id.llayout_plan_category:
                showChannelPopup();
                break ;
        }
    }

    /**
     * Starts an upload of the cropped file at path, beginning with requestSignature, and hands the
     * result to CoverUploadListener.
     */
    @Override
    protected void onImageCropped(Bitmap bitmap, String path) {
        showProgress();
        ImageUploader uploader = new ImageUploader(getActivity(), path, "style");
        uploader.setCallback(new CoverUploadListener(this));
        uploader.requestSignature();
    }

    /**
     * Shows the category and add-picture rows only for a group, as populateViews does from
     * styleMeta.isGroup().
     */
    public void setGroupMode(boolean isGroup) {
        categoryLayout.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        addPictureLayout.setVisibility(isGroup ? View.VISIBLE: View.GONE);
    }

    /**
     * The host activity must implement UriListener; otherwise attaching fails with a
     * ClassCastException that carries the activity's string.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (UriListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

	/**
	 * Builds the channel popup on first use and reuses it with its content view afterwards. Each
	 * call shows it at the bottom centre of the screen, attaches the channel adapter and a new
	 * click listener, and dims the window to 0.4 alpha. PopupDismissListener sets the alpha back
	 * to 1.
	 */
	private void showChannelPopup() {
		// 隐藏键盘
		KeyboardUtils.hideKeyboard(titleEdit, getActivity());

		View contentView;
		if (channelPopup == null) {
			contentView = LayoutInflater.from(getActivity())
				.inflate(R.layout.popupwindow_channel_selection, null);
			channelPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			channelPopup.setAnimationStyle(R.style.bottom_popwin_anim_style);
			channelPopup.setFocusable(true);
			channelPopup.setBackgroundDrawable(new BitmapDrawable());
			channelPopup.setOnDismissListener(new PopupDismissListener(this));
		} else {
			contentView = channelPopup.getContentView();
		}

		channelPopup.showAtLocation(categoryLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		ListView listView = (ListView) contentView.findViewById(R.id.listView);
		listView.setAdapter(channelAdapter);
		listView.setOnItemClickListener(new ChannelClickListener(this));
		// 设置弹出窗体的背景
		channelPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.4f;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Holds the name view of a channel row in the row's tag.
	 */
	private static class ChannelViewHolder {
		private TextView nameText;
	}

	/**
	 * Lists channels in the popup; getItemTitle returns a channel's id.
	 */
	class ChannelAdapter extends GenericListAdapter<Channel> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ChannelViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.plan_category_list_item, null);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChannelViewHolder) convertView.getTag();
			}
			Channel category = this.items.get(position);
			viewHolder.nameText.setText(category.getName());
			return convertView;
		}

		@Override
		public String getItemTitle(int position) {
			return this.items.get(position).getId();
		}
	}
}
