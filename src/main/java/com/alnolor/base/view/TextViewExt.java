package com.alnolor.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewExt extends AppCompatTextView {
    public TextViewExt(Context context) {
        super(context);
    }

    public TextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
