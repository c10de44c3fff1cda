/*
 * Shows apps, given as ResolveInfo entries, as rows with an icon and a label, and reports the app
 * a user taps to a listener. The caller's list is kept by reference and read for the count, for
 * each bind and again at tap time. Changes to that list therefore reach the screen only after the
 * adapter is told of them. Each row holder binds its views through ButterKnife when it is created.
 */
package vn.fenvelix.magictouch.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import java.util.ArrayList;

public class ChosseAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ChosseAppAdapterListener chosseAppAdapterListener;
    /**
     * The empty list set here is always replaced by the constructor's argument, so a null argument
     * makes the first getItemCount throw.
     */
    private ArrayList<ResolveInfo> listApps = new ArrayList<>();

    public ChosseAppAdapter(Context context, ChosseAppAdapterListener chosseAppAdapterListener, ArrayList<ResolveInfo> listApps) {
        this.context = context;
        this.listApps = listApps;
        this.chosseAppAdapterListener = chosseAppAdapterListener;
    }

    @Override
    public int getItemCount() {
        return listApps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChosseAppAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_chosse_panel_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ResolveInfo app = listApps.get(position);
        // Label and icon are loaded through the PackageManager on every bind and are not cached,
        // so scrolling back to a row loads them again.
        viewHolder.tvLabel.setText(app.loadLabel(context.getPackageManager()));
        // ActivityInfo.loadIcon falls back to the application's icon when the activity declares
        // none.
        viewHolder.ivIcon.setImageDrawable(app.activityInfo.loadIcon(context.getPackageManager()));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_chosse_panel_child_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_chosse_panel_child_item_tvLabel)
        TextViewExt tvLabel;

        private ViewHolder(View parentView) {
            super(parentView);

            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps do nothing. The checks skip a row with no position
                    // (its list changed before the next layout) and positions past the end of the
                    // list.
                    if (chosseAppAdapterListener != null && getAdapterPosition() != RecyclerView.NO_POSITION && listApps.size() > getAdapterPosition()) {
                        chosseAppAdapterListener.onClick(listApps.get(getAdapterPosition()));
                    }
                }
            });

            // This fills ivIcon and tvLabel, which onBindViewHolder uses without a null check.
            ButterKnife.bind(this, parentView);
        }
    }
}
