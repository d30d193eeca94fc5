// Stand-in for Fabric's SDK entry point (io.fabric.sdk.android), which no registry serves: the app
// only hands it its crash-reporting kit at start-up, and here nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Crashlytics... kits) {
    }
}
