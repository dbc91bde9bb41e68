package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticker view library's view: keeps its stickers and draws each, centred, over
 * its content. e(sticker) adds one, c(sticker) puts one in place of the last. It draws no icons
 * and has no touch handling, so the icons, a(locked) and b(constrained) change nothing.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private OnStickerOperationListener listener;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(boolean locked) {
    }

    public void b(boolean constrained) {
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void e(Sticker sticker) {
        stickers.add(sticker);
        if (listener != null) {
            listener.a(sticker);
        }
        invalidate();
    }

    public void c(Sticker sticker) {
        if (!stickers.isEmpty() && !stickers.contains(sticker)) {
            stickers.set(stickers.size() - 1, sticker);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.translate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
            sticker.draw(canvas);
            canvas.restore();
        }
    }

    public interface OnStickerOperationListener {
        void a(Sticker sticker);

        void b(Sticker sticker);

        void c(Sticker sticker);

        void d(Sticker sticker);

        void e(Sticker sticker);

        void f(Sticker sticker);

        void g(Sticker sticker);
    }
}
