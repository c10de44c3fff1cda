/*
 * Shows a message with an OK button in an overlay window above other apps. Building the view with
 * a message is enough to show it: init inflates the layout, sets the text and adds the view to the
 * WindowManager itself. Tapping OK removes the window again. The message must be stored before
 * init, because init reads it.
 */
package vn.fenvelix.magictouch.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.utils.Log;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class HelpScreen extends RelativeLayout {

    @BindView(R.id.help_screen_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.help_screen_tvOk)
    TextViewExt tvOk;

    /**
     * Only the message constructor sets this. The XML constructors leave it null when init passes
     * it to setText.
     */
    private String msg;

    public HelpScreen(@NonNull Context context, String msg) {
        super(context);
        this.msg = msg;
        init();
    }

    public HelpScreen(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelpScreen(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.help_screen, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });

        tvMsg.setText(msg);

        // Shown as a full-screen overlay window
        WindowManager.LayoutParams params;
        // From Android O on, overlay windows of ordinary apps must use TYPE_APPLICATION_OVERLAY,
        // while older releases take TYPE_PHONE. Because of FLAG_NOT_FOCUSABLE, key input such as
        // Back is not delivered to this window, so tvOk is the close path set up here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        WindowManager wmManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the view is never shown, and destroy runs in its place.
        if (wmManager != null) wmManager.addView(this, params);
        else destroy();
    }

    /**
     * Errors from removeView, such as a view that is not attached, are logged rather than thrown
     * to the click handler.
     */
    private void destroy() {
        try {
            WindowManager wmManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wmManager != null) {
                wmManager.removeView(this);
            }
        } catch (Exception ex) {
            Log.e("error destroy help screen: " + ex.getMessage());
        }
        try {
            finalize();
        } catch (Throwable e) {
            Log.e("error destroy help screen: " + e.getMessage());
        }
    }
}
