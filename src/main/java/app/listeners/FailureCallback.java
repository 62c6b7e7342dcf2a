package app.listeners;

import b.a.b.q;
import b.a.b.u;

import com.melvotro.SplashActivity;

/*
 * Failure callback
 */
public class FailureCallback implements q.a_2 {

    public final SplashActivity activity;
    public FailureCallback(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * On error nothing happens; openMainActivity is not called from here.
     */
    @Override
    public void a(u error) {

    }
}
