package app.mileage.places;

import android.text.style.CharacterStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public final class PredictionsSuccessListener<TResult>
		implements c.e.a.a.n.e_2 {
	public final d.b.n emitter;
	
	public PredictionsSuccessListener(d.b.n emitter) {
		this.emitter = emitter;
	}
	
	@Override
	public void a(final Object o) {
		final c.e.a.a.i.a.c_2 buffer = (c.e.a.a.i.a.c_2) o;
		final d.b.n emitter = this.emitter;
		e.d.b.h_2.a(buffer, "b");
		final Collection collection = new ArrayList(d.b.h.a_2.a(buffer, 10));
		final Iterator<c.e.a.a.i.a.a_2> iterator = buffer.iterator();
		while (iterator.hasNext()) {
			final c.e.a.a.i.a.a_2 autocompletePrediction = iterator.next();
			final c.e.a.a.i.a.a.v p = (c.e.a.a.i.a.a.v) autocompletePrediction;
			// The second argument reuses the same key with the _matched suffix and falls back to
			// an empty list.
			final String value = b.B.Q.a(p.a("ap_primary_text", ""), p.a("ap_primary_text_matched", c.e.a.a.i.a.a.u.CREATOR, Collections.emptyList()), null).toString();
			final String value2 = p.a((CharacterStyle) null).toString();
			e.d.b.h_2.a(autocompletePrediction, "it");
			final String placeId = p.a();
			collection.add(new PlaceSearchAdapter.AddressItem(value, value2, placeId));
		}
		((d.b.e.e.e.a_2.a_3) emitter).a(collection);
		buffer.a();
	}
}
