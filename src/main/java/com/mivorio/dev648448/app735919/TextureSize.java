package com.mivorio.dev648448.app735919;

/**
 * The largest bitmap the canvas can draw; MaxTextureSizeLinearLayout measures it.
 */
public final class TextureSize {
    static int maxWidth = 2048;
    static int maxHeight = 2048;

    private TextureSize() {
    }
}
