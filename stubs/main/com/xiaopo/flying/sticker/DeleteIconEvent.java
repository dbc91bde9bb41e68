package com.xiaopo.flying.sticker;

/**
 * Stand-in for the sticker view library's delete icon event.
 */
public class DeleteIconEvent {
}
