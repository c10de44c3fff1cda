/*
 * Feeds a four-page intro pager. The IntroFragment for a position is created on its first request
 * and that cached instance is returned afterwards. The title is just the position as text, for
 * example "2" for the third page.
 */
package vn.fenvelix.magictouch.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.HashMap;

import vn.fenvelix.magictouch.fragment.IntroFragment;

public class IntroAdapter extends FragmentStatePagerAdapter {

    private HashMap<Integer, Fragment> mapFragment = new HashMap<>();

    public IntroAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        if(mapFragment.containsKey(position)) {
            f = mapFragment.get(position);
        } else {
            // The page position is passed to newInstance.
            f = IntroFragment.newInstance(position);
            mapFragment.put(position, f);
        }

        return f;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return ""+position;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
