package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

/**
 * Stand-in for the sticker view library: something StickerView draws over its content.
 */
public abstract class Sticker {
    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();
}
