/*
 * Fetches the map list JSON on a worker thread. Back on the UI thread it stores the parsed model,
 * marks which locked maps are still locked and adds the list fragment to R.id.cont. The fragments
 * read the shared model and the ad entry through getModel and getCustomAd, and they call back into
 * the show-ad methods. Unlocks go through showAdOnVIP, which flips a map's prime_ob and stores the
 * unlock under its map_url, so the next launch keeps it.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.Gson;

import ads.AdNetwork;
import cysavio.minecrafthome.mansionminecraft.model.Model;
import cysavio.minecrafthome.mansionminecraft.model.Urls;
import cysavio.minecrafthome.mansionminecraft.utils.Utils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The launcher: loads the map list from the map server off the UI thread, then shows ListFragment.
 */
public class ScrollingActivity extends AppCompatActivity {
    /**
     * Stays null until showList runs, and stays null for good when loading failed.
     */
    private Model model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Loads only on a first start, because on a recreation the fragment manager restores the
        // fragment it already holds and loading again would add a second one.
        if (savedInstanceState == null) {
            // The blocking OkHttp call can't run on the UI thread, while the toast and the
            // fragment transaction must, hence the hop back through runOnUiThread.
            new Thread(() -> {
                Model loaded = loadModel();
                runOnUiThread(() -> showList(loaded));
            }).start();
        }
    }

    /**
     * Null when the server can't be reached or answers with anything but a list.
     */
    private static Model loadModel() {
        Request request = new Request.Builder().url(Utils.mapsUrl()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Gson fills Model from the body by field name. Try-with-resources closes the response
            // either way, and the catch turns both I/O and parse errors into null.
            return response.isSuccessful() ? new Gson().fromJson(response.body().charStream(), Model.class) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void showList(Model loaded) {
        model = loaded;
        if (model == null) {
            Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_LONG).show();
        } else {
            // A locked map stays locked until its unlock was stored by showAdOnVIP.
            for (Urls urls : model.getUrls()) {
                // Example: a map with prime true and no stored flag under its map_url shows as
                // locked. Two maps that share one map_url also share one unlock.
                urls.prime_ob.set(urls.isPrime() && !PreferencesControl.getBoolean(this, urls.getMap_url()));
            }
        }
        // The fragment is added on failure too, so the list fragment must cope with a null model.
        getSupportFragmentManager().beginTransaction().add(R.id.cont, new ListFragment()).commit();
    }

    public Model getModel() {
        return model;
    }

    public Urls getCustomAd() {
        // Null before the load ends, when the load failed, or when the JSON has no ad entry.
        return model == null ? null : model.getAd();
    }

    public void showAdOnImage() {
        AdNetwork.showInterstitial(this);
    }

    public void showAdOnInstall() {
        AdNetwork.showInterstitial(this);
    }

    /**
     * A watched rewarded ad unlocks the map for good.
     */
    public void showAdOnVIP(Urls urls) {
        AdNetwork.showRewarded(this, () -> {
            // Cleared before the unlock is stored, so the bound page and button change at once
            // through the observable.
            urls.prime_ob.set(false);
            PreferencesControl.putBoolean(this, urls.getMap_url(), true);
        });
    }
}
