/*
 * Reads one prediction row of a DataHolder as a PlacePrediction, taking the place id, the
 * description and its matched ranges from named columns.
 */
package places.autocomplete.data;

import android.text.style.CharacterStyle;

import shared.util.CoroutineHelper;

import com.google.android.gms.common.data.DataHolder;

import places.autocomplete.PlacePrediction;

import java.util.Collections;

public final class AutocompletePredictionRef extends ParcelableDataBufferRef implements PlacePrediction {
    public final String getPlaceId() {
        return getString2("ap_place_id", null);
    }

    /**
     * A missing description becomes an empty string, and a missing or unparsable range column
     * becomes an empty list, before both go to highlightMatches with the style.
     */
    public final CharSequence getFormattedDescription(CharacterStyle style) {
        return CoroutineHelper.highlightMatches(getString2("ap_description", ""), getParcelableList("ap_matched_subscriptions", Range.CREATOR, Collections.emptyList()), style);
    }

    public AutocompletePredictionRef(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }
}
