package util;

import android.content.Context;

/**
 * The app hands in its context before the first OtMessageStore.getInstance().
 */
public class ContextHolder {

    private static volatile Context context;

    public static void setContext(Context context) {
        // Only the application context is kept. A null context throws NullPointerException.
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
