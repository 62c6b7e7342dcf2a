/*
 * Starts a Volley GET for the config_url resource as soon as the screen is created.
 * PrefsSaveCallback receives the JSON array on success and FailureCallback receives the error.
 * openMainActivity starts MainActivity and finishes this activity, so going back does not return
 * to the splash screen.
 */
package com.melvotro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import app.listeners.FailureCallback;
import app.listeners.PrefsSaveCallback;

/**
 * Launcher screen: fetches the client key from the config server, then opens MainActivity.
 * On an error it stays here.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Volley.newRequestQueue(this).add(new JsonArrayRequest(Request.Method.GET,
                getString(R.string.config_url), null,
                new PrefsSaveCallback(this), new FailureCallback(this)));
    }

    public static void openMainActivity(SplashActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
