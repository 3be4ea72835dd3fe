package com.nortatia.upup.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PicturePreviewActivity activity;

    PreviewGestureListener(PicturePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        /*
        e1 The first down motion event that started the fling. 类似于一个起点
        e2 The move motion event that triggered the current onFling. 类似于一个终点
         */
        float x = e2.getX() - e1.getX();
        // A rightward fling (positive x) goes to the previous picture and a leftward one to the
        // next. Zero horizontal travel changes nothing, but the fling is still consumed.
        if (x > 0) {
            activity.showPrevious();
        } else if (x < 0) {
            activity.showNext();
        }
        return true;
    }
}
