/*
 * MainActivity is built from the package's launch intent and only created, because it hands off at
 * once. The intent it starts is then built as a LoginActivity with the full lifecycle, and that
 * window is drawn by hand into a 480 by 800 bitmap.
 */
package com.selravo.wallet.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, in Robolectric against the rewards server stand-in: the
 * launcher activity of the manifest, then the screen it opens, saved as target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp (the default test run leaves it out).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(MainActivity.class, launch).create().get();
        // With no account yet, MainActivity sends the user on and finishes, as on a device.
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View root = screen.getWindow().getDecorView();
        // Measured and laid out by hand to exactly the bitmap's size, so the drawing fills the
        // whole picture whatever size the test window has.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // Relative to the working directory, the project root under Maven, so the file lands in
        // its target folder; if that folder is absent, the stream throws.
        File file = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + screen.getClass().getSimpleName() + ": " + file);
    }
}
