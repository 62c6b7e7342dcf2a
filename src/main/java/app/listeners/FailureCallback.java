/*
 * Volley error listener tied to the splash activity that ignores every error, so nothing is shown
 * or retried from here when a request fails.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.melvotro.SplashActivity;

/*
 * Failure callback
 */
public class FailureCallback implements Response.ErrorListener {

    public final SplashActivity activity;
    public FailureCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
