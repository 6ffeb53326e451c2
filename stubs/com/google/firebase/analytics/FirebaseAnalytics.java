/*
 * Stand-in for Firebase Analytics, which no registry here serves: it sends no events.
 */
package com.google.firebase.analytics;

import android.os.Bundle;

public final class FirebaseAnalytics {
    public void logEvent(String name, Bundle params) {
    }
}
