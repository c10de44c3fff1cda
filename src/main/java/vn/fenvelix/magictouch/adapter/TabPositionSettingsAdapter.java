/*
 * Shows a fixed list of six rows, each a checkbox plus three preview images that put the action,
 * app and contact pictures in one of their six orders. A row's position doubles as the
 * panel-position choice: its checkbox is checked when the value read from Settings equals that
 * position. Clicks on the row or on its checkbox pass the adapter position to the listener. The
 * adapter never writes Settings itself, so the check marks move only after the listener stores a
 * choice and the rows are bound again.
 */
package vn.fenvelix.magictouch.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.phonetouch.easytouch.assistivetouch.touch.R;

import vn.fenvelix.magictouch.manager.Settings;

public class TabPositionSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null; both click handlers test it before calling.
     */
    private TabPositionSettingsAdapterListener tabPositionSettingsAdapterListener;

    public TabPositionSettingsAdapter(Context context, TabPositionSettingsAdapterListener tabPositionSettingsAdapterListener) {
        this.context = context;
        this.tabPositionSettingsAdapterListener = tabPositionSettingsAdapterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_tab_position_settings_item, parent, false));
    }


    /**
     * Its fields are filled by ButterKnife.bind in the constructor, so they are null until that
     * call returns.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_tab_position_settings_item_cb)
        AppCompatCheckBox cb;

        @BindView(R.id.activity_tab_position_settings_item_iv0)
        ImageView iv0;

        @BindView(R.id.activity_tab_position_settings_item_iv1)
        ImageView iv1;

        @BindView(R.id.activity_tab_position_settings_item_iv2)
        ImageView iv2;

        private ViewHolder(View itemView) {
            super(itemView);
            // getAdapterPosition is read at click time, not captured here, because a holder is
            // reused for other positions; during list changes it can be NO_POSITION (-1), and that
            // value is passed on as is.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tabPositionSettingsAdapterListener != null) {
                        tabPositionSettingsAdapterListener.onClick(getAdapterPosition());
                    }
                }
            });
            // Must run before the checkbox listener is set, since cb is null until bound.
            ButterKnife.bind(this, itemView);

            // The checkbox takes its own clicks, so the row handler never sees them; this handler
            // reports the same position. The box still toggles itself, and only the next bind
            // resets it from Settings.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tabPositionSettingsAdapterListener != null) {
                        tabPositionSettingsAdapterListener.onClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // A stored value from 0 to 5 checks exactly one row, e.g. 3 checks only the fourth; any
        // other value leaves all rows unchecked.
        viewHolder.cb.setChecked(Settings.getTypePanelPosition() == position);

        // Every case sets all three images because a recycled holder still shows its previous
        // row's pictures. The six cases are the six orders of three pictures, e.g. position 3
        // gives app, contact, action from iv0 to iv2.
        switch (position) {
            case 0:
                viewHolder.iv0.setImageResource(R.drawable.ic_tab_position_settings_demo_action);
                viewHolder.iv1.setImageResource(R.drawable.ic_tab_position_settings_demo_app);
                viewHolder.iv2.setImageResource(R.drawable.ic_tab_position_settings_demo_contact);
                break;
            case 1:
                viewHolder.iv0.setImageResource(R.drawable.ic_tab_position_settings_demo_action);
                viewHolder.iv1.setImageResource(R.drawable.ic_tab_position_settings_demo_contact);
                viewHolder.iv2.setImageResource(R.drawable.ic_tab_position_settings_demo_app);
                break;
            case 2:
                viewHolder.iv0.setImageResource(R.drawable.ic_tab_position_settings_demo_app);
                viewHolder.iv1.setImageResource(R.drawable.ic_tab_position_settings_demo_action);
                viewHolder.iv2.setImageResource(R.drawable.ic_tab_position_settings_demo_contact);
                break;
            case 3:
                viewHolder.iv0.setImageResource(R.drawable.ic_tab_position_settings_demo_app);
                viewHolder.iv1.setImageResource(R.drawable.ic_tab_position_settings_demo_contact);
                viewHolder.iv2.setImageResource(R.drawable.ic_tab_position_settings_demo_action);
                break;
            case 4:
                viewHolder.iv0.setImageResource(R.drawable.ic_tab_position_settings_demo_contact);
                viewHolder.iv1.setImageResource(R.drawable.ic_tab_position_settings_demo_action);
                viewHolder.iv2.setImageResource(R.drawable.ic_tab_position_settings_demo_app);
                break;
            case 5:
                viewHolder.iv0.setImageResource(R.drawable.ic_tab_position_settings_demo_contact);
                viewHolder.iv1.setImageResource(R.drawable.ic_tab_position_settings_demo_app);
                viewHolder.iv2.setImageResource(R.drawable.ic_tab_position_settings_demo_action);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Must match the six switch cases; a seventh row would keep whatever images its recycled
        // holder showed last.
        return 6;
    }
}
