package com.alnolor.base.activity;

/**
 * Told by Popup when a shown popup closes, with the object given to showPopup.
 */
public interface BaseActivityListener {
    void onClosePopup(Object object);
}
