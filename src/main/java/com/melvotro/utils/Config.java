/*
 * Collects the app's shared constants as implicit public static final fields of an interface, so
 * any implementing class uses them by simple name. They cover the pieces of the request URLs, the
 * JSON keys of track objects, the database names, and the user-facing text for messages, rating,
 * sharing and the legal pages.
 */
package com.melvotro.utils;

public interface Config {

    /**
     * A client key and a search query are appended to form the paged search URL, and the offset
     * and limit follow last.
     */
    String TEMPS_URL = "http://api.soundcloud.com/tracks.json?client_id=";
    String TEMP_URL = "https://api.soundcloud.com/tracks/";
    String PLAYING_TAG = "/stream?client_id=";
    /**
     * Keys read from each track object of a search response; if one is missing, that track is
     * skipped.
     */
    String FIELD_ID = "id";
    String FIELD_TITLE = "title";
    String FIELD_DURATION = "duration";
    String FIELD_SIZE = "original_content_size";
    /**
     * COLUMN_ names match the columns of the favorites table that DataDB creates.
     */
    String COLUMN_SIZE = "size";
    String FIELD_LIKES = "favoritings_count";
    String FIELD_SOUNDCLOUD = "soundcloud";
    String COLUMN_LOVE = "love";
    String FIELD_ARTWORK = "artwork_url";
    String COLUMN_IMAGE = "image";

    //message
    String b1 = "Download in progress";
    String b2 = "Please Wait!";
    String b3 = ".mp3";
    String b4 = "Downloaded Successfully";
    String c1 = "Play Preview";
    String c2 = "Buffering...";
    String c3 = "Press Button Download Again";
    String c4 = "Allow Permission For Download";
    String c5 = "Write External Storage permission allows us to do store Music. Please allow this permission in App Settings.";
    String c6 = "Favorite Saved";
    String c7 = "Remove Success";
    String d1 = "Song Title";
    String d2 = "Song Info";

    //constant
    String d3 = "400000";
    String d4 = "100";
    String d5 = "0";
    String d6 = "Please Connect Internet";
    String d7 = "Please Use Internet Secure Connection";

    String A15 = "415";
    String CLIENT_ID = "key";

    /**
     * Query parameter prefix for a search term, in the same "&name=" form as limit and offset.
     */
    String TAGs = "&q=";
    String T_RATE = "Rate This App!";
    String P_RATE = "If you enjoy playing this app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!";
    String R_RATE = "Rate";
    String X_RATE = "Later";
    /**
     * The market: form opens the store app directly, while L_SHARE is the web form of the same
     * page; both expect the package name appended after "id=".
     */
    String L_RATE = "market://details?id=";
    String L_SHARE = "https://play.google.com/store/apps/details?id=";
    String SHARE_APP = "Share This App";
    /**
     * MIME type for a plain-text share intent.
     */
    String TYPE = "text/plain";
    String POINT = "POINT";
    String INTPLAY = "INTPLAY";
    String INTSEARCH = "INTSEARCH";
    /**
     * Name of the shared preferences file.
     */
    String PREF = "MY_PREF";
    String NOW_PLAYING = "Now Playing";
    String D_POINT = "Download Point : ";
    String OK = "Ok";
    /**
     * DataDB opens this database file and creates TABLE_NAME in it.
     */
    String DB_NAME = "data_fave.db";
    String TABLE_NAME = "datafave";

    String DISCLAIMER = "<html>This is an unofficial apps free for Download.<br/><br/>This apps and its content are not officially endorsed or produced by, nor associated with or affiliated with the music artist(s)or any associated entities of the artist(s), such as management or record label.<br/><br/>All trademarks and copyrights are property of their respective owners. This application has ads that comply with Google Play Policy and Please support the artists and their companies.</html>";
    String T_DISCLAIMER = "Disclaimer";
    String PRIVACY = "<html><MainActivity>1.</MainActivity> Our policy is not to collect or store any personal information about the users of our Android Applications.<br/><br/><MainActivity>2.</MainActivity> Our Applications do not collect and send any personal information to us.<br/><br/><MainActivity>3.</MainActivity> Our <u>free to use</u> Applications may display <u>admob, by Google</u> banner advertising. Our applications link to the admob advertising service, using their application interface. The collection and use of personal data by the admob service is covered by the <u>admob, by Google</u> privacy policy.  Please see their privacy policy (http://www.admob.com/home/privacy). Our Applications link with the admob service making use of TRG7690 minimal interface that permits the display of banner advertising. Our Applications do not provide any of your personal information to the admob service (MainAdapter.MainConnect. we do not tell admob anything about you, to enable them to target advertising based on your profile). Our applications include access permissions (MainAdapter.MainConnect. internet access) in order to display the admob advertising.<br/><br/><MainActivity>4.</MainActivity> We have access to limited and anonymous statistical information about the use of our Applications from Google Play and admob by Google.<br/><br/><MainActivity>5.</MainActivity> We may store and use for business purposes any information that is received by email, etc. We will manage this information in accordance with the ID Data Protection Act and ID law.</html>";
    String T_PRIVACY = "Privacy Policy";

    /**
     * Both are appended after the search URL; with offset 40 the suffix reads
     * "&offset=40&limit=20". The 20 matches the step SearchFragment adds to its offset.
     */
    String limit = "&limit=20";
    String offset = "&offset=";
}
