/*
 * Static helpers for the app: where the map list lives, asynchronous picture loading with Picasso,
 * and unpacking a downloaded map into the game's worlds folder on external storage.
 */
package cysavio.minecrafthome.mansionminecraft.utils;

import android.os.Environment;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okio.BufferedSink;
import okio.Okio;

public class Utils {

    /**
     * The map list's address: the system property maps.url, else the map server on this machine.
     */
    public static String mapsUrl() {
        // Read on every call, so a property set at run time, as the tests do, takes effect at
        // once.
        return System.getProperty("maps.url", "http://127.0.0.1:8080/maps.json");
    }

    public static void loadImage(ImageView view, String url) {
        Picasso.with(view.getContext()).load(url).into(view);
    }

    /**
     * Unpacks a map zip into the game's worlds folder. True when every entry was written.
     */
    public static boolean unzip(InputStream inputStream) {
        File dir = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
        try (ZipInputStream zip = new ZipInputStream(inputStream)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip may list a file without its folder, so the parent folders are made for
                // each file; an existing file is overwritten.
                file.getParentFile().mkdirs();
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    // Reading the zip stream stops at the end of the current entry, so this copies
                    // just one file.
                    sink.writeAll(Okio.source(zip));
                }
            }
            return true;
        } catch (IOException e) {
            // Entries written before the failure stay on disk.
            return false;
        }
    }
}
