/*
 * Shows the track MainActivity has picked and drives its play, favorite, rate, share and download
 * buttons. onCreateView copies the song fields from MainActivity and reads the unlock count and
 * points from the MY_PREF preferences, then wires the listeners. A play press goes through
 * startPlayback, which builds the stream URL and hands it to MainActivity.playStream, sometimes
 * after an interstitial. A stop press and onDestroyView both call stopMusic. The download button
 * builds the same URL and, once write-storage permission is held, runs DownloadTask to save the
 * track as an .mp3 in the folder MusicFragment scans.
 */
package com.melvotro.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import app.ui.callbacks.InterstitialLoadListener;
import app.ui.callbacks.ProgressStartCallback;

import com.melvotro.Aplication;
import com.melvotro.MainActivity;
import com.melvotro.R;
import com.melvotro.utils.AICallback;
import com.melvotro.utils.Config;
import com.melvotro.utils.DataDB;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class PlayingFragment extends Fragment implements Config {

    /**
     * The song fields are copied from MainActivity in onCreateView. streamUrl is rebuilt from
     * trackId on each play or download click. Each of the three texts puts a status line above the
     * title and subtitle.
     */
    public String trackId, title, duration, size, rating, image, streamUrl, subtitle, previewText, bufferingText, nowPlayingText;
    /**
     * Holds one hundredth of duration; for example, a duration of 180000 gives 1800.
     */
    public long progressStepMillis;
    public TextView titleView,pointView,infoView;
    /**
     * Static, so every PlayingFragment instance shares one flag; the play button reads it to
     * choose between starting and stopping.
     */
    public static boolean isPlaying = false;
    public ImageView playImage, midImage, favoriteButton, rateButton, shareButton, logoView, downloadButton;
    public ProgressBar progressBar;
    public Animation animation;
    public int progress = 0;
    public Handler handler;
    public DataDB dataDB;
    public boolean isFavorite = false;
    public Animation.AnimationListener animationListener;
    /**
     * points is read from POINT with a default of 5 and set to 100 after a download. unlockCount
     * is read from key 415 with a default of 0 and decides whether the download button is shown.
     */
    public int points,unlockCount;
    /**
     * A copy of MainActivity.playCount taken on each play click; at 2 or more, an interstitial
     * comes before playback.
     */
    public int adCounter;
    public InterstitialAd interstitialAd;
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playing, container, false);
        unlockCount = Aplication.instance.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("415", 0);
        points = Aplication.instance.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("POINT", 5);
        trackId = ((MainActivity) getActivity()).songId;
        title = ((MainActivity) getActivity()).songTitle;
        duration = ((MainActivity) getActivity()).songDuration;
        // duration must be a decimal long string, because parseLong throws NumberFormatException
        // for anything else, including a null songDuration.
        progressStepMillis = (Long.parseLong(duration))/100L;
        size = ((MainActivity) getActivity()).songSize;
        rating = ((MainActivity) getActivity()).songLike;
        image = ((MainActivity) getActivity()).songImage;
        subtitle = ((MainActivity) getActivity()).songInfo;
        logoView = (ImageView) view.findViewById(R.id.logo_view);
        // With a null or empty trackId the logo is shown, but the rest of the view is still built
        // and wired.
        if (trackId == null || trackId.isEmpty()){
            logoView.setVisibility(View.VISIBLE);
        }
        titleView = (TextView) view.findViewById(R.id.textView);
        pointView = (TextView) view.findViewById(R.id.text_point);
        infoView = (TextView) view.findViewById(R.id.text_info);
        playImage = (ImageView) view.findViewById(R.id.image_play);
        midImage = (ImageView) view.findViewById(R.id.image_mid);
        // Glide shows the disc placeholder until the image URL has loaded.
        Glide.with(getActivity()).load(image).placeholder(R.drawable.mini_icon_disc).into(midImage);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        previewText = "Play Preview\n\n" + title + "\n" + subtitle;
        bufferingText = "Buffering...\n\n" + title + "\n" + subtitle;
        nowPlayingText = "Now Playing\n\n" + title + "\n" + subtitle;
        // The preview text shows until play is pressed; startPlayback then swaps in bufferingText.
        titleView.setText(previewText);
        dataDB = new DataDB(getActivity());
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity = (MainActivity) getActivity();
                // the play counter is reset once it has passed 2
                if (Aplication.instance.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("INTPLAY", 0) > 2) {
                    mainActivity.playCount = 0;
                    SharedPreferences.Editor editor = Aplication.instance.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit();
                    editor.putInt("INTPLAY", mainActivity.playCount);
                    editor.apply();
                }
                // The counter is read after any reset, so a stored INTPLAY above 2 lets this play
                // run without an interstitial.
                adCounter = mainActivity.playCount;
                if (!isPlaying){
                    // At 2 or more, playback and the counter update both wait for the ad
                    // callback's onAction; below 2 they run at once.
                    if (adCounter >= 2){
                        ((MainActivity) getActivity()).showInterstitialAd(new AICallback() {
                            @Override
                            public void onAction() {
                                startPlayback(PlayingFragment.this);
                                ((MainActivity) getActivity()).incrementPlayCount();
                            }
                        });
                    }else{
                        startPlayback(PlayingFragment.this);
                        ((MainActivity) getActivity()).incrementPlayCount();
                    }
                } else {
                    // A second press stops playback. isPlaying is already true from startPlayback,
                    // even while the stream is still buffering, so a press during buffering also
                    // lands here.
                    isPlaying = false;
                    playImage.setImageResource(R.drawable.ic_play);
                    ((MainActivity) getActivity()).stopMusic();
                    // 101 is pushed to the bar, and ProgressBar clamps any value above its max.
                    progress = 101;
                    progressBar.setProgress(progress);
                    // handler is created in startPlayback, and its callbacks are only cleared when
                    // an animation is set.
                    if (animation != null) {
                        animation.cancel();
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });
        favoriteButton = (ImageView) view.findViewById(R.id.fave_bt);
        rateButton = (ImageView) view.findViewById(R.id.rate_bt);
        shareButton = (ImageView) view.findViewById(R.id.share_bt);
        downloadButton = (ImageView) view.findViewById(R.id.get_bt);
        // unlockCount defaults to 0, so unless a value of 1 or more is stored, the download button
        // is hidden even though setupDownloadButton still wires it.
        if (unlockCount < 1){
            downloadButton.setVisibility(View.GONE);
        }
        // The icon and isFavorite are read from the database before the toggle is wired, so the
        // first click takes the right branch.
        updateFavoriteIcon();
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating is stored under the key love. After an insert or delete, the icon is
                // re-read from the database rather than flipped, so isFavorite follows what was
                // actually stored.
                if (!isFavorite) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", trackId);
                    map.put("title", title);
                    map.put("duration", duration);
                    map.put("size", size);
                    map.put("love", rating);
                    map.put("image", image);
                    dataDB.insertDatafave(map);
                    Toast.makeText(getActivity(), "Favorite Saved", Toast.LENGTH_SHORT).show();
                    updateFavoriteIcon();
                } else {
                    dataDB.deleteDatafave(trackId);
                    Toast.makeText(getActivity(), "Remove Success", Toast.LENGTH_SHORT).show();
                    updateFavoriteIcon();
                }
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((MainActivity) getActivity()).showRateDialog();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).shareApp();
            }
        });
        setupDownloadButton();
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        return view;
    }
    /**
     * Called from onCreateView and again after each successful download. Each call creates and
     * loads a new InterstitialAd, resets pointView to 100 and replaces the click listener.
     */
    public final void setupDownloadButton(){
        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialLoadListener(this));
        interstitialAd.loadAd();
        infoView.setVisibility(View.INVISIBLE);
        pointView.setText("100");
        downloadButton.setImageResource(R.drawable.ic_file_download_black_24dp);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A trackId ending in .mp3 is already a URL and is fetched as is. Any other value
                // is treated as a SoundCloud track id and streamed with the key MainActivity
                // saved, the same way startPlayback builds the URL.
                if (trackId.endsWith(".mp3")) {
                    streamUrl = trackId;
                } else {
                    streamUrl = "https://api.soundcloud.com/tracks/" + trackId + "/stream?client_id=" + ((MainActivity) getActivity()).getSavedKey();
                }
                MainActivity mainActivity = (MainActivity)getActivity();
                // Only an already granted permission starts the download. When a rationale
                // applies, the user just sees a toast; otherwise the system asks with request code
                // 1. In either of those cases this click downloads nothing.
                if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    DownloadTask downloadTask = new DownloadTask();
                    downloadTask.execute();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Toast.makeText(mainActivity,
                            "Write External Storage permission allows us to do store Music. Please allow this permission in App Settings.",
                            Toast.LENGTH_LONG).show();
                } else {
                    ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            }
        });
    }

    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread, and doInBackground
     * runs off it. The task reads streamUrl and title from the enclosing fragment, so both must be
     * set before execute.
     */
    public class DownloadTask extends AsyncTask {
        public File musicDir = null;
        public File outputFile = null;
        /**
         * Set when the task is constructed, which needs the fragment attached; spaces are removed,
         * so My App gives MyApp.
         */
        public String folderName = getString(R.string.app_name).replace(" ", "");
        public ProgressDialog mProgressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setIcon(R.drawable.ic_file_download_black_24dp);
            mProgressDialog.setMessage(title + "\nDownload in progress" + "\nPlease Wait!");
            // A determinate bar with max 100, matching the percent that doInBackground publishes.
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                URL url = new URL(streamUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                connection.getResponseCode();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
                // The same Music/<app name> folder MusicFragment scans, so a saved file shows up
                // in that list on its next rescan.
                musicDir = new File(Environment.getExternalStorageDirectory() + "/" + "Music/" + folderName);
                if (!musicDir.exists()) {
                    musicDir.mkdirs();
                }
                // The title becomes the file name. A title such as ../x resolves outside musicDir,
                // fails the canonical-path check and throws IOException, which the catch below
                // turns into a failed download.
                String filename = title + ".mp3";
                outputFile = new File(musicDir, filename);
                String musicDirPath = musicDir.getCanonicalPath() + File.separator;
                if (!outputFile.getCanonicalPath().startsWith(musicDirPath)) {
                    throw new IOException("Invalid file name: " + filename);
                }
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
                // FileOutputStream truncates any existing file of the same name, so downloading
                // the same title again overwrites it.
                FileOutputStream os = new FileOutputStream(outputFile);
                // download the file
                InputStream is = connection.getInputStream();
                byte data[] = new byte[1024];
                long total = 0;
                int len1;
                while ((len1 = is.read(data)) != -1) {
                    // Percent is total*100/fileLength, e.g. 512000 of 1024000 bytes gives 50.
                    // total is a long, so the product does not overflow. getContentLength() is -1
                    // when the length is unknown; then no progress is published.
                    total += len1;
                    // publishing the progress....
                    if (fileLength > 0) {
                        publishProgress(new Integer[]{(int) (total * 100 / fileLength)});
                    }
                    os.write(data, 0, len1);
                }
                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, from connecting through writing, lands here, and a null
                // outputFile is the failure signal onPostExecute reads.
                outputFile = null;
            }
            return null;
        }
        @Override
        public void onProgressUpdate(Object[] values) {
            // publishProgress was given an Integer[], and that same array arrives here, so the
            // cast holds; element 0 is the percent.
            Integer[] progressInteger = (Integer[]) values;
            super.onProgressUpdate(progressInteger);
            mProgressDialog.setProgress(progressInteger[0]);
        }

        @Override
        public void onPostExecute(Object result) {
            // Runs after every attempt. Once the player has left its activity there is nothing to
            // show. A failed attempt says so; a saved file sets points to 100, stores it as POINT
            // and rebuilds the download button with a new interstitial.
            if (getActivity() == null) {
                return;
            }
            if (outputFile == null) {
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(),"Download Failed",Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getActivity(),"Downloaded Successfully",Toast.LENGTH_SHORT).show();
            mProgressDialog.dismiss();
            // 100 matches the text that setupDownloadButton puts into pointView.
            points = 100;
            setupDownloadButton();
            Activity activity = getActivity();
            SharedPreferences.Editor editor = activity.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit();
            editor.putInt("POINT", points);
            editor.apply();
        }
    }
    public final void updateFavoriteIcon() {
        // checkFave gives null when trackId is not stored. Apart from its initial false,
        // isFavorite is only set here.
        if (dataDB.checkFave(trackId) == null) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_border);
            isFavorite = false;
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite);
            isFavorite = true;
        }
    }

    @Override
    public void onDestroyView() {
        // Tearing down the view runs the same stop steps as a second play press and clears the
        // static isPlaying, so the next view starts in the play state.
        super.onDestroyView();
        isPlaying = false;
        playImage.setImageResource(R.drawable.ic_play);
        ((MainActivity) getActivity()).stopMusic();
        progress = 101;
        progressBar.setProgress(progress);
        if (animation != null) {
            animation.cancel();
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static and given the fragment, so the ad callback can call it. isPlaying is set before the
     * stream starts, so the button already acts as stop during buffering. Each call creates a new
     * Handler on the calling thread's Looper, replacing the previous one.
     */
    public static void startPlayback(PlayingFragment fragment) {
        if (fragment.trackId.endsWith(".mp3")) {
            fragment.streamUrl = fragment.trackId;
        } else {
            fragment.streamUrl = "https://api.soundcloud.com/tracks/" + fragment.trackId + "/stream?client_id=" + ((MainActivity) fragment.getActivity()).getSavedKey();
        }
        isPlaying = true;
        fragment.playImage.setImageResource(R.drawable.ic_pause);
        fragment.titleView.setText(fragment.bufferingText);
        fragment.handler = new Handler();
        ((MainActivity) fragment.getActivity()).playStream(fragment.streamUrl, new ProgressStartCallback(fragment));
    }
}
