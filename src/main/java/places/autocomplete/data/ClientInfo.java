/*
 * Describes a calling client (package name, locale, optional account and client name, and two
 * version numbers) as a parcelable value with field-wise equality. writeToParcel emits fields
 * under ids 1 to 4, 6 and 7, and ClientInfoCreator reads the same ids back; id 5 is never written.
 */
package places.autocomplete.data;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import base.internal.ToStringBuilder;
import shared.util.CoroutineHelper;

import java.util.Arrays;
import java.util.Locale;

public final class ClientInfo extends base.internal.parcel.AbstractParcelable {
    public static final Parcelable.Creator<ClientInfo> CREATOR;
    public final String clientPackageName;
    public final String locale;
    public final String accountName;
    public final String gCoreClientName;
    public final int clientVersion;
    public final int apiVersion;

    static {
        // A default instance is built here but not kept.
        new ClientInfo("com.google.android.gms", Locale.getDefault().toString(), null, null, base.ServicesInfo.versionCode, 0);
        CREATOR = new ClientInfoCreator();
    }

    /**
     * Stores the values as given; accountName and gCoreClientName may be null, as the static block
     * passes null for both.
     */
    public ClientInfo(String clientPackageName, String locale, String accountName, String gCoreClientName, int clientVersion, int apiVersion) {
        this.clientPackageName = clientPackageName;
        this.locale = locale;
        this.accountName = accountName;
        this.gCoreClientName = gCoreClientName;
        this.clientVersion = clientVersion;
        this.apiVersion = apiVersion;
    }

    /**
     * Converts the Locale with toString, so Locale.US becomes "en_US", and takes clientVersion
     * from base.ServicesInfo.versionCode rather than from a parameter.
     */
    public ClientInfo(String clientPackageName, Locale locale, String accountName, String gCoreClientName, int apiVersion) {
        this(clientPackageName, locale.toString(), accountName, gCoreClientName, base.ServicesInfo.versionCode, apiVersion);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // These field ids must match the cases in ClientInfoCreator; renumbering only one side
        // makes that value fall back to its default on read.
        int headerPosition = CoroutineHelper.beginHeader(parcel);
        CoroutineHelper.writeString(parcel, 1, this.clientPackageName, false);
        CoroutineHelper.writeString(parcel, 2, this.locale, false);
        CoroutineHelper.writeString(parcel, 3, this.accountName, false);
        CoroutineHelper.writeString(parcel, 4, this.gCoreClientName, false);
        CoroutineHelper.writeInt(parcel, 6, this.clientVersion);
        CoroutineHelper.writeInt(parcel, 7, this.apiVersion);
        CoroutineHelper.finishHeader(parcel, headerPosition);
    }

    /**
     * Compares all six fields. locale and clientPackageName use String.equals and so must be
     * non-null on this instance, while the two nullable strings go through
     * CoroutineHelper.objectsEqual.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ClientInfo)) {
            return false;
        }
        ClientInfo clientInfo = (ClientInfo) obj;
        return this.clientVersion == clientInfo.clientVersion && this.apiVersion == clientInfo.apiVersion && this.locale.equals(clientInfo.locale) && this.clientPackageName.equals(clientInfo.clientPackageName) && CoroutineHelper.objectsEqual(this.accountName, clientInfo.accountName) && CoroutineHelper.objectsEqual(this.gCoreClientName, clientInfo.gCoreClientName);
    }

    /**
     * Hashes the same six fields that equals compares, so equal instances hash alike;
     * Arrays.hashCode accepts the null strings.
     */
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.clientPackageName, this.locale, this.accountName, this.gCoreClientName, Integer.valueOf(this.clientVersion), Integer.valueOf(this.apiVersion)});
    }

    /**
     * Lists only the four string fields; the two version numbers do not appear in the text.
     */
    @Override
    @SuppressLint({"DefaultLocale"})
    public final String toString() {
        ToStringBuilder helper = CoroutineHelper.toStringBuilder(this);
        helper.add("clientPackageName", this.clientPackageName);
        helper.add("locale", this.locale);
        helper.add("accountName", this.accountName);
        helper.add("gCoreClientName", this.gCoreClientName);
        return helper.toString();
    }
}
