/*
 * Callback for scroll progress: a start signal, state changes that carry colour state, and scroll
 * actions.
 */
package app.dialog;

import app.fastscroll.ColorState;

import com.vivo.widgetweather.utils.FfpmUtils;

/**
 * Told when a scroll starts, when its state changes and when a scroll action runs.
 */
public interface ScrollStateListener {
    void onScrollStart();

    void onScrollStateChanged(ColorState colorState);

    void onScrollAction(FfpmUtils ffpmUtils);
}
