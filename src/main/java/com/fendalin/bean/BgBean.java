package com.fendalin.bean;

import android.graphics.drawable.Drawable;

/** A background to choose from, shown by its picture. */
public class BgBean {
    /**
     * Held as given; the adapter shows this same drawable.
     */
    private final Drawable drawable;

    public BgBean(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
