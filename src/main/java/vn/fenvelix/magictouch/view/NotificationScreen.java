/*
 * Shows the current notifications as a list in a full-screen overlay window, with controls to
 * close it or to clear every notification. init inflates the layout, wires the handlers, adds the
 * view to the WindowManager and then builds the list, so constructing the view is what shows it.
 * Taps on clAll, tvCancel, tvClean or, through the adapter listener, a list entry all end in
 * destroy, which removes the window. refresh places the content box by orientation and runs again
 * whenever the size or configuration changes.
 */
package vn.fenvelix.magictouch.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.utils.Log;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.adapter.NotificationScreenAdapter;
import vn.fenvelix.magictouch.adapter.NotificationScreenAdapterListener;
import vn.fenvelix.magictouch.manager.NotificationManagerExt;
import vn.fenvelix.magictouch.service.NotificationListenerServiceExt;
import vn.fenvelix.magictouch.utils.ActionEvent;

public class NotificationScreen extends RelativeLayout {

    /**
     * The four guidelines bound the content box as fractions of the view's size; refresh sets
     * them.
     */
    @BindView(R.id.notification_screen_left)
    Guideline guidelineLeft;
    @BindView(R.id.notification_screen_top)
    Guideline guidelineTop;
    @BindView(R.id.notification_screen_right)
    Guideline guidelineRight;
    @BindView(R.id.notification_screen_bottom)
    Guideline guidelineBottom;
    @BindView(R.id.notification_screen_all)
    ConstraintLayout clAll;
    @BindView(R.id.notification_screen_tvCancel)
    TextViewExt tvCancel;
    @BindView(R.id.notification_screen_tvClean)
    TextViewExt tvClean;
    @BindView(R.id.notification_screen_rcView)
    RecyclerView rcView;

    /**
     * Created only after the window is added. The tvClean handler calls notifyDataSetChanged on it
     * after clearing the static notification list.
     */
    private NotificationScreenAdapter notificationScreenAdapter;

    public NotificationScreen(@NonNull Context context) {
        super(context);
        init();
    }

    public NotificationScreen(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationScreen(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.notification_screen, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

        clAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });

        tvClean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any step throws (the listener is not connected), the later steps are skipped
                // and the user is sent to grant access again. The screen still closes afterwards.
                try {
                    // All notifications are cancelled through the static service instance, and
                    // then NotificationManagerExt.listSbn is emptied before the adapter is told
                    // its data changed.
                    NotificationListenerServiceExt.instance.cancelAllNotifications();
                    NotificationManagerExt.listSbn.clear();
                    notificationScreenAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("error clean notifications: " + e.getMessage());
                    // Opens the notification access settings and, through EventBus, asks for a
                    // help screen whose message ends with this app's name.
                    NotificationManagerExt.requestNotificationServiceSettings(getContext());
                    EventBus.getDefault().post(new ActionEvent("action_open_help_screen",
                            getContext().getString(R.string.help_screen_grant_permission_msg) + " "
                                    + getContext().getString(R.string.app_name)));
                }
                // Runs on both the success and the failure path, so tvClean closes the screen
                // either way.
                destroy();
            }
        });

        // Shown as a full-screen overlay window
        WindowManager.LayoutParams params;
        // From Android O on, ordinary apps must use TYPE_APPLICATION_OVERLAY for such windows, and
        // TYPE_PHONE serves older releases. FLAG_NOT_FOCUSABLE keeps key events such as Back from
        // arriving here, so closing relies on the tap handlers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        WindowManager wmManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wmManager != null) {
            wmManager.addView(this, params);
            // Applies the guideline fractions for the starting orientation right after the window
            // is added.
            refresh();
            // The adapter's click callback closes the screen, so choosing an entry also dismisses
            // the overlay.
            notificationScreenAdapter = new NotificationScreenAdapter(getContext(), new NotificationScreenAdapterListener() {
                @Override
                public void onClick() {
                    destroy();
                }
            });
            // A fixed size lets the RecyclerView skip laying itself out again when the item set
            // changes.
            rcView.setHasFixedSize(true);
            rcView.setLayoutManager(new LinearLayoutManager(getContext()));
            rcView.setAdapter(notificationScreenAdapter);
        } else {
            destroy();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refresh();
    }

    // Adjusts the content bounds to the current orientation
    private void refresh() {
        // In portrait on a 1080x1920 screen, the box spans x 108 to 972 and y 384 to 1536. In
        // landscape on 1920x1080, it spans x 576 to 1344 and y 54 to 1026, a narrow, tall column.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            guidelineLeft.setGuidelinePercent(0.1f);
            guidelineTop.setGuidelinePercent(0.2f);
            guidelineRight.setGuidelinePercent(0.9f);
            guidelineBottom.setGuidelinePercent(0.8f);
        } else {
            guidelineLeft.setGuidelinePercent(0.3f);
            guidelineTop.setGuidelinePercent(0.05f);
            guidelineRight.setGuidelinePercent(0.7f);
            guidelineBottom.setGuidelinePercent(0.95f);
        }
    }

    /**
     * removeView errors, for example when the view is not attached, are logged rather than thrown,
     * so each close path ends without raising to its click handler.
     */
    private void destroy() {
        try {
            WindowManager wmManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wmManager != null) {
                wmManager.removeView(this);
            }
        } catch (Exception ex) {
            Log.e("error destroy notification screen: " + ex.getMessage());
        }
        try {
            finalize();
        } catch (Throwable e) {
            Log.e("error destroy notification screen: " + e.getMessage());
        }
    }
}
