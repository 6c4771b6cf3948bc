/*
 * Stand-in for the analytics SDK's tracker, which cannot be had here. It keeps the screen name and,
 * in order, every hit that the app sends, marked with that screen, and logs each one.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String screenName;
    public final List<Map<String, String>> hits = new ArrayList<>();

    /** Sets the screen that the next hits belong to. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&cd", screenName);
        hits.add(hit);
        Log.i("Analytics", hit.toString());
    }
}
