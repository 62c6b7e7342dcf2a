/*
 * Acts as the one host whose public fields carry state between screens: a search submit stores an
 * encoded query and then navigates to the search screen, and openPlayer stores the chosen track
 * and then navigates to the player screen. It owns at most one MediaPlayer at a time and releases
 * the old one before each new stream. The play count is loaded from shared preferences at start
 * and written back on every increment, so it survives restarts. Menu entries either show one of
 * two HTML dialogs or navigate to a top-level screen.
 */
package com.melvotro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import app.listeners.CancelDialogListener;
import app.listeners.NoOpClickListener;
import app.listeners.OpenLinkClickListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.melvotro.utils.AICallback;
import com.melvotro.utils.Config;

import java.io.IOException;

/**
 * Hosts the five screens and holds what they share: the search query, the chosen track, the
 * player and the play count.
 */
public class MainActivity extends FragmentActivity implements Config {

    /**
     * Each value stays in place until the next write, so a screen opened later sees the most
     * recent query or track.
     */
    public String searchQuery, songId, songTitle, songDuration, songSize, songLike, songImage, songInfo;
    /**
     * Mirrors the INTPLAY preference: it is loaded in onCreate, then raised and saved by
     * incrementPlayCount.
     */
    public int playCount;
    /**
     * Null when nothing is loaded; stopMusic releases and clears it, and playStream replaces it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Replaced on every showInterstitialAd call; the listener reads this field, so it refers to
     * the newest ad.
     */
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Defaults to 0 when the preference has never been written, for example on first launch.
        playCount = getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(INTPLAY, 0);
    }

    public String getSavedKey() {
        // Returns the stored CLIENT_ID value, or an empty string if none has been stored yet.
        return getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(CLIENT_ID, "");
    }

    /**
     * The details are stored in fields before navigating because navigate is called with only a
     * destination id and no arguments. The view must sit inside the nav host so that
     * findNavController can resolve the controller.
     */
    public void openPlayer(View view, String id, String title, String milis, String size, String like, String thumb, String info) {
        songId = id;
        songTitle = title;
        songDuration = milis;
        songSize = size;
        songLike = like;
        songImage = thumb;
        songInfo = info;
        Navigation.findNavController(view).navigate(R.id.navigation_playing);
    }

    public void playStream(String url, final AICallback callback) {
        // Releases any previous player first, so the earlier stream stops before the new one is
        // set up.
        stopMusic();
        mediaPlayer = new MediaPlayer();
        // Playback starts only after asynchronous preparation completes, and the callback runs
        // right after start().
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
                callback.onAction();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once, so this method does not block while the stream is
            // fetched and buffered.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows an interstitial once it has loaded; the callback runs when it is closed or fails.
     */
    public void showInterstitialAd(final AICallback callback) {
        // A new ad object is made on every call; its placement id comes from the fb_inter string
        // resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad as soon as it loads, so the callback runs only after the ad is
                // dismissed or loading fails.
                interstitialAd.show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                callback.onAction();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // An error also runs the callback, so the caller goes on whether or not an ad ever
                // appears.
                callback.onAction();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading is asynchronous, so this method returns before any listener method fires.
        interstitialAd.loadAd();
    }

    public void incrementPlayCount() {
        playCount++;
        // The in-memory count is updated first and apply() then saves it in the background; later
        // reads within this activity use the field.
        getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putInt(INTPLAY, playCount).apply();
    }

    public void showRateDialog() {
        // Builds the rate prompt from Config text constants; the positive button's link is L_RATE
        // with this app's package name appended.
        new AlertDialog.Builder(this)
                .setTitle(T_RATE)
                .setMessage(P_RATE)
                .setPositiveButton(R_RATE, new OpenLinkClickListener(this, L_RATE + getPackageName()))
                .setNegativeButton(X_RATE, new CancelDialogListener(this))
                .show();
    }

    public void shareApp() {
        // Sends L_SHARE followed by the package name as text of type TYPE, through a chooser so
        // the user picks the receiving app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TYPE);
        intent.putExtra(Intent.EXTRA_TEXT, L_SHARE + getPackageName());
        startActivity(Intent.createChooser(intent, SHARE_APP));
    }

    public void showHtmlDialog(String title, String html) {
        // The message is parsed as HTML, so tags in the text become styling instead of showing
        // literally.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(Html.fromHtml(html))
                .setPositiveButton(OK, new NoOpClickListener(this))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The raw query is URI-encoded and prefixed with TAGs; for example, a query of
                // rock pop becomes TAGs followed by rock%20pop.
                searchQuery = TAGs + Uri.encode(query);
                Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment).navigate(R.id.navigation_search);
                // Returning false lets the SearchView also carry out its own default submit
                // handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.disclaimer) {
            showHtmlDialog(T_DISCLAIMER, DISCLAIMER);
        } else if (id == R.id.privacy) {
            showHtmlDialog(T_PRIVACY, PRIVACY);
        } else if (id == R.id.navigation_home || id == R.id.navigation_music || id == R.id.navigation_favorite) {
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(id);
        } else {
            // Items not handled here go to the superclass, whose result is returned instead of
            // true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
