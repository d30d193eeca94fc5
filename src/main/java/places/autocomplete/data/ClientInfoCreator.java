/*
 * Rebuilds a ClientInfo from a Parcel written by ClientInfo.writeToParcel by matching each field
 * header to its id.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;

import shared.util.CoroutineHelper;

public final class ClientInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int dataEnd = CoroutineHelper.validateHeader(parcel);
        // Fields absent from the parcel keep these defaults, 0 for the two versions and null for
        // the four strings, and reach the six-argument constructor as they are.
        int clientVersion = 0;
        int apiVersion = 0;
        String gCoreClientName = null;
        String accountName = null;
        String locale = null;
        String clientPackageName = null;
        while (parcel.dataPosition() < dataEnd) {
            int header = parcel.readInt();
            // The low 16 bits of the header give the field id. Id 5, which ClientInfo never
            // writes, would fall to the default branch and be skipped like any other unknown id.
            switch (65535 & header) {
                case 1:
                    clientPackageName = CoroutineHelper.readString(parcel, header);
                    break;
                case 2:
                    locale = CoroutineHelper.readString(parcel, header);
                    break;
                case 3:
                    accountName = CoroutineHelper.readString(parcel, header);
                    break;
                case 4:
                    gCoreClientName = CoroutineHelper.readString(parcel, header);
                    break;
                case 6:
                    clientVersion = CoroutineHelper.readInt(parcel, header);
                    break;
                case 7:
                    apiVersion = CoroutineHelper.readInt(parcel, header);
                    break;
                default:
                    CoroutineHelper.skipField(parcel, header);
                    break;
            }
        }
        CoroutineHelper.ensureAtEnd(parcel, dataEnd);
        return new ClientInfo(clientPackageName, locale, accountName, gCoreClientName, clientVersion, apiVersion);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ClientInfo[i];
    }
}
