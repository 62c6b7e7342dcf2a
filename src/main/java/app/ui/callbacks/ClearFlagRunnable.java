package app.ui.callbacks;

import com.melvotro.ui.SearchFragment;

/*
 * Clears the loading flag of the search fragment
 */
public class ClearFlagRunnable implements Runnable {

    public final SearchFragment fragment;

    public ClearFlagRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Changes only isLoading and touches no views.
        fragment.isLoading = false;
    }
}
