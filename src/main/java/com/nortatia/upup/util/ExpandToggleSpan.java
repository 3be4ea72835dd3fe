/*
 * Clickable span that redraws its TextView from the full text kept in the view's tag, then calls
 * AppLauncher.makeResizable again, either showing all lines or cutting back to three. The two
 * branches pass opposite booleans to makeResizable, so the text alternates between its expanded
 * and collapsed forms.
 */
package com.nortatia.upup.util;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

final class ExpandToggleSpan extends ClickableSpan {
    final boolean expandOnClick;
    final TextView textView;

    ExpandToggleSpan(boolean expandOnClick, TextView textView) {
        this.expandOnClick = expandOnClick;
        this.textView = textView;
    }

    @Override
    public void onClick(View widget) {
        // A span that expands lays the text out again with -1 and "View Less"; one that collapses
        // uses 3 lines and "View More".
        if (expandOnClick) {
            // Setting the view's own layout params again requests a new layout for the restored
            // text.
            textView.setLayoutParams(textView.getLayoutParams());
            // The tag must hold the full text; a null tag makes toString throw
            // NullPointerException.
            textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
            textView.invalidate();
            AppLauncher.makeResizable(textView, -1, "View Less", false);
        } else {

            textView.setLayoutParams(textView.getLayoutParams());
            textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
            textView.invalidate();
            AppLauncher.makeResizable(textView, 3, "View More", true);
        }
    }
}
