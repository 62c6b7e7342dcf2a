/*
 * Exercises MainActivity through its screens by starting it with the key already saved, then
 * acting as a user would. It clicks menu items and list rows, presses dialog buttons and checks
 * which fragment the navigation host shows. Every step that posts work goes through Screens.shown,
 * click or press, which drain the main looper, so assertions see the settled screen. Outside
 * effects are read back from Robolectric shadows: toasts, started intents, dialogs and the
 * drawable resource a button was made from.
 */
package com.melvotro;

import static com.melvotro.Screens.click;
import static com.melvotro.Screens.press;
import static com.melvotro.Screens.shown;
import static com.melvotro.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.melvotro.ui.FavoriteFragment;
import com.melvotro.ui.HomeFragment;
import com.melvotro.ui.MusicFragment;
import com.melvotro.ui.PlayingFragment;
import com.melvotro.ui.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeListsGenresAndATapSearchesThatGenre() throws Exception {
        MainActivity activity = start();
        HomeFragment home = shown(activity);
        assertEquals(3, home.recyclerView.getAdapter().getItemCount());
        assertEquals("Rock", ((TextView) home.recyclerView.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        // Tapping row 1 sets the activity's query to the lower-cased genre as an &genres=
        // parameter and swaps in the search screen.
        click(home.recyclerView, 1);

        assertEquals("&genres=rock", activity.searchQuery);
        assertTrue(shown(activity) instanceof SearchFragment);

        // Back returns to home, which lists its three genre rows again.
        activity.onBackPressed();
        home = shown(activity);
        assertEquals(3, home.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void theHeartSavesAndRemovesAFavourite() throws Exception {
        MainActivity activity = start();
        // clickMenuItem fires the navigation item as a tap would; with nothing saved yet the
        // placeholder logo is visible.
        shadowOf(activity).clickMenuItem(R.id.navigation_favorite);
        FavoriteFragment favorites = shown(activity);
        assertEquals(View.VISIBLE, favorites.logoView.getVisibility());

        // openPlayer takes the track's fields as strings: id, title, duration in milliseconds,
        // size, likes, artwork address and format line.
        activity.openPlayer(favorites.getView(), "1001", "Summer Love 1", "172000", "688032", "7", "http://localhost:8765/artwork/1001.png", "Format : MP3");
        PlayingFragment player = shown(activity);
        player.favoriteButton.performClick();
        assertEquals("Favorite Saved", ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId tells which drawable resource the button now holds: the filled heart
        // once the track is saved.
        assertEquals(R.drawable.ic_favorite, shadowOf(player.favoriteButton.getDrawable()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(R.id.navigation_favorite);
        favorites = shown(activity);
        // Reopening favourites reads the saved track back: one row, and the logo hidden.
        assertEquals(1, favorites.dbAdapter.getItemCount());
        assertEquals(View.GONE, favorites.logoView.getVisibility());
        click(favorites.recyclerView, 0);
        player = shown(activity);
        assertEquals("Summer Love 1", activity.songTitle);

        player.favoriteButton.performClick();
        assertEquals("Remove Success", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_border, shadowOf(player.favoriteButton.getDrawable()).getCreatedFromResId());
        // A second tap on a saved track deletes it, leaving no favourites and showing the outlined
        // heart.
        assertTrue(player.dataDB.getAllDataFave().isEmpty());
    }

    @Test
    public void musicListsTheMp3FilesOfTheAppFolder() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Music/MelvotroMusic");
        new File(folder, "a").mkdirs();
        new File(folder, "b").mkdirs();
        new File(folder, "a/one.mp3").createNewFile();
        new File(folder, "b/two.MP3").createNewFile();
        new File(folder, "three.mp3").createNewFile();
        // Three .mp3 files sit in two subfolders and at the top level, one with an upper-case
        // extension, beside a .txt file. The three rows expected below show that the scan goes
        // into subfolders, ignores case and skips other files.
        new File(folder, "notes.txt").createNewFile();
        for (String mp3 : new String[] {"a/one.mp3", "b/two.MP3", "three.mp3"}) {
            // Robolectric's retriever reports a duration only for paths registered this way;
            // 191000 ms shows as 03:11, since 191 s is 3 min 11 s.
            ShadowMediaMetadataRetriever.addMetadata(new File(folder, mp3).getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "191000");
        }
        MainActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.navigation_music);
        MusicFragment music = shown(activity);
        assertEquals(3, music.adapter.getItemCount());
        assertEquals(View.GONE, music.logoView.getVisibility());

        // The name is read from the list rather than written out, so the test holds whichever of
        // the three files the fragment puts first.
        String name = music.localList.get(0).getName();
        assertEquals("03:11", ((TextView) music.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tx_duration)).getText().toString());
        click(music.recyclerView, 0);
        PlayingFragment player = shown(activity);
        // 1910 is 191000 / 100: the track's duration split into 100 steps.
        assertEquals(1910, player.progressStepMillis);
        // For a local file, the player's track id is the file's path.
        assertEquals(music.localList.get(0).getPath(), player.trackId);
        assertTrue(player.titleView.getText().toString().startsWith("Play Preview\n\n" + name));
    }

    @Test
    public void rateOpensTheStoreAndLaterCancels() throws Exception {
        MainActivity activity = start();
        activity.showRateDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Rate This App!", shadowOf(dialog).getTitle().toString());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store's market page for this package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melvotro", store.getDataString());

        activity.showRateDialog();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // getNextStartedActivity removes the intent it returns, so the store intent from the first
        // press is gone. Null here means the negative button started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() throws Exception {
        MainActivity activity = start();
        activity.shareApp();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share This App", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.melvotro", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void disclaimerAndPrivacyShowTheirTextWithAnOkButton() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.disclaimer);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Disclaimer", shadowOf(dialog).getTitle().toString());
        // Only the message's opening is compared, so the rest of the disclaimer text can change
        // without breaking this.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("This is an unofficial apps free for Download.\n\nThis apps"));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());

        shadowOf(activity).clickMenuItem(R.id.privacy);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Privacy Policy", shadowOf(dialog).getTitle().toString());
        // The privacy dialog is left open; only its title and button label are checked.
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
