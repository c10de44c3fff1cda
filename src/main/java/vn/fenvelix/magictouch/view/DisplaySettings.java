/*
 * Shows a panel that reads and writes three system display settings: automatic brightness mode,
 * brightness level and screen-off timeout. init() inflates and binds the views, attaches a
 * listener to each, then calls resume() to copy the current system values onto them; resume() can
 * be called again later to resync. The seek bars write to Settings.System only while the user
 * drags them, and the back icon only posts an event on the default EventBus.
 */
package vn.fenvelix.magictouch.view;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.utils.Log;
import com.phonetouch.easytouch.assistivetouch.touch.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.utils.ActionEvent;

public class DisplaySettings extends RelativeLayout {

    /**
     * Bound from the inflated layout by ButterKnife.bind in init(); all four views are null until
     * that call.
     */
    @BindView(R.id.display_settings_ivBack)
    ImageView ivBack;

    @BindView(R.id.display_settings_cbBrightness)
    ImageView cbBrightness;

    @BindView(R.id.display_settings_sbBrightness)
    IndicatorSeekBar sbBrightness;

    @BindView(R.id.display_settings_sbLockTime)
    IndicatorSeekBar sbLockTime;

    /**
     * Screen-off timeouts in milliseconds (15 s, 1, 2, 5, 10 and 30 min); index i matches
     * lock-time bar position i, and resume() maps it back as progress i * 20, so 0 to 100 in six
     * steps.
     */
    private final int ARRAY_LOCK_TIME[] = {15000, 60000, 120000, 300000, 600000, 1800000};

    public DisplaySettings(@NonNull Context context) {
        super(context);
        init();
    }

    public DisplaySettings(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DisplaySettings(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a root and then added with MATCH_PARENT in both directions, so the
        // panel fills this layout.
        View view = inflate(getContext(), R.layout.display_settings, null);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Binding must come before the listeners below, which dereference the bound fields.
        ButterKnife.bind(this, view);

        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel_item", 1));
            }
        });

        cbBrightness.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeAutoBrightness();
            }
        });

        sbBrightness.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The fromUser check keeps resume()'s setProgress calls from writing the same
                // value back; progress is stored unchanged as the brightness value, so the bar's
                // range has to match the setting's scale.
                if (seekParams.fromUser)
                    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }
        });

        sbLockTime.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // thumbPosition picks the tick index, e.g. the third tick (index 2) writes 120000
                // ms.
                if (seekParams.fromUser)
                    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ARRAY_LOCK_TIME[seekParams.thumbPosition]);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });
        resume();
    }

    /**
     * An exception while reading or applying a value ends the sync at that point and is swallowed,
     * leaving the remaining views as they were.
     */
    public void resume() {
        try {
            // A missing mode setting is read as automatic, so the box then shows checked.
            if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) ==
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                cbBrightness.setImageResource(R.drawable.ic_check_box_checked);
            } else {
                cbBrightness.setImageResource(R.drawable.ic_checkbox_blank_outline_white_48dp);
            }

            sbBrightness.setProgress(Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

            // Looks for the stored timeout among ARRAY_LOCK_TIME; e.g. 300000 ms matches i = 3 and
            // sets progress 60. A timeout not in the array leaves the bar unmoved.
            for (int i = 0; i < ARRAY_LOCK_TIME.length; i++) {
                if (ARRAY_LOCK_TIME[i] == Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ARRAY_LOCK_TIME[0])) {
                    sbLockTime.setProgress(i * 20);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Flips the mode between automatic and manual, then reads it back so the icon shows what was
     * stored; if the write throws, the icon stays unchanged and the error is only logged.
     */
    private void changeAutoBrightness() {
        try {
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                            == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL : Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) ==
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                cbBrightness.setImageResource(R.drawable.ic_check_box_checked);
            } else {
                cbBrightness.setImageResource(R.drawable.ic_checkbox_blank_outline_white_48dp);
            }
        } catch (Exception e) {
            Log.e("changeAutoBrightness: " + e.getMessage());
        }
    }
}
