package com.xiaopo.flying.sticker;

/**
 * Stand-in for the sticker view library's flip icon event.
 */
public class FlipHorizontallyEvent {
}
