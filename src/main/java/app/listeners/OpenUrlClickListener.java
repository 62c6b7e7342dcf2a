/*
 * Dialog button handler that hands the URL given at construction to the system when the button is
 * pressed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melvotro.MainActivity;

/*
 * Opens the given URL
 */
public class OpenUrlClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String url;

    public OpenUrlClickListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Open url in browser
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is the context that starts the view intent; the system picks the app by URI
        // scheme, for example a browser for http addresses.
        activity.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))
        );
    }
}
