/*
 * Gson target for the map list body; either field stays null when its key is missing from the
 * JSON.
 */
package cysavio.minecrafthome.mansionminecraft.model;

import java.util.List;

/**
 * The map list JSON: the maps and the list's own ad entry.
 */
public class Model {
    private List<Urls> urls;
    private Urls ad;

    public List<Urls> getUrls() {
        return urls;
    }

    public Urls getAd() {
        return ad;
    }
}
