/*
 * A ListView whose header, holding a left and a right toggle button, stays hidden above the first
 * row until the user drags down while the list is at its top. The header is kept out of view by a
 * negative top padding equal to its measured height. onTouchEvent changes that padding as the
 * finger moves, and uses displayMode to decide whether release hides the header or pins it open.
 * onScroll only records the first visible position, which the drag code checks before moving the
 * header.
 */
package com.nortatia.upup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.nortatia.upup.R;

public class HeaderListView extends ListView implements AbsListView.OnScrollListener {
    private View header;

    private int headerHeight;

    private DisplayMode displayMode = DisplayMode.Pull_Down;

    /**
     * Pull_Down means hidden, or not dragged far enough to stay, so release hides it. Push_Up
     * means dragged until its top padding went positive, so release pins it. Showing means pinned
     * open with the list disabled.
     */
    public enum DisplayMode {
        Pull_Down, Push_Up, Showing
    }

    /**
     * Y of the ACTION_DOWN that began the gesture; each move measures its offset from here, not
     * from the previous move.
     */
    private int lastY;

    private int firstVisibleItem;

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initHeader();
        this.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    ImageButton leftButton, rightButton;


    /**
     * Wraps the caller's listener so the pressed button becomes selected and the other deselected
     * before the listener runs. The buttons exist once the constructor has called initHeader.
     */
    public void setLeftOnclickListener(final OnClickListener listener) {
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leftButton.setSelected(true);
                rightButton.setSelected(false);
                listener.onClick(v);
            }
        });
    }

    public void setRightOnclickListener(final OnClickListener listener) {
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leftButton.setSelected(false);
                rightButton.setSelected(true);
                listener.onClick(v);
            }
        });
    }


    private void initHeader() {
        header = LayoutInflater.from(getContext()).inflate(R.layout.listview_header, null);
        measureView(header);

        headerHeight = header.getMeasuredHeight();

        Log.i("RefreshListView", "头布局的高度: " + headerHeight);

        leftButton = (ImageButton) header.findViewById(R.id.button_left);
        rightButton = (ImageButton) header.findViewById(R.id.button_right);


        // A top padding of -headerHeight moves the whole header above the list's top edge, which
        // is the Pull_Down resting state.
        header.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(header);

        leftButton.setSelected(true);
        rightButton.setSelected(false);
    }

    /**
     * Measures the header before it is attached, so its height is known before it is hidden. A
     * positive fixed height is used EXACTLY; anything else is UNSPECIFIED, so the header takes its
     * natural height. A header inflated without a parent has no layout params, hence the
     * MATCH_PARENT by WRAP_CONTENT default.
     */
    private void measureView(View header) {

        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);


        int heightSpec = layoutParams.height;

        if (heightSpec > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        header.measure(widthSpec, heightSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The list takes the gesture (scrolling, row taps) until the header is dragged.
                // ACTION_UP or a cancel disables it only when the header is left pinned open.
                lastY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastY = -1;

                if (displayMode == DisplayMode.Pull_Down) {
                    header.setPadding(0, -headerHeight, 0, 0);
                    setEnabled(true);
                } else if (displayMode == DisplayMode.Push_Up) {
                    header.setPadding(0, 0, 0, 0);

                    displayMode = DisplayMode.Showing;

                    setEnabled(false);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getY();
                int diffY = moveY - lastY;

                // Dragging down on a pinned header, or up on one that is not pinned, is plain list
                // scrolling and is left to ListView.
                if (displayMode == DisplayMode.Showing && diffY > 0 || displayMode != DisplayMode.Showing && diffY < 0) {
                    return super.onTouchEvent(ev);
                }
                // paddingTop要在 已经显示了的情况下去计算原来的padding值再去累加

                int defaultTop = 0;
                // Example: headerHeight 120, not Showing, finger 250 px below its down point gives
                // -120 + 250 / 2 = 5, so the header is fully out and Pull_Down turns into Push_Up.
                // At 200 px the padding is -20 and the mode stays Pull_Down.
                if (displayMode != DisplayMode.Showing) {
                    defaultTop = -headerHeight;
                }
                int paddingTop = (defaultTop + diffY / 2);
                Log.e("IIIII", "moveY" + moveY + "   diffY= " + diffY + "   paddingTop=" + paddingTop + "    headerViewHeight" + headerHeight);
                if (firstVisibleItem == 0 && paddingTop > -headerHeight) {
                    if (paddingTop > 0 && displayMode == DisplayMode.Pull_Down) {
                        displayMode = DisplayMode.Push_Up;

                    } else if (paddingTop < 0 && displayMode == DisplayMode.Push_Up) {

                        displayMode = DisplayMode.Pull_Down;

                    } else if (firstVisibleItem == 0 && diffY < 0) {
                        // Reached only from Showing, since other modes returned earlier on an
                        // upward drag. A pinned header that is pushed up becomes Pull_Down, so
                        // release hides it.
                        displayMode = DisplayMode.Pull_Down;

                    }

                    header.setPadding(0, paddingTop, 0, 0);
                    // Consuming the event keeps ListView from scrolling while the header is
                    // dragged; the list is told its gesture is cancelled, so no row is tapped.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Hides the header, sets Pull_Down and re-enables the list from outside a touch gesture,
     * reaching the same end state as releasing a Pull_Down drag.
     */
    public void resetHeader() {
        header.setPadding(0, -headerHeight, 0, 0);
        displayMode = DisplayMode.Pull_Down;
        setEnabled(true);
        LogUtils.e("true true true true");
    }
}
