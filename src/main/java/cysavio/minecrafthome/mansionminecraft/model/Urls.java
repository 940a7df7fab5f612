/*
 * Gson target for one entry of the list JSON, so the field names must match the JSON keys.
 * prime_ob comes from its field initializer, which runs because Gson uses the no-argument
 * constructor.
 */
package cysavio.minecrafthome.mansionminecraft.model;

import android.databinding.ObservableBoolean;

import java.io.Serializable;
import java.util.List;

/**
 * One map of the list JSON. The list's own ad entry uses the same shape: its first picture and,
 * in map_url, the link it opens.
 */
public class Urls implements Serializable {
    /**
     * Renaming any of these breaks parsing, since Gson matches them to JSON keys by name.
     */
    private String title, desc, desc_ru, map_url;
    /**
     * Picture URLs; the first serves as the row picture and as the ad picture.
     */
    private List<String> im_url;
    // Set in the JSON for a map that must be unlocked before it can be installed.
    private boolean prime;
    // Starts as prime unless the unlock was stored; ViewModel takes this same instance.
    public ObservableBoolean prime_ob = new ObservableBoolean(false);

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Never null: a map without Russian text gives "".
     */
    public String getDesc_ru() {
        return desc_ru == null ? "" : desc_ru;
    }

    public String getMap_url() {
        return map_url;
    }

    public List<String> getIm_url() {
        return im_url;
    }

    public boolean isPrime() {
        return prime;
    }
}
