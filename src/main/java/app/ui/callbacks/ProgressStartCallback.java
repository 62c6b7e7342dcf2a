/*
 * Restarts the playing screen's progress display: it spins the middle image, shows the now-playing
 * title, enables the play button and fills the progress bar from a background thread.
 */
package app.ui.callbacks;

import android.view.animation.AnimationUtils;

import com.melvotro.R;
import com.melvotro.ui.PlayingFragment;
import com.melvotro.utils.AICallback;

/*
 * Starts the rotation animation and the progress updates
 */
public class ProgressStartCallback implements AICallback {

    public final PlayingFragment fragment;

    public ProgressStartCallback(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {

        // This must be reset before the thread starts, because the loop below runs only while
        // progress is at most 100.
        fragment.progress = 0;
        fragment.animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.rotating);
        fragment.animation.setAnimationListener(fragment.animationListener);
        fragment.midImage.startAnimation(fragment.animation);

        fragment.progressBar.setProgress(fragment.progress);

        fragment.titleView.setText(fragment.nowPlayingText);
        fragment.playImage.setEnabled(true);

        Thread t = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Counts from 0 through 100, which is 101 steps, so with a
                        // progressStepMillis of 50 the bar takes about 5 seconds to fill.
                        while (fragment.progress <= 100) {
                            // update the progress bar
                            fragment.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.progressBar.setProgress(fragment.progress);

                                }
                            });
                            try {
                                // Wait before the next step.
                                Thread.sleep(fragment.progressStepMillis);
                            } catch (InterruptedException e) {
                                // An interrupt only prints the trace, and counting goes on.
                                e.printStackTrace();
                            }
                            fragment.progress++;
                        }
                    }
                });

        t.start();
    }

}
