// Stand-in for rey's material ProgressView, on an indeterminate framework ProgressBar.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressView extends ProgressBar {
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    /** start */
    public void a() {
        setVisibility(VISIBLE);
    }

    /** stop */
    public void b() {
        setVisibility(INVISIBLE);
    }
}
