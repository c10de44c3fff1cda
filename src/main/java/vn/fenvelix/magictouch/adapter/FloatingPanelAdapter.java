/*
 * Builds the five pages of a panel pager as FloatingPanelItem views of kinds 0, 1 and 2, adding
 * each view to the container when it is requested and removing it when it is dropped. The pages
 * run kind 2, 0, 1, 2, 0, so the first and last pages repeat the kinds of pages 3 and 1. The
 * latest view built for each position is kept in its own field, and getFloatingPanelItem returns
 * that field.
 */
package vn.fenvelix.magictouch.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import vn.fenvelix.magictouch.view.FloatingPanelItem;

public class FloatingPanelAdapter extends PagerAdapter {

    private Context context;
    private FloatingPanelItem floatingPanelItem0Tmp;
    private FloatingPanelItem floatingPanelItem0;
    private FloatingPanelItem floatingPanelItem1;
    private FloatingPanelItem floatingPanelItem2;
    private FloatingPanelItem floatingPanelItem2Add;

    public FloatingPanelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a position whose page has not been built yet. After a page is destroyed,
     * the field still holds the removed view until that page is built again. Any other position,
     * including a negative one, maps to the position 4 view.
     */
    public FloatingPanelItem getFloatingPanelItem(int position) {
        if (position == 0) {
            return floatingPanelItem2Add;
        } else if (position == 1) {
            return floatingPanelItem0;
        } else if (position == 2) {
            return floatingPanelItem1;
        } else if (position == 3) {
            return floatingPanelItem2;
        } else {
            return floatingPanelItem0Tmp;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, which is why instantiateItem returns the view it
        // added.
        return view == object;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            floatingPanelItem2Add = new FloatingPanelItem(context, 2);
            container.addView(floatingPanelItem2Add);
            return floatingPanelItem2Add;
        } else if (position == 1) {
            floatingPanelItem0 = new FloatingPanelItem(context, 0);
            container.addView(floatingPanelItem0);
            return floatingPanelItem0;
        } else if (position == 2) {
            floatingPanelItem1 = new FloatingPanelItem(context, 1);
            container.addView(floatingPanelItem1);
            return floatingPanelItem1;
        } else if (position == 3) {
            floatingPanelItem2 = new FloatingPanelItem(context, 2);
            container.addView(floatingPanelItem2);
            return floatingPanelItem2;
        } else {
            floatingPanelItem0Tmp = new FloatingPanelItem(context, 0);
            container.addView(floatingPanelItem0Tmp);
            return floatingPanelItem0Tmp;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ""+position;
    }
}
