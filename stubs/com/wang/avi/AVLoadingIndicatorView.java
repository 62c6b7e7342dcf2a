// Stand-in for the loading indicator library (com.wang.avi), which can't be had here: a plain
// indeterminate ProgressBar does the work.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The library's class extends View and draws the animation named by its indicatorName attribute;
 * this one ignores that attribute.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
