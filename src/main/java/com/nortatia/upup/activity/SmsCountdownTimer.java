/*
 * Countdown that keeps the captcha button unclickable and labelled with the seconds left while it
 * runs, then makes it clickable again with a resend label.
 */
package com.nortatia.upup.activity;

import android.os.CountDownTimer;

class SmsCountdownTimer extends CountDownTimer {

    final SmsCodeRequestCallback callback;

    SmsCountdownTimer(SmsCodeRequestCallback callback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        callback.activity.captchaButton.setClickable(false);
        // Integer division truncates, so 59400 ms left shows 59 followed by the seconds suffix.
        callback.activity.captchaButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        callback.activity.captchaButton.setText("重新发送");
        callback.activity.captchaButton.setClickable(true);
    }

}
