/*
 * Stores the application context in a static field when the process starts, before any screen or
 * AppUtils instance needs it.
 */
package biblia.latinoamericana;

import android.app.Application;
import android.content.Context;

/**
 * The Application: keeps its context for the classes that are given none.
 */
public class Bible extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until this runs.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
