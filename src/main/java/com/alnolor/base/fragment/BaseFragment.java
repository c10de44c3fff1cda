/*
 * Keeps one inflated layout for the fragment's whole life and returns it inside a new FrameLayout
 * on each call. setupView, setupListener and start run once, on first inflation, and only if
 * setupData returns true.
 */
package com.alnolor.base.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BaseFragment extends Fragment {
    public View view;
    private FrameLayout frame;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState, int layout_id) {
        // Emptying the old wrapper detaches the kept view, which could not be added to the new
        // wrapper while it still had a parent.
        if (frame != null) {
            frame.removeAllViews();
            frame = null;
        }
        frame = new FrameLayout(getActivity());
        // Later calls reuse the kept view, so the setup hooks do not run again.
        if (view == null) {
            view = inflater.inflate(layout_id, container, false);
            if (setupData()) {
                setupView();
                setupListener();
                start();
            }
        }
        frame.addView(view);
        return frame;
    }

    public boolean setupData() {
        return true;
    }

    public void setupView() {

    }

    public void setupListener() {

    }

    public void start() {

    }
}
