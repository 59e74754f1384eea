/*
 * Stand-in for ActiveAndroid (served by no registry): the application class named in the manifest,
 * which opens the database when the app starts.
 */
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
