package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticker view library's view: keeps its stickers and draws each, centred, over
 * its content; replace(sticker) puts one in place of the last. It draws no icons and has no touch
 * handling, so the icons, the lock and the constraint change nothing.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private OnStickerOperationListener listener;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
    }

    public void setConstrained(boolean constrained) {
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void replace(Sticker sticker) {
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
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }
}
