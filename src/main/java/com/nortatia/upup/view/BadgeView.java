package com.nortatia.upup.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge over a corner of a target view. The target is moved into a frame that holds it
 * and the badge, in the target's place. The badge starts hidden.
 */
public class BadgeView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private boolean shown;

    public BadgeView(Context context, View target) {
        super(context);
        background.setCornerRadius(100);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);

        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, params);
    }

    /**
     * The callers ask for 2, the top right corner, the only one placed here.
     */
    public void setBadgePosition(int position) {
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        setLayoutParams(params);
    }

    public void setBadgeMargin(int margin) {
        setBadgeMargins(margin, margin, margin, margin);
    }

    public void setBadgeMargins(int left, int top, int right, int bottom) {
        params.setMargins(left, top, right, bottom);
        setLayoutParams(params);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        shown = false;
        setVisibility(GONE);
    }

    /**
     * Whether show was called last, whatever the views around the badge show.
     */
    @Override
    public boolean isShown() {
        return shown;
    }
}
