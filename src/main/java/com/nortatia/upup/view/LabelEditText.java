/*
 * An EditText that paints a text label at its left edge and shifts the typed text right with left
 * padding. init takes the label from the labelEdittext styleable attribute, keeping "name:" when
 * that is unset, then sets the padding and prepares the Paint. onDraw paints the label at scrollX
 * plus 25 dp, so it stays put while the text scrolls sideways, and then lets the EditText draw its
 * own content.
 */
package com.nortatia.upup.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nortatia.upup.R;
import com.nortatia.upup.util.DensityUtils;

public class LabelEditText extends EditText {
    /** 用以绘制文字,省去每次重新创建的开销 */
    private Paint paint;
    /** 文字基线所在的位置 */
    private float baseline = 0;
    /** 左侧label文字 */
    private String label = "name:";

    private static final int labelMarginDp = 25;

    private static final int extraPaddingDp = 15;

    public LabelEditText(Context context) {
        super(context);
        init(context, null);
    }

    public LabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LabelEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.labelEdittext);
        String labelText = typedArray.getString(R.styleable.labelEdittext_label);
        if (labelText != null) {
            label = labelText;
        }
        typedArray.recycle();
        // The label's width is estimated as its character count times the text size, and both dp
        // margins are added to it. Example: a 5-character label at a 40 px text size gives 200 px
        // plus 25 dp plus 15 dp.
        setPadding((int) (label.length() * getTextSize()) + DensityUtils.dpToPx(getContext(),labelMarginDp)+DensityUtils.dpToPx(getContext(),extraPaddingDp), 0, 0, 0);

        paint = new Paint();
        paint.setTextSize(getTextSize());
        paint.setColor(0xFF030303);
    }

    /**
     * @param label 设置左侧label
     */
    public void setLabel(String label) {
        this.label = label;
        // 通知界面刷新
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Computed once, on the first draw, when the measured height is known; zero marks it as
        // not yet computed.
        if (0 == baseline) {
            // 获取绘制文字高宽
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // 计算文字基线,使文字居中
            baseline = getMeasuredHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        }
        // 绘制文字
        canvas.drawText(label, 0 + getScrollX()+DensityUtils.dpToPx(getContext(), labelMarginDp), baseline, paint);
        // 通知系统绘制本控件
        super.onDraw(canvas);
    }

}
