/*
 * Dialog button handler that runs no code when clicked; it just keeps the main activity, which
 * nothing in this class reads.
 */
package app.listeners;

import android.content.DialogInterface;

import com.melvotro.MainActivity;

/*
 * Click listener that does nothing
 */
public class NoOpClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
