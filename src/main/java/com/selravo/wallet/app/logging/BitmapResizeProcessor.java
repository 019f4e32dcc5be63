package com.selravo.wallet.app.logging;

import android.graphics.Bitmap;

/**
 * Resizes each bitmap to the size fixed at construction.
 */
public class BitmapResizeProcessor implements com.c.a.b.g.a_2 {
    private final int width;
    private final int height;

    public BitmapResizeProcessor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap a(Bitmap bitmap) {
        // Delegates to BitmapUtils.resize.
        return BitmapUtils.resize(bitmap, width, height);
    }
}
