/*
 * resizeText() uses the larger of the max and min sizes (in sp) and makes the layout just as wide
 * as the text, so the sticker's size follows its text; the library's version instead shrinks the
 * text toward the min size to fit the sticker. Until resizeText() or the first draw, the width and
 * height are 0.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Stand-in for the sticker view library's text sticker: draws its text with its colour, size (in
 * sp), typeface and alignment over an optional drawable; resizeText() lays the text out.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float maxTextSize = 20;
    private float minTextSize;
    private StaticLayout layout;

    public TextSticker(Context context) {
        this.context = context;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setMaxTextSize(float size) {
        maxTextSize = size;
    }

    public void setMinTextSize(float size) {
        minTextSize = size;
    }

    public void resizeText() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, Math.max(maxTextSize, minTextSize),
                context.getResources().getDisplayMetrics()));
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        layout = new StaticLayout(text, paint, Math.max(width, 1), alignment, 1f, 0f, false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) {
            resizeText();
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        layout.draw(canvas);
    }

    @Override
    public int getWidth() {
        return layout == null ? 0 : layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout == null ? 0 : layout.getHeight();
    }
}
