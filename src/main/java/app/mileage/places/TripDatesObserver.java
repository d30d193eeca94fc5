/*
 * Shows a trip request. It binds the request, then writes its trip dates, formatted with the
 * format from CoroutineHelper.createDateFormat, into the dates field, one per line. A null request
 * or null date list leaves the field with empty text.
 */
package app.mileage.places;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.MileageAllowanceRequest;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import shared.util.CoroutineHelper;

public final class TripDatesObserver<T>
		implements Observer {
	public final MileageActivity activity;
	
	public TripDatesObserver(MileageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(final Object o) {
		final MileageAllowanceRequest request = (MileageAllowanceRequest) o;
		MileageActivity.getBinding(activity).setRequest(request);
		// A new format is created on every update.
		final DateFormat df = CoroutineHelper.createDateFormat();
		final TextView datesField = MileageActivity.getBinding(activity).dates;
		Intrinsics.checkExpressionValueIsNotNull(datesField, "binding.dates");
		Iterable list;
		if (request != null) {
			list = request.getTripDates();
		}
		else {
			list = null;
		}
		Collection<String> formattedDates = null;
		if (list != null) {
			// The initial capacity is the list's size when it is a Collection, and 10 otherwise.
			formattedDates = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
			Iterator<Date> iterator = list.iterator();
			while (iterator.hasNext()) {
				formattedDates.add(df.format(iterator.next()));
			}
		}
		// No dates to join then, so the field is emptied.
		if (formattedDates == null) {
			formattedDates = new ArrayList<>();
		}
		// Two dates give two formatted lines joined by a newline, with no trailing newline.
		datesField.setText(TextUtils.join("\n", formattedDates));
	}
}
