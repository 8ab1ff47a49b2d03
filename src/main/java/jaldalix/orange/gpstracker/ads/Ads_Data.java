/*
 * Keeps two int flags in a private SharedPreferences file, each reading 0 until it is written.
 * Setters use apply(), which updates the in-memory copy at once and writes to disk in the
 * background, so a get right after a set already returns the new value.
 */
package jaldalix.orange.gpstracker.ads;

import android.content.Context;
import android.content.SharedPreferences;

/** Flags the start flow keeps between runs: whether permissions were asked, and the sign-in. */
public class Ads_Data {
    private static final String PREFS = "ads_data";
    /**
     * StartFlowTest expects this to be 1 after the permission screen has its answer.
     */
    private static final String PER = "per";
    private static final String PERMISSION = "permission";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getPer(Context context) {
        return prefs(context).getInt(PER, 0);
    }

    public static void setPer(Context context, int per) {
        prefs(context).edit().putInt(PER, per).apply();
    }

    public static int getPermission(Context context) {
        return prefs(context).getInt(PERMISSION, 0);
    }

    public static void setPermission(Context context, int permission) {
        prefs(context).edit().putInt(PERMISSION, permission).apply();
    }
}
