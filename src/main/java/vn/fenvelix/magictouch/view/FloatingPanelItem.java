/*
 * Builds one page of the floating panel: a title, an empty-page notice and a three-by-three grid
 * of nine FloatingPanelChild cells, each told its page and slot. The page index comes from the
 * code constructor or from XML attributes. It must be set before init runs, because init reads it
 * for the title and for every cell. resume, updatePanelChild and switchEditMode each pass the call
 * on to the cells, then decide whether the title and notice show by counting the database items
 * under the page's id.
 */
package vn.fenvelix.magictouch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.room.AppDatabase;

public class FloatingPanelItem extends RelativeLayout {

    @BindView(R.id.floating_panel_item_0)
    LinearLayout ll0;
    @BindView(R.id.floating_panel_item_1)
    LinearLayout ll1;
    @BindView(R.id.floating_panel_item_2)
    LinearLayout ll2;
    @BindView(R.id.floating_panel_item_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.floating_panel_item_tvNull)
    TextViewExt tvNull;

    /**
     * Settings.getPageId turns this index into the id used for both the title choice and the
     * database count.
     */
    private int page = 0;
    private boolean isDemo = false;
    private boolean isEditting = false;
    /**
     * init fills all nine slots in order, and the slot index i is also the position handed to each
     * cell.
     */
    private FloatingPanelChild[] floatingPanelChildren = new FloatingPanelChild[9];

    public FloatingPanelItem(@NonNull Context context, int page) {
        super(context);
        this.page = page;
        init();
    }

    public FloatingPanelItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
        init();
    }

    public FloatingPanelItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
        init();
    }

    /**
     * Runs before init in both XML constructors. When demo is true, Settings.getPageDefault()
     * replaces any page attribute, since the demo check runs after the page read. recycle hands
     * the TypedArray back once both values are read.
     */
    private void setAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FloatingPanelItem);
            if (a.hasValue(R.styleable.FloatingPanelItem_page)) {
                page = a.getInt(R.styleable.FloatingPanelItem_page, 0);
            }

            if (a.hasValue(R.styleable.FloatingPanelItem_demo)) {
                isDemo = a.getBoolean(R.styleable.FloatingPanelItem_demo, false);
                if (isDemo) page = Settings.getPageDefault();
            }

            a.recycle();
        }
    }

    private void init() {
        View view = inflate(getContext(), R.layout.floating_panel_item, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

        // Ids 0, 1 and 2 each pick a title string; any other id leaves the title as the layout
        // sets it.
        switch (Settings.getPageId(page)) {
            case 0:
                tvTitle.setText(getContext().getString(R.string.panel_action_title));
                break;

            case 1:
                tvTitle.setText(getContext().getString(R.string.panel_app_title));
                break;

            case 2:
                tvTitle.setText(getContext().getString(R.string.panel_contact_title));
                break;
        }

        for (int i = 0; i < floatingPanelChildren.length; i++) {
            floatingPanelChildren[i] = new FloatingPanelChild(getContext(), isDemo);
            floatingPanelChildren[i].setPanelChild(page, i);
            // Zero width with weight 1 splits each row into three equal cells.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // Slots 0 to 2 fill the first row, 3 to 5 the second and 6 to 8 the third; for
            // example, slot 4 lands in ll1 as its middle cell.
            if (i < 3) {
                ll0.addView(floatingPanelChildren[i], layoutParams);
            } else if (i < 6) {
                ll1.addView(floatingPanelChildren[i], layoutParams);
            } else {
                ll2.addView(floatingPanelChildren[i], layoutParams);
            }
        }
    }

    public void resume() {
        for (FloatingPanelChild floatingPanelChild : floatingPanelChildren)
            if (floatingPanelChild != null) floatingPanelChild.resume();
        checkNull();
    }

    /**
     * isEditting is stored first so later checkNull calls keep both labels hidden. Leaving edit
     * mode recomputes them from the database.
     */
    public void switchEditMode(boolean editting) {
        isEditting = editting;
        for (FloatingPanelChild floatingPanelChild : floatingPanelChildren)
            if (floatingPanelChild != null) floatingPanelChild.switchEditMode(editting);
        if (editting) {
            tvNull.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
        } else {
            checkNull();
        }
    }

    public void updatePanelChild() {
        for (FloatingPanelChild floatingPanelChild : floatingPanelChildren)
            if (floatingPanelChild != null) floatingPanelChild.updatePanelChild();
        checkNull();
    }

    /**
     * The null guard covers fields cleared by unbinding. Outside edit mode, the title and notice
     * show together only when the page's id has zero items. init does not call this, so the
     * layout's own visibility holds until one of the public methods runs.
     */
    private void checkNull() {
        if (tvNull == null || tvTitle == null) return;
        if (isEditting) {
            tvNull.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
        } else {
            if (AppDatabase.getInstance(getContext()).controller().getCountItem(Settings.getPageId(page)) == 0) {
                tvNull.setVisibility(VISIBLE);
                tvTitle.setVisibility(VISIBLE);
            } else {
                tvNull.setVisibility(GONE);
                tvTitle.setVisibility(GONE);
            }
        }
    }
}
