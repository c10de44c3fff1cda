// Stand-in for IndicatorSeekBar's SeekParams: the state handed to onSeeking.
package com.warkiz.widget;

public class SeekParams {

    public int progress;
    /** Index of the nearest tick; 0 on a bar without ticks. */
    public int thumbPosition;
    public boolean fromUser;

    /**
     * Lacks the library's tickText and progressFloat.
     */
    public SeekParams(int progress, int thumbPosition, boolean fromUser) {
        this.progress = progress;
        this.thumbPosition = thumbPosition;
        this.fromUser = fromUser;
    }
}
