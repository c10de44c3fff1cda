// Stand-in for the IndicatorSeekBar widget: a SeekBar with optional ticks, reporting through OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The range comes from android:max (default 100). A layout may set app:isb_ticks_count (an integer
 * attr its resources declare): with two or more ticks, marks are drawn evenly along the track,
 * thumbPosition is the nearest tick's index, and the thumb snaps to that tick on release.
 */
public class IndicatorSeekBar extends SeekBar {

    private int ticksCount;
    private OnSeekChangeListener onSeekChangeListener;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only isb_ticks_count is read, by name; the library's other isb_ attributes, such as
        // isb_max and isb_tick_marks_color, are ignored, and the range comes from android:max.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("isb_ticks_count".equals(attrs.getAttributeName(i))) {
                    ticksCount = Integer.parseInt(attrs.getAttributeValue(i));
                }
            }
        }
        tickPaint.setColor(0xFF9E9E9E);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onSeeking(new SeekParams(progress, nearestTick(progress), fromUser));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (ticksCount >= 2) {
                    setProgress(Math.round(nearestTick(getProgress()) * getMax() / (float) (ticksCount - 1)));
                }
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.onSeekChangeListener = listener;
    }

    private int nearestTick(int progress) {
        if (ticksCount < 2 || getMax() <= 0) return 0;
        return Math.round(progress * (ticksCount - 1) / (float) getMax());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Ticks are plain grey dots with no indicator bubble or tick texts, which the library can
        // show.
        if (ticksCount >= 2) {
            // Drawn first, so the track and thumb lie over the marks.
            float left = getPaddingLeft();
            float span = getWidth() - getPaddingLeft() - getPaddingRight();
            float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
            float radius = 3 * getResources().getDisplayMetrics().density;
            for (int i = 0; i < ticksCount; i++) {
                canvas.drawCircle(left + span * i / (ticksCount - 1), y, radius, tickPaint);
            }
        }
        super.onDraw(canvas);
    }
}
