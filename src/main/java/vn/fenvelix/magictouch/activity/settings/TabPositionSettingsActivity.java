/*
 * Lists floating panel positions in a RecyclerView and saves the one the user taps. A click stores
 * the row index through Settings and redraws the list. It then posts an ActionEvent named
 * action_reset_floating_panel on the default EventBus.
 */
package vn.fenvelix.magictouch.activity.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.activity.BaseActivity;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.adapter.TabPositionSettingsAdapter;
import vn.fenvelix.magictouch.adapter.TabPositionSettingsAdapterListener;
import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.utils.ActionEvent;

public class TabPositionSettingsActivity extends BaseActivity {

    @BindView(R.id.activity_tab_position_settings_actionbar_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_tab_position_settings_rcView)
    RecyclerView rcView;
    private TabPositionSettingsAdapter tabPositionSettingsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(R.layout.activity_tab_position_settings);
    }

    @Override
    public void setupView() {
        // Binding comes first because rcView is used on the following lines.
        ButterKnife.bind(this);
        rcView.setLayoutManager(new LinearLayoutManager(baseActivity));
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself.
        rcView.setHasFixedSize(true);
        // The listener refers to tabPositionSettingsAdapter, which this statement assigns before
        // any click can arrive.
        tabPositionSettingsAdapter = new TabPositionSettingsAdapter(baseActivity, new TabPositionSettingsAdapterListener() {
            @Override
            public void onClick(int position) {
                // Stores the clicked row's position as the panel position type; for example,
                // tapping the third row stores 2.
                Settings.setTypePanelPosition(position);
                // Rebinds every row so the list can reflect the newly stored position.
                tabPositionSettingsAdapter.notifyDataSetChanged();
                // Posted only after saving, so a subscriber that reads Settings on this event gets
                // the new position.
                EventBus.getDefault().post(new ActionEvent("action_reset_floating_panel"));
            }
        });
        rcView.setAdapter(tabPositionSettingsAdapter);
    }

    @Override
    public void setupListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
