/*
 * Stand-in for Google Analytics, which no registry here serves: it sends no events.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> params) {
    }
}
