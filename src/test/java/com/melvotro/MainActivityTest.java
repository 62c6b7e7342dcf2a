package com.melvotro;

import static com.melvotro.Screens.click;
import static com.melvotro.Screens.shown;
import static com.melvotro.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvotro.ui.HomeFragment;
import com.melvotro.ui.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeListsGenresAndATapSearchesThatGenre() throws Exception {
        MainActivity activity = start();
        HomeFragment home = shown(activity);
        assertEquals(3, home.recyclerView.getAdapter().getItemCount());
        assertEquals("Rock", ((TextView) home.recyclerView.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        click(home.recyclerView, 1);

        assertEquals("&genres=rock", activity.searchQuery);
        assertTrue(shown(activity) instanceof SearchFragment);
    }
}
