/*
 * Lists PanelChild entries as rows with an icon and a label, and hands the tapped entry to a
 * listener. It uses the same row layout and view ids as ChosseAppAdapter, but the text and icon
 * come from the PanelChild itself rather than from the PackageManager. The caller's list is held
 * by reference and read at count, bind and tap time, so the adapter must be told whenever that
 * list changes.
 */
package vn.fenvelix.magictouch.adapter;

import android.content.Context;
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

import vn.fenvelix.magictouch.room.entity.PanelChild;

public class ChosseFunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ChosseFunctionAdapterListener chosseFunctionAdapterListener;
    /**
     * The constructor always overwrites this empty list with its argument, so passing null makes
     * getItemCount throw.
     */
    private ArrayList<PanelChild> listPanelchild = new ArrayList<>();

    public ChosseFunctionAdapter(Context context, ChosseFunctionAdapterListener chosseFunctionAdapterListener, ArrayList<PanelChild> listPanelchild) {
        this.context = context;
        this.listPanelchild = listPanelchild;
        this.chosseFunctionAdapterListener = chosseFunctionAdapterListener;
    }

    @Override
    public int getItemCount() {
        return listPanelchild.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChosseFunctionAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_chosse_panel_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PanelChild item = listPanelchild.get(position);
        // Both getLabel and getIconResource are called with the context and true. The icon comes
        // back as a resource id, which setImageResource loads into the view.
        viewHolder.tvLabel.setText(item.getLabel(context, true));
        viewHolder.ivIcon.setImageResource(item.getIconResource(context, true));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_chosse_panel_child_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.activity_chosse_panel_child_item_tvLabel)
        TextViewExt tvLabel;

        private ViewHolder(View parentView) {
            super(parentView);

            // Same tap rule as ChosseAppAdapter: the position is read at tap time, a null listener
            // is ignored, and a row with no position or past the list end is skipped.
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chosseFunctionAdapterListener != null && getAdapterPosition() != RecyclerView.NO_POSITION && listPanelchild.size() > getAdapterPosition()) {
                        chosseFunctionAdapterListener.onClick(listPanelchild.get(getAdapterPosition()));
                    }
                }
            });

            // This fills ivIcon and tvLabel, which onBindViewHolder dereferences without checking.
            ButterKnife.bind(this, parentView);
        }
    }
}
