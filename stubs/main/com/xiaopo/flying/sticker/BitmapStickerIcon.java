package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the sticker view library's corner icon: a drawable at a corner (0 to 3) with the
 * event it stands for.
 */
public class BitmapStickerIcon {
    final Drawable drawable;
    final int gravity;
    Object iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(Object iconEvent) {
        this.iconEvent = iconEvent;
    }
}
