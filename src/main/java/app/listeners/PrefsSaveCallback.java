/*
 * Volley success listener that stores the soundcloud string from a JSON array response in private
 * preferences under "key", then moves on from the splash screen to the main activity.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import com.melvotro.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stores the "soundcloud" value of the JSON response in the preferences,
 * then continues from the splash screen
 */
public class PrefsSaveCallback implements Response.Listener {

    public final SplashActivity activity;
    public PrefsSaveCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        JSONArray jsonArray = (JSONArray) response;
        try {
            // Each element overwrites the same key, so for [{soundcloud:a},{soundcloud:b}] only b
            // is kept; an empty array stores nothing yet still opens the main activity.
            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jo_inside = jsonArray.getJSONObject(i);

                String clintkey = jo_inside.getString("soundcloud");

                SharedPreferences sharedpreferences = activity.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("key", clintkey);
                editor.apply();
            }

            SplashActivity.openMainActivity(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
