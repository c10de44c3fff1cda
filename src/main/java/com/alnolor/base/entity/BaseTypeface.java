package com.alnolor.base.entity;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The three typefaces the screens set on their texts, taken from the platform's font families.
 */
public class BaseTypeface {
    private Typeface medium;
    private Typeface italic;
    private Typeface regular;

    public BaseTypeface(Context context) {
        medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        italic = Typeface.create("sans-serif", Typeface.ITALIC);
        regular = Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public Typeface getMedium() {
        return medium;
    }

    public Typeface getItalic() {
        return italic;
    }

    public Typeface getRegular() {
        return regular;
    }
}
