package com.xiaopo.flying.sticker;

/** Stand-in for StickerView's Sticker under its R8 name a_2; all members are in Sticker. */
public abstract class a_2 extends Sticker {
}
