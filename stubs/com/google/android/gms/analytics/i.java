/*
 * Stand-in for the analytics SDK's tracker, which cannot be had here. It keeps the screen name and,
 * in order, every hit that the app sends, and logs each one.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class i {
    public String screenName;
    public final List<String> hits = new ArrayList<>();

    /** Sets the screen that the next hits belong to, and sends a screen view. */
    public void f(String screenName) {
        this.screenName = screenName;
        hit("screen " + screenName);
    }

    public void send(String category, String action, String label) {
        hit("event " + screenName + " " + category + "/" + action + "/" + label);
    }

    private void hit(String hit) {
        hits.add(hit);
        Log.i("Analytics", hit);
    }
}
