/*
 * Application class that runs process-wide setup once, before any activity. It sets up the Stetho
 * debugging bridge, money digit masking from the demo_mode preference, the security provider
 * update, Crashlytics crash reporting and the notification channels.
 */
package com.lanretor.tiime.app;

import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.lanretor.tiime.fcm.NotificationService;
import app.ui.helpers.MoneyFormats;

import io.fabric.sdk.android.Fabric;

public class TiimeApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        Stetho.initializeWithDefaults(this);

        // demo_mode defaults to false, so digits are masked only once that preference has been
        // turned on.
        MoneyFormats.setMaskDigits(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("demo_mode", false));

        try {
            // A failure to update the security provider is only logged, and startup goes on.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Log.e(TiimeApp.class.getSimpleName(), "Failed to install Security Provider", e);
        }

        Fabric.with(this, new Crashlytics());

        NotificationService.createNotificationChannels(this);
    }

}
