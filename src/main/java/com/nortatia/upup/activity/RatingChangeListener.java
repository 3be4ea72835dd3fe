/*
 * Turns the rating bar into a ten-point score. For example, rating 3.5 gives score 7 and the text
 * "7.0", because the int cast drops fractions but the text keeps the float.
 */
package com.nortatia.upup.activity;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final JudgeStyleActivity activity;

    RatingChangeListener(JudgeStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
        activity.score = (int) (rating * 2);
        activity.scoreText.setText(String.valueOf(rating * 2));
    }
}
