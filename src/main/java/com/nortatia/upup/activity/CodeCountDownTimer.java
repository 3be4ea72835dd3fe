/*
 * Drives the captcha button during the resend wait. Each tick disables the button and shows the
 * remaining whole seconds. When the countdown finishes, the button is re-enabled with a resend
 * label.
 */
package com.nortatia.upup.activity;

import android.os.CountDownTimer;

class CodeCountDownTimer extends CountDownTimer {

    final SendCodeCallback owner;

    CodeCountDownTimer(SendCodeCallback owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Clickability is turned off on every tick, so it stays off for the whole countdown.
        owner.activity.captchaButton.setClickable(false);
        // Integer division truncates, e.g. 59500 / 1000 shows 59.
        owner.activity.captchaButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        owner.activity.captchaButton.setText("重新发送");
        owner.activity.captchaButton.setClickable(true);
    }
}
