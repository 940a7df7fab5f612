/*
 * Application subclass built on MultiDexApplication that starts the Flurry analytics agent once
 * when the process is created.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.support.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // init Flurry
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    }
}
