/*
 * Chains the Screens helpers into one walk-through. launch() starts the manifest's launcher
 * activity, and waitFor pumps the main looper until that activity finishes itself. The intent it
 * started is then replayed into a new MainActivity. Native graphics mode is what lets draw() put
 * real pixels into the bitmap.
 */
package com.melvotro;

import static com.melvotro.Screens.launch;
import static com.melvotro.Screens.shown;
import static com.melvotro.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melvotro.ui.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, with Robolectric as the host (not part of the test run): mvn test -Dtest=Launch.
 * The launcher's activity fetches the key from the replacement server, MainActivity opens on the
 * home screen; prints what it lists and saves a picture of it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        waitFor(splash::isFinishing);
        // Robolectric records the intent passed to startActivity without acting on it, so
        // getNextStartedActivity returns it and the activity is built and set up here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        HomeFragment home = shown(main);
        System.out.println("Key fetched: " + main.getSavedKey() + "\nHome lists:");
        for (int i = 0; i < home.genreList.size(); i++) System.out.println("  " + home.genreList.get(i).getTitle());

        View screen = main.getWindow().getDecorView();
        // The decor view has its size only after setup() has laid it out; a zero width or height
        // would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
    }
}
