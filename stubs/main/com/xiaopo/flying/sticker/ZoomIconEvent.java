package com.xiaopo.flying.sticker;

/**
 * Stand-in for the sticker view library's zoom icon event.
 */
public class ZoomIconEvent {
}
