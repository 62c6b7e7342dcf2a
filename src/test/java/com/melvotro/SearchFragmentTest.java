/*
 * Runs the search screen against the local server through Volley. A query is typed into the
 * toolbar's SearchView or a genre is tapped, and the test waits for rows to arrive. Paging is
 * checked through the fragment's results list and offset: reaching the last row asks for the next
 * 20, but not within three seconds of the previous request, which idleFor steps past. Network
 * failure is forced by pointing the HTTP proxy at port 1. Dispatcher threads are counted to show
 * that leaving stops the fragment's request queue.
 */
package com.melvotro;

import static com.melvotro.Screens.click;
import static com.melvotro.Screens.idle;
import static com.melvotro.Screens.shown;
import static com.melvotro.Screens.start;
import static com.melvotro.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.melvotro.ui.HomeFragment;
import com.melvotro.ui.PlayingFragment;
import com.melvotro.ui.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void aTypedQueryListsPagesOf20AndTheLastRowLoadsMore() throws Exception {
        MainActivity activity = start();
        idle();
        // These are the dispatcher threads alive before the search, to compare with the count
        // after leaving.
        long before = dispatchers();
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // true submits the query, which the activity turns into &q=love.
        searchView.setQuery("love", true);
        assertEquals("&q=love", activity.searchQuery);

        SearchFragment search = shown(activity);
        waitFor(() -> search.results.size() == 20);
        assertEquals(View.GONE, search.loadingIndicator.getVisibility());
        View row = search.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Summer Love 1", text(row, R.id.tx_title));
        assertEquals("7", text(row, R.id.tx_like));
        // 172000 ms is 2 min 52 s, shown as 02:52.
        assertEquals("02:52", text(row, R.id.tx_duration));
        assertEquals("6.6Mb", text(row, R.id.tx_size));

        // A page that fails to load is asked for again by a later scroll to the end
        System.setProperty("http.proxyPort", "1");
        try {
            search.recyclerView.scrollToPosition(19);
            idle();
            waitFor(() -> "Load Failed".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", "8765");
        }
        // Three seconds of looper time let the next request through; scrolling to 0 and back to 19
        // reaches the end afresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        search.recyclerView.scrollToPosition(0);
        idle();
        search.recyclerView.scrollToPosition(19);
        idle();
        // 33 rows: the first 20 and a second page of 13.
        waitFor(() -> search.results.size() == 33);

        // The next page is asked for only once the three seconds after the last one have passed
        search.recyclerView.scrollToPosition(32);
        idle();
        // Within three seconds of the last page nothing is sent and offset stays 20; after 3 s it
        // moves one page, to 40.
        assertEquals(20, search.offset);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        search.recyclerView.scrollToPosition(0);
        idle();
        search.recyclerView.scrollToPosition(32);
        idle();
        assertEquals(40, search.offset);

        // Leaving the screen stops the threads of its request queue
        activity.onBackPressed();
        // NetworkDispatcher threads end some time after the queue stops, not at once, hence the
        // wait.
        waitFor(() -> dispatchers() <= before);
    }

    @Test
    public void aTrackWithoutItsSizeIsLeftOutAndTheRestShow() throws Exception {
        MainActivity activity = start();
        idle();
        ((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("harbour", true);
        SearchFragment search = shown(activity);
        waitFor(() -> search.loadingIndicator.getVisibility() == View.GONE);
        // A single row, Quiet Harbour 2: a result without a size is dropped and the rest are still
        // listed.
        assertEquals(1, search.recyclerView.getAdapter().getItemCount());
        assertEquals("Quiet Harbour 2", search.results.get(0).getTitle());
    }

    @Test
    public void aRowOpensThePlayerWithItsPreview() throws Exception {
        MainActivity activity = start();
        HomeFragment home = shown(activity);
        click(home.recyclerView, 1);
        SearchFragment search = shown(activity);
        waitFor(() -> search.results.size() == 20);

        click(search.recyclerView, 0);
        PlayingFragment player = shown(activity);
        // Likes 25001 show as 25.0k, 191000 ms as 03:11 and 7640000 bytes as 7.3Mb. These are the
        // same fields openPlayer is given for track 1002 in PlayingFragmentTest.
        assertEquals("Play Preview\n\nMidnight Roads 1\nFormat : MP3\nLike : 25.0k\nDuration : 03:11\n Size : 7.3Mb",
                player.titleView.getText().toString());

        activity.onBackPressed();
        // Back returns to the same fragment instance, which lists its first 20 rows again.
        assertEquals(search, shown(activity));
        waitFor(() -> search.loadingIndicator.getVisibility() == View.GONE);
        assertEquals(20, search.recyclerView.getAdapter().getItemCount());
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
