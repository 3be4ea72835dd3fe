/*
 * Shortens a TextView after layout so that it ends with a suffix, then makes that suffix
 * clickable. It runs as a one-shot global-layout listener. The measured Layout gives the character
 * index where a line ends, the text is cut there to leave room for a space and the suffix, and the
 * result is parsed as HTML and handed to AppLauncher.addToggleSpan together with the values given
 * at construction.
 */
package com.nortatia.upup.util;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

final class EllipsizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TextView textView;
    final int maxLines;
    final String suffix;
    final boolean expandOnClick;

    EllipsizeListener(TextView textView, int maxLines, String suffix, boolean expandOnClick) {
        this.textView = textView;
        this.maxLines = maxLines;
        this.suffix = suffix;
        this.expandOnClick = expandOnClick;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removed first because the setText calls below cause another layout, which would
        // otherwise run this listener again.
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // maxLines 0 keeps only the first laid-out line.
        if(maxLines == 0){
            final int lineEndIndex = textView.getLayout().getLineEnd(0);
            String text = textView.getText().subSequence(0, (lineEndIndex - suffix.length() + 1)) + " " + suffix;
            textView.setText(text);
            // LinkMovementMethod is needed for a ClickableSpan in the text to receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(AppLauncher.addToggleSpan(Html.fromHtml(textView.getText().toString()), textView, maxLines, suffix, expandOnClick), TextView.BufferType.SPANNABLE);

        }else if(maxLines>0 && textView.getLineCount() >= maxLines) {
            final int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
            String text = textView.getText().subSequence(0, lineEndIndex - suffix.length() + 1) + " " + suffix;
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(AppLauncher.addToggleSpan(Html.fromHtml(textView.getText().toString()), textView, maxLines, suffix, expandOnClick), TextView.BufferType.SPANNABLE);

        } else {
            // This branch handles a negative maxLines or text with fewer lines than maxLines. All
            // the laid-out text is kept, the suffix is appended, and lineEndIndex is passed where
            // the other branches pass maxLines.
            final int lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
            String text = textView.getText().subSequence(0, lineEndIndex)  + " " +suffix;
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(AppLauncher.addToggleSpan(Html.fromHtml(textView.getText().toString()), textView, lineEndIndex, suffix, expandOnClick), TextView.BufferType.SPANNABLE);
        }

    }
}
