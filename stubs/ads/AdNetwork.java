package ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad network SDK: an interstitial shows nothing and is only counted, a rewarded
 * ad reports itself watched at once. No network.
 */
public final class AdNetwork {
    public static int interstitialsShown;

    public static void showInterstitial(Activity activity) {
        interstitialsShown++;
        Log.i("AdNetwork", "interstitial on " + activity.getLocalClassName());
    }

    public static void showRewarded(Activity activity, Runnable onWatched) {
        Log.i("AdNetwork", "rewarded ad on " + activity.getLocalClassName());
        onWatched.run();
    }
}
