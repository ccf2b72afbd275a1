package crypto;

import android.content.Context;
import android.content.SharedPreferences;

import util.ContextHolder;

import java.util.UUID;

public class KeyProvider {

    /**
     * A random seed made on first use and kept in the app's preferences, so rows stored before a
     * restart still decrypt after it.
     */
    public static synchronized String getSeed() {
        SharedPreferences prefs = ContextHolder.getContext().getSharedPreferences("othbpubsub", Context.MODE_PRIVATE);
        String seed = prefs.getString("seed", null);
        if (seed == null) {
            seed = UUID.randomUUID().toString();
            // commit() writes synchronously, and the method is synchronized, so two first callers
            // cannot store different seeds.
            prefs.edit().putString("seed", seed).commit();
        }
        return seed;
    }
}
