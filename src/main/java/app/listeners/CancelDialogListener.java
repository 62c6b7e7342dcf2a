/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button was pressed; the
 * stored activity is not used here.
 */
package app.listeners;

import android.content.DialogInterface;

import com.melvotro.MainActivity;

/*
 * Cancels the dialog
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
