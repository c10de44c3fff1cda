/*
 * Supplies the two pages of a display settings pager. Page 0 holds the floating button settings
 * and page 1 the floating panel settings, each titled from a string resource. Fragments are
 * created on the first request and kept in a map keyed by position, so later requests for the same
 * position return that same instance.
 */
package vn.fenvelix.magictouch.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.phonetouch.easytouch.assistivetouch.touch.R;

import java.util.HashMap;

import vn.fenvelix.magictouch.fragment.FloatingButtonSettingsFragment;
import vn.fenvelix.magictouch.fragment.FloatingPanelSettingsFragment;

public class DisplaySettingsAdapter extends FragmentStatePagerAdapter {

    private Context context;

    private HashMap<Integer, Fragment> mapFragment = new HashMap<>();

    public DisplaySettingsAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        if(mapFragment.containsKey(position)) {
            f = mapFragment.get(position);
        } else {
            // Any position other than 0 gets the panel fragment; with getCount fixed at 2, that
            // means position 1.
            if (position == 0) {
                f = new FloatingButtonSettingsFragment();
            } else {
                f = new FloatingPanelSettingsFragment();
            }
            mapFragment.put(position, f);
        }
        return f;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
       if (position == 0) {
           return context.getString(R.string.display_settting_floating_button_title);
       } else {
           return context.getString(R.string.display_settting_floating_panel_title);
       }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
