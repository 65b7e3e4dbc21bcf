/*
 * Declares how native ad views are tracked: attaching and detaching views, registering clickable,
 * impression and overlay views by name, reporting clicks and touches, and checking, saving and
 * restoring state through a Bundle.
 */
package app.ads.remote;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface NativeAdTracker {

    void attachView(View view);
    void detachView(View view);
    void stopTracking();
    void pauseTracking();

    void notifyShown();
    void notifyHidden();
    void onPause();

    void release();
    boolean isInitialized();
    boolean hasAdView();

    void setClickListener(AdClickListener listener);
    Context getContext();
    View getAdView();

    /**
     * Each map keys views by name and holds them weakly, so a get may return null once the view is
     * collected.
     */
    void setClickableViews(View view, Map<String, WeakReference<View>> views);
    void setImpressionViews(View view, Map<String, WeakReference<View>> clickViews);
    void setOverlayViews(View view, Map<String, WeakReference<View>> clickViews);

    /**
     * Unlike the setters above, this takes the ad view, its named click views and extras in one
     * call.
     */
    void trackView(View adView, Map<String, WeakReference<View>> clickViews, Bundle extras, View ignored);

    void reportClick(View view, String eventName, Bundle extras,
                     Map<String, WeakReference<View>> views, View extra);

    void handleTouch(MotionEvent event);

    View createClickHandler(View.OnClickListener listener, boolean comprehensive);

    void bindAdView(View adView, NativeAdData adData);
    void untrackView(View adView);

    boolean validateState(Bundle extras);

    void saveState(Bundle extras);

    void restoreState(Bundle extras);
}
