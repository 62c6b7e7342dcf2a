/*
 * Drives PlayingFragment, opened the way a search row opens it, against Robolectric's media
 * player, task and toast shadows and the ad class. Playback needs the stream address registered
 * with ShadowMediaPlayer first. Downloads run as AsyncTask work against the local server and are
 * awaited with waitFor. Shared preferences carry counters and flags between plays and downloads,
 * and each test seeds or removes them to choose a branch.
 */
package com.melvotro;

import static com.melvotro.Screens.idle;
import static com.melvotro.Screens.key;
import static com.melvotro.Screens.prefs;
import static com.melvotro.Screens.shown;
import static com.melvotro.Screens.start;
import static com.melvotro.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.ui.callbacks.InterstitialLoadListener;

import com.facebook.ads.Ad;
import com.melvotro.ui.MusicFragment;
import com.melvotro.ui.PlayingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayingFragmentTest {

    /** Opens the player on track 1002 of stubs/tracks.json, as a row of the search screen does. */
    private static PlayingFragment player(MainActivity activity, String title) {
        activity.openPlayer(shown(activity).getView(), "1002", title, "191000", "7640000", "25001",
                "http://localhost:8765/artwork/1002.png", "Format : MP3");
        return shown(activity);
    }

    @Test
    public void playReachesNowPlayingStopStopsAndEveryThirdPlayShowsTheAd() throws Exception {
        String stream = "https://api.soundcloud.com/tracks/1002/stream?client_id=" + key();
        // MediaInfo(191000, 100) gives a 191000 ms duration and a 100 ms preparation delay;
        // Robolectric's player has no media for a source that was not registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(191000, 100));
        MainActivity activity = start();
        PlayingFragment player = player(activity, "Midnight Roads 1");
        assertEquals(View.GONE, player.downloadButton.getVisibility());

        for (int play = 1; play <= 3; play++) {
            assertNull(activity.interstitialAd);
            player.playImage.performClick();
            assertEquals("Buffering...\n\nMidnight Roads 1\nFormat : MP3", player.titleView.getText().toString());
            // Idling 200 ms of looper time passes the 100 ms preparation delay, so preparation
            // completes and the title turns to Now Playing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals("Now Playing\n\nMidnight Roads 1\nFormat : MP3", player.titleView.getText().toString());
            assertTrue(activity.mediaPlayer.isPlaying());
            assertEquals(play, prefs().getInt("INTPLAY", 0));

            player.playImage.performClick();
            // The second tap stops playback: the activity's player field is null again and the
            // static isPlaying flag is false.
            assertNull(activity.mediaPlayer);
            assertFalse(PlayingFragment.isPlaying);
        }
        // The interstitial is still null before each of the three plays and set after the third,
        // so the ad is made on every third play.
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void thePlayerShowsItsInterstitialOnceLoaded() throws Exception {
        PlayingFragment player = player(start(), "Midnight Roads 1");
        boolean[] displayed = {false};
        player.interstitialAd.setAdListener(new InterstitialLoadListener(player) {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                displayed[0] = true;
            }
        });
        player.interstitialAd.loadAd();
        // displayed is set only if the listener's onAdLoaded goes on to show the ad, since show is
        // what reports it displayed.
        assertTrue(displayed[0]);
    }

    @Test
    public void downloadSavesTheStreamIntoTheMusicFolderAndNowhereElse() throws Exception {
        // Storing 1 under 415 before start is what lets the download button be used; without it
        // the button is hidden.
        prefs().edit().putInt("415", 1).commit();
        MainActivity activity = start();
        PlayingFragment player = player(activity, "Midnight Roads 1");
        player.downloadButton.performClick();
        // Without the storage permission the first tap only requests it; after it is granted the
        // second tap downloads.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.downloadButton.performClick();
        waitFor(() -> "Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        byte[] saved = Files.readAllBytes(new File(music, "MelvotroMusic/Midnight Roads 1.mp3").toPath());
        // (191000 + 35) / 36 rounds up: 191035 / 36 = 5306 in integer division, and 5306 * 144
        // gives 764064 bytes.
        assertEquals((191000 + 35) / 36 * 144, saved.length);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xFB}, Arrays.copyOf(saved, 2));

        shadowOf(activity).clickMenuItem(R.id.navigation_music);
        MusicFragment list = shown(activity);
        assertEquals("Midnight Roads 1.mp3", list.localList.get(0).getName());

        ShadowToast.reset();
        prefs().edit().remove("POINT").commit();
        player = player(activity, "../x");
        player.downloadButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("POINT"));
        // A title of ../x fails the download, POINT stays unset, and nothing appears in Music
        // beside the app's folder.
        assertArrayEquals(new String[] {"MelvotroMusic"}, music.list());

        // The user cancels the dialog and leaves the player before the download ends
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is held in this list rather than run, so the dialog can be cancelled and
        // the player left before the download starts.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        player = player(activity, "Midnight Roads 2");
        player.downloadButton.performClick();
        ShadowDialog.getLatestDialog().cancel();
        activity.onBackPressed();
        idle();
        // held.get(0) is the download, run only after the fragment is gone; the file is still
        // written.
        held.get(0).run();
        idle();
        assertTrue(new File(music, "MelvotroMusic/Midnight Roads 2.mp3").exists());
    }
}
