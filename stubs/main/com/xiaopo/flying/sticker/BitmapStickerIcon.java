package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the sticker view library's corner icon (a drawable at a corner, 0 to 3, with the
 * event it stands for). This StickerView draws no icons, so it keeps nothing.
 */
public class BitmapStickerIcon {

    public BitmapStickerIcon(Drawable drawable, int gravity) {
    }

    public void setIconEvent(Object iconEvent) {
    }
}
