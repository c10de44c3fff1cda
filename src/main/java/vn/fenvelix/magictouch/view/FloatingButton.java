/*
 * Runs a draggable button in its own overlay window: construction adds the view to the
 * WindowManager, and the shared params object is then moved by onTouch() and by the snap animation
 * in moveToEdge(). A press becomes a long press after 600 ms, a drag clamped to
 * mPositionLimitRect, or a tap that posts an event to show the panel; on release the button can
 * snap to the nearer side and fades after 3 s without touches. refreshLimitRect() rebuilds the
 * allowed area on size or configuration change, and destroy() removes the window and pending
 * callbacks.
 */
package vn.fenvelix.magictouch.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.utils.Log;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.manager.NotificationManagerExt;
import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.utils.ActionEvent;

public class FloatingButton extends AppCompatImageView implements View.OnTouchListener {
    /**
     * Pixel threshold: on release, a move under 12 px on both axes still counts as a tap, and
     * during a drag more than 12 px on either axis cancels the pending long press.
     */
    private final int DISTANCE_SWIPE_MIN = 12;

    /**
     * The window's layout, shared with the WindowManager; with TOP|LEFT gravity, x and y are the
     * window's top-left corner in pixels, and getX()/getY() return them.
     */
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    /**
     * Allowed range for params.x and params.y; it is empty (all zero) until refreshLimitRect()
     * first runs.
     */
    private Rect mPositionLimitRect;

    private DisplayMetrics displayMetrics;

    /**
     * Window position and raw touch point captured at ACTION_DOWN; moves are measured against
     * these, not against the previous event.
     */
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;
    /**
     * Set when the long-press runnable fires, so the following ACTION_UP skips the tap and resets
     * it.
     */
    private boolean applyLongPress = false;

    private ValueAnimator valueAnimator;

    private Runnable runnableOnLongPress = new Runnable() {
        @Override
        public void run() {
            applyLongPress = true;
            EventBus.getDefault().post(new ActionEvent("action_long_press_floating_button"));
        }
    };

    /**
     * Idle fade: 3000 ms after a release the alpha drops to 40% of the configured opacity, e.g.
     * opacity 80 gives 0.8 * 0.4 = 0.32; ACTION_DOWN cancels it and restores full opacity.
     */
    private final int delayTimeBlur = 3000;
    private Runnable runnableBlurFloatingButton = new Runnable() {
        @Override
        public void run() {
            setAlpha(Settings.getFloatingButtonOpacity() / 100f * .4f);
        }
    };

    private boolean isRunningAnimation = false;

    public FloatingButton(@NonNull Context context) {
        super(context);
        init();
    }

    public FloatingButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();

        mPositionLimitRect = new Rect();

        setImageResource(R.drawable.ic_touch_default_new);
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        // From Android O on, apps can only add overlay windows of TYPE_APPLICATION_OVERLAY, so
        // older versions use TYPE_PHONE. NOT_FOCUSABLE and NOT_TOUCH_MODAL let key events and
        // touches outside the button reach whatever is below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    BaseUtils.genpx(getContext(), Settings.getFloatingButtonSize()),
                    BaseUtils.genpx(getContext(), Settings.getFloatingButtonSize()),
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            params = new WindowManager.LayoutParams(
                    BaseUtils.genpx(getContext(), Settings.getFloatingButtonSize()),
                    BaseUtils.genpx(getContext(), Settings.getFloatingButtonSize()),
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        }

        params.gravity = Gravity.TOP | Gravity.LEFT;
        // The saved position is used only when Settings.isEnable() is true; otherwise the button
        // starts at the top-left corner.
        params.x = Settings.isEnable() ? Settings.getPositionX() : 0;
        params.y = Settings.isEnable() ? Settings.getPositionY() : 0;

        setAlpha(Settings.getFloatingButtonOpacity() / 100f);

        // The same params object goes to the view and the window, so later changes to params
        // followed by updateViewLayout move the window.
        setLayoutParams(params);
        windowManager.addView(this, getLayoutParams());

        setOnTouchListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Log.d("dispatchDraw FloatingButton");
        if (NotificationManagerExt.newNotifications && NotificationManagerExt.listSbn.size() > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.dot_notification));
            // For a button size s in pixels the dot has radius s/10 and centre (s - s/10 - 2,
            // s/10); with s = 100 that is (88, 10) with radius 10, touching the top edge and
            // ending 2 px inside the right edge.
            canvas.drawCircle(BaseUtils.genpx(getContext(), Settings.getFloatingButtonSize()) - BaseUtils.genpx(getContext(),
                    Settings.getFloatingButtonSize()) / 10f - 2, BaseUtils.genpx(getContext(),
                    Settings.getFloatingButtonSize()) / 10f, BaseUtils.genpx(getContext(),
                    Settings.getFloatingButtonSize()) / 10f, paint);
        }
    }

    /**
     * Reapplies size and opacity from Settings to the live window; after destroy() windowManager
     * is null and this does nothing.
     */
    public void updateView() {
        if (windowManager != null) {
            params.width = BaseUtils.genpx(getContext(), Settings.getFloatingButtonSize());
            params.height = BaseUtils.genpx(getContext(), Settings.getFloatingButtonSize());
            setAlpha(Settings.getFloatingButtonOpacity() / 100f);
            windowManager.updateViewLayout(this, params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLimitRect();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLimitRect();
    }

    /**
     * Recomputes the allowed area from the full display size minus the button size and system
     * bars, keeps the button at the same relative spot inside it, then clamps it.
     */
    private void refreshLimitRect() {
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        // In landscape the landscape status-bar height is used when the system defines a non-zero
        // one, else the portrait height.
        int stateBarHeight = getSystemUiDimensionPixelSize("status_bar_height");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int statusHeightInLandscape = getSystemUiDimensionPixelSize("status_bar_height_landscape");
            if (statusHeightInLandscape != 0) {
                stateBarHeight = statusHeightInLandscape;
            }
        }
        int navigationBarHeight = getSystemUiDimensionPixelSize("navigation_bar_height");

        // Relative position in the old area, read before the area is replaced. On the first call
        // the area is empty, so the float division gives NaN or infinity and the rescale below is
        // skipped.
        float scaleX = (float) params.x / ((float) mPositionLimitRect.right - mPositionLimitRect.left);
        float scaleY = (float) params.y / ((float) mPositionLimitRect.bottom - mPositionLimitRect.top);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait both bar heights come off the vertical range; in landscape the
            // navigation bar height comes off the horizontal range instead.
            mPositionLimitRect.set(0, 0, screenWidth - width, screenHeight - height - stateBarHeight - navigationBarHeight);
        } else {
            mPositionLimitRect.set(0, 0, screenWidth - width - navigationBarHeight, screenHeight - height - stateBarHeight);
        }

        if (scaleX >= 0 && scaleX <= 1 && scaleY >= 0 && scaleY <= 1) {
            // For example, x = 490 in an old range of 980 gives scaleX 0.5, which becomes x = 900
            // when the new range is 1800.
            params.x = (int) (scaleX * (mPositionLimitRect.right - mPositionLimitRect.left));
            params.y = (int) (scaleY * (mPositionLimitRect.bottom - mPositionLimitRect.top));
            windowManager.updateViewLayout(this, params);
        }
        if (params.x < mPositionLimitRect.left) {
            params.x = mPositionLimitRect.left;
            windowManager.updateViewLayout(this, params);
        } else if (params.x > mPositionLimitRect.right) {
            params.x = mPositionLimitRect.right;
            windowManager.updateViewLayout(this, params);
        }

        if (params.y < mPositionLimitRect.top) {
            params.y = mPositionLimitRect.top;
            windowManager.updateViewLayout(this, params);
        } else if (params.y > mPositionLimitRect.bottom) {
            params.y = mPositionLimitRect.bottom;
            windowManager.updateViewLayout(this, params);
        }

        // A running snap animates toward an x from the old bounds, so it is dropped, and with it
        // the touch block that only its last frame would clear.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
            valueAnimator = null;
            isRunningAnimation = false;
        }
    }

    /**
     * Looks up a framework dimension by name and returns 0 when the name is unknown.
     */
    private int getSystemUiDimensionPixelSize(String dimenName) {
        final int resId = getResources().getIdentifier(dimenName, "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (isRunningAnimation) return false;

        try {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initialX = params.x;
                    initialY = params.y;
                    initialTouchX = motionEvent.getRawX();
                    initialTouchY = motionEvent.getRawY();
                    // Long press fires after 600 ms unless ACTION_UP or a drag past the threshold
                    // removes it first.
                    postDelayed(runnableOnLongPress, 600);

                    removeCallbacks(runnableBlurFloatingButton);
                    setAlpha(Settings.getFloatingButtonOpacity() / 100f);
                    // Returning true on ACTION_DOWN is what lets the following MOVE and UP events
                    // arrive here.
                    return true;

                case MotionEvent.ACTION_UP:
                    if (applyLongPress) applyLongPress = false;
                    else {
                        // Tap test: down at (500, 800) and up at (508, 805) gives differences 8
                        // and 5, both under 12, so the panel is shown.
                        int xDiff = Math.abs((int) (motionEvent.getRawX() - initialTouchX));
                        int yDiff = Math.abs((int) (motionEvent.getRawY() - initialTouchY));
                        if (xDiff < DISTANCE_SWIPE_MIN && yDiff < DISTANCE_SWIPE_MIN) {
                            EventBus.getDefault().post(new ActionEvent("action_show_floating_panel"));
                        }
                    }
                    // The snap to the edge runs after a tap or long press as well as after a drag.
                    if (Settings.enableMoveToEdge()) moveToEdge(params.x);
                    removeCallbacks(runnableOnLongPress);

                    removeCallbacks(runnableBlurFloatingButton);
                    postDelayed(runnableBlurFloatingButton, delayTimeBlur);

                    return true;

                case MotionEvent.ACTION_MOVE:
                    int xMove = (int) (motionEvent.getRawX() - initialTouchX);
                    int yMove = (int) (motionEvent.getRawY() - initialTouchY);

                    // Clamped per axis; e.g. initialX 100 and a move of -150 give -50, which
                    // becomes the left bound 0.
                    int destX = initialX + xMove;
                    if (destX < mPositionLimitRect.left) destX = mPositionLimitRect.left;
                    if (destX > mPositionLimitRect.right)
                        destX = mPositionLimitRect.right;
                    params.x = destX;

                    int destY = initialY + yMove;
                    if (destY < mPositionLimitRect.top) destY = mPositionLimitRect.top;
                    if (destY > mPositionLimitRect.bottom)
                        destY = mPositionLimitRect.bottom;
                    params.y = destY;

                    // With saving enabled the position is written on every move event.
                    if (Settings.enableSavePosition()) {
                        Settings.setPositionX(params.x);
                        Settings.setPositionY(params.y);
                    }

                    windowManager.updateViewLayout(this, params);

                    if (Math.abs(xMove) > DISTANCE_SWIPE_MIN
                            || Math.abs(yMove) > DISTANCE_SWIPE_MIN) {
                        removeCallbacks(runnableOnLongPress);
                    }

                    return true;
            }
        } catch (Exception e) {
            Log.e("error onTouch floating button: " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes every event during a snap, so none reaches onTouch().
        if (isRunningAnimation) return true;
        return super.dispatchTouchEvent(event);
    }

    public void moveToEdge() {
        if (Settings.enableMoveToEdge()) moveToEdge(params.x);
    }

    /**
     * Snaps horizontally to whichever side bound is nearer; the target x is saved before the
     * animation starts, so the stored value never holds an in-between position.
     */
    private void moveToEdge(final int x) {
        isRunningAnimation = true;
        // Midpoint of the x range: with a 1080 px screen and a 120 px button it is 480, so x = 600
        // snaps to the right bound and x = 300 to the left.
        final int myCenterX = (displayMetrics.widthPixels - getWidth()) / 2;

        int destX = x > myCenterX ? mPositionLimitRect.right : mPositionLimitRect.left;
        destX = Math.min(Math.max(mPositionLimitRect.left, destX), mPositionLimitRect.right);

        if (Settings.enableSavePosition()) Settings.setPositionX(destX);

        valueAnimator = ValueAnimator.ofInt(x, destX);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (!ViewCompat.isAttachedToWindow(FloatingButton.this)) {
                    return; // this view has been removed! stop animation
                }
                params.x = (int) animator.getAnimatedValue();
                if (windowManager == null) {
                    return; // WindowManager has been destroyed! stop animation
                }
                windowManager.updateViewLayout(FloatingButton.this, params);
                // The flag clears only on a frame whose play time has reached the duration; with
                // animation disabled the duration is 0.
                if (animator.getDuration() <= animator.getCurrentPlayTime()) {
                    isRunningAnimation = false;
                }
            }
        });
        valueAnimator.setDuration(Settings.enableAnimation() ? 450 : 0);
        // The overshoot makes x pass destX briefly before settling, so mid-animation the window
        // can sit beyond the bound.
        valueAnimator.setInterpolator(new OvershootInterpolator(1.25f));
        valueAnimator.start();
    }

    /**
     * Stops pending callbacks, removes the window once (windowManager is nulled afterwards), and
     * drops the animator's listeners so later frames no longer move params or the window.
     */
    public void destroy() {
        removeCallbacks(runnableOnLongPress);
        removeCallbacks(runnableBlurFloatingButton);

        if (windowManager != null) {
            windowManager.removeView(this);
            windowManager = null;
        }

        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator = null;
        }
    }

    @Override
    public float getX() {
        // Reports the window position rather than the view's own; params is still null while the
        // superclass constructor runs, hence the fallback.
        return params != null ? params.x : super.getX();
    }

    @Override
    public float getY() {
        return params != null ? params.y : super.getY();
    }
}
