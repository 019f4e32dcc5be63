/*
 * Adapts a fixed target size to the image loader's bitmap-processing hook. Each bitmap handed to
 * process goes to BitmapUtils.resize with the stored width and height, and the result replaces it.
 */
package com.selravo.wallet.app.logging;

import android.graphics.Bitmap;

public class BitmapResizeProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    private final int width;
    private final int height;

    public BitmapResizeProcessor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return BitmapUtils.resize(bitmap, width, height);
    }
}
