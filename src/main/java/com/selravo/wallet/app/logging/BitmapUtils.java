/*
 * Turns any bitmap into a square tile with rounded, transparent corners.
 */
package com.selravo.wallet.app.logging;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class BitmapUtils {
    /**
     * Scales the bitmap to a size x size square and rounds its corners by cornerRadius pixels.
     */
    public static Bitmap resize(Bitmap bitmap, int size, int cornerRadius) {
        // Scaling first makes the shader map the image one-to-one onto the square, with filtering
        // on to smooth it. Aspect ratio is not kept: a 200x100 image at size 64 becomes 64x64.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        Bitmap rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP would repeat edge pixels outside the bitmap, but the rectangle is exactly the
        // bitmap's size. Pixels outside the rounded corners stay transparent in the ARGB_8888
        // result.
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, size, size), cornerRadius, cornerRadius, paint);
        return rounded;
    }
}
