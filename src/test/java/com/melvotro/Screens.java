/*
 * Gathers the steps every test repeats: reading the client key from a file beside the project,
 * seeding the app's preferences, starting activities and finding the shown fragment. Most helpers
 * end by draining the main looper with idle(), because fragment transactions, list layout and
 * dialog clicks are posted there. waitFor adds real-time sleeps for work that completes on other
 * threads.
 */
package com.melvotro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotro.utils.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Drives the app's screens as a user would, under Robolectric. */
public final class Screens {

    /** The client key that the replacement server (stubs/server.py) hands out and accepts. */
    public static String key() throws IOException {
        // trim() drops a trailing newline, so the key equals what the app stores.
        return new String(Files.readAllBytes(Paths.get("stubs/key.txt"))).trim();
    }

    public static SharedPreferences prefs() {
        return Aplication.instance.getSharedPreferences(Config.PREF, Context.MODE_PRIVATE);
    }

    /** MainActivity with the replacement server's client key saved, as the splash leaves it. */
    public static MainActivity start() throws IOException {
        // commit() writes synchronously, so the key is stored before the activity is built.
        prefs().edit().putString(Config.CLIENT_ID, key()).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the manifest's launcher intent names, as the device's launcher does. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded from the name in the launcher intent, so the test follows the
        // manifest rather than naming an activity.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** The fragment that the navigation host shows now. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(MainActivity activity) {
        // Idling first lets pending navigation finish, so the primary navigation fragment is the
        // new screen and not the previous one.
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static void click(RecyclerView list, int position) {
        // Scrolling gets the row laid out; for a row that never was,
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Clicks a dialog's button; the dialog handles it on the main looper. */
    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (answers from the network arrive there), 20 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // On timeout this fails the test instead of returning as if done.
        assertTrue(done.getAsBoolean());
    }
}
