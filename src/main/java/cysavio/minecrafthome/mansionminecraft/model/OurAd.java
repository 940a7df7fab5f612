/*
 * Wraps the list's ad entry for the map page. The binding shows getImage and calls onClick on a
 * tap, which opens the entry's map_url with a view intent and then records the click under the
 * picture's URL.
 */
package cysavio.minecrafthome.mansionminecraft.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cysavio.minecrafthome.mansionminecraft.PreferencesControl;

/**
 * Our own ad on a map's page: its picture is the entry's first picture, a tap opens its link.
 */
public class OurAd {
    private final Context context;
    private final Urls ad;

    public OurAd(Context context, Urls ad) {
        this.context = context;
        this.ad = ad;
    }

    /**
     * Null when the list carries no ad.
     */
    public String getImage() {
        return ad == null ? null : ad.getIm_url().get(0);
    }

    public void onClick(View view) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getMap_url())));
        PreferencesControl.setAdClicked(context, getImage(), true);
    }
}
