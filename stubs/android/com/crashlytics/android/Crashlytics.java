// Stand-in for the Crashlytics crash-reporting kit, which no registry serves: the app only creates
// it and hands it to Fabric at start-up.
package com.crashlytics.android;

public class Crashlytics {
}
