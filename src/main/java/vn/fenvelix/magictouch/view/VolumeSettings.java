/*
 * Builds a floating-panel page with four sliders that read and set the ring, media, alarm and
 * voice-call volumes of the system AudioManager. Every constructor runs init(), which inflates the
 * layout, binds the views, sizes each slider to its stream's maximum, syncs the positions and then
 * attaches listeners. A slider moved by the user writes its position straight to its stream as the
 * volume index. resume() re-reads the four volumes so the sliders follow changes made elsewhere,
 * and the back icon posts an ActionEvent on the default EventBus.
 */
package vn.fenvelix.magictouch.view;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.phonetouch.easytouch.assistivetouch.touch.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.utils.ActionEvent;

public class VolumeSettings extends RelativeLayout {

    @BindView(R.id.volume_settings_ivBack)
    ImageView ivBack;
    @BindView(R.id.volume_settings_sbRingtone)
    IndicatorSeekBar sbRingtone;
    @BindView(R.id.volume_settings_sbMedia)
    IndicatorSeekBar sbMedia;
    @BindView(R.id.volume_settings_sbAlarms)
    IndicatorSeekBar sbAlarms;
    @BindView(R.id.volume_settings_sbCalls)
    IndicatorSeekBar sbCalls;

    /**
     * Set in init() before resume() runs, since both resume() and the listeners read it.
     */
    private AudioManager audioManager;

    public VolumeSettings(@NonNull Context context) {
        super(context);
        init();
    }

    public VolumeSettings(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VolumeSettings(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a null root the inflated view gets no layout params from the XML root, so explicit
        // MATCH_PARENT params are passed to addView to make it fill this layout.
        View view = inflate(getContext(), R.layout.volume_settings, null);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fields are looked up in the inflated child, and they must be bound before the listener
        // and setMax calls below, which would otherwise hit null fields.
        ButterKnife.bind(this, view);

        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view does not hide itself; it only posts this event for a subscriber on the
                // default bus.
                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel_item", 2));
            }
        });

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Each maximum is the stream's own top index, so slider position equals volume index: with
        // a media maximum of 15 the bar runs 0 to 15, and position 7 sets index 7.
        sbRingtone.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        sbMedia.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbAlarms.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        sbCalls.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));

        // The maxima are set first so the synced progress fits the slider range, and listeners are
        // attached only afterwards.
        resume();

        sbRingtone.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only user drags change the volume; progress set by resume() is not written back,
                // which would also pop up the system volume panel.
                if (seekParams.fromUser) {
                    // FLAG_SHOW_UI makes the system show its own volume panel while the user
                    // drags.
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, seekParams.progress, AudioManager.FLAG_SHOW_UI);
                }
            }

            // Left empty because the listener interface requires it; volume changes live in
            // onSeeking.
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        sbMedia.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (seekParams.fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekParams.progress, AudioManager.FLAG_SHOW_UI);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        sbAlarms.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (seekParams.fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, seekParams.progress, AudioManager.FLAG_SHOW_UI);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        sbCalls.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (seekParams.fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, seekParams.progress, AudioManager.FLAG_SHOW_UI);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * Public so the owner can call it again when the page is shown; it reads current volumes and
     * does not touch the maxima.
     */
    public void resume() {
        // An exception ends the sync at the first failing stream, leaving that slider and those
        // after it at their old positions.
        try {
            sbRingtone.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
            sbMedia.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            sbAlarms.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
            sbCalls.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        } catch (Exception e) {
        }
    }
}
