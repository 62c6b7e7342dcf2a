/*
 * Dialog button handler that opens the URL fixed at construction when the button is pressed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melvotro.MainActivity;

/*
 * Opens given link
 */
public class OpenLinkClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final String url;

    public OpenLinkClickListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Open url in browser
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_VIEW with the parsed URI lets the system pick the receiving app by scheme, such
        // as a browser for an https link.
        activity.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))
        );
    }
}
