/*
 * Keeps a static reference to the running application, set in onCreate; the field stays null until
 * that call has run.
 */
package com.melvotro;

import android.app.Application;

/**
 * The application; the fragments read its preferences through the static instance.
 */
public class Aplication extends Application {

    public static Aplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
