package com.mivorio.dev648448.app735919;

import android.app.Application;

/**
 * The app's Application; it lets code without a Context reach the running application.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
