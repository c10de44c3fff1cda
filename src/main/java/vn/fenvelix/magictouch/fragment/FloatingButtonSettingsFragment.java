/*
 * Lets the user set the floating button's size and opacity with two seek bars, previewed on a demo
 * image. setupView binds the views and copies the stored Settings values into the preview, the
 * bars and their labels. setupListener then writes each bar change straight back to Settings,
 * updates the preview and posts an ActionEvent on the default EventBus so subscribers can redraw
 * the real button. The listeners use views that setupView binds.
 */
package vn.fenvelix.magictouch.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.fragment.BaseFragmentV4;
import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.utils.ActionEvent;

public class FloatingButtonSettingsFragment extends BaseFragmentV4 {

    @BindView(R.id.fragment_floating_button_settings_ivDemo)
    ImageView ivDemo;

    @BindView(R.id.fragment_floating_button_settings_tvSize_value)
    TextViewExt tvSizeValue;

    @BindView(R.id.fragment_floating_button_settings_sbSize)
    AppCompatSeekBar sbSize;

    @BindView(R.id.fragment_floating_button_settings_tvOpacity_value)
    TextViewExt tvOpacityValue;

    @BindView(R.id.fragment_floating_button_settings_sbOpacity)
    AppCompatSeekBar sbOpacity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_floating_button_settings);
    }

    @Override
    public void setupView() {
        ButterKnife.bind(this, view);

        // The stored size goes through BaseUtils.genpx before it becomes the preview's width and
        // height.
        ivDemo.getLayoutParams().width = BaseUtils.genpx(getActivity(), Settings.getFloatingButtonSize());
        ivDemo.getLayoutParams().height = BaseUtils.genpx(getActivity(), Settings.getFloatingButtonSize());
        // Opacity is kept as a percentage; dividing by 100f gives the 0 to 1 alpha, e.g. 75
        // becomes 0.75, where integer division would give 0.
        ivDemo.setAlpha(Settings.getFloatingButtonOpacity() / 100f);


        // Progress is the size minus 24, so a stored 48 shows progress 24; the listener adds the
        // 24 back.
        sbSize.setProgress(Settings.getFloatingButtonSize() - 24);
        tvSizeValue.setText("" + Settings.getFloatingButtonSize());

        sbOpacity.setProgress(Settings.getFloatingButtonOpacity());
        tvOpacityValue.setText(Settings.getFloatingButtonOpacity() + "%");
    }


    @Override
    public void setupListener() {
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to size 24, the smallest size this bar can store.
                tvSizeValue.setText("" + (progress + 24));
                Settings.setFloatingButtonSize(progress + 24);
                ivDemo.getLayoutParams().width = BaseUtils.genpx(getActivity(), Settings.getFloatingButtonSize());
                ivDemo.getLayoutParams().height = BaseUtils.genpx(getActivity(), Settings.getFloatingButtonSize());
                // Layout params changed on a view that is already laid out take effect only after
                // this request.
                ivDemo.requestLayout();

                // Posted on every progress step, whether or not fromUser is set.
                EventBus.getDefault().post(new ActionEvent("action_update_view_floating_button"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the percentage, with no offset, unlike the size
                // bar.
                tvOpacityValue.setText(progress + "%");
                Settings.setFloatingButtonOpacity(progress);
                ivDemo.setAlpha(Settings.getFloatingButtonOpacity() / 100f);

                EventBus.getDefault().post(new ActionEvent("action_update_view_floating_button"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
