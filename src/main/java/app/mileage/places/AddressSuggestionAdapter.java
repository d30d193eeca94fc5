/*
 * Builds the dropdown rows for an address autocomplete input from several sources: place results
 * passed to setPlaces, client addresses passed to setClients, one typed or default address, and
 * pinned rows. SuggestionFilter rebuilds the list from these fields in performFiltering and swaps
 * it in through publishResults. Each setter re-runs the filter with the last constraint, so the
 * list follows the newest data. Constraints longer than two characters also go to querySubject,
 * which the constructor turns into debounced place prediction requests. While loading, only the
 * current location row is disabled.
 */
package app.mileage.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cubber.tiimeexpress.R;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.lanretor.tiime.model.Client;

import app.binding.BaseListAdapter;
import app.util2.StringNormalizer;
import io.reactivex.subjects.PublishSubject;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class AddressSuggestionAdapter extends BaseListAdapter<AddressSuggestionAdapter.AddressItem> implements Filterable {

    /**
     * Appended after all other rows, and only while the constraint is longer than two characters;
     * the static setPinnedSuggestions also writes it.
     */
    public List<AddressItem> pinnedSuggestions;

    /**
     * Filled by setClients; while null, no client rows are shown.
     */
    public List<AddressItem> clientSuggestions;

    /**
     * Placeholder row drawn with the current location string. Code matches it by identity (==), so
     * another AddressItem with an empty address and a null placeId is equal to it but is not
     * treated as this row.
     */
    public final AddressItem currentLocationItem = new AddressItem("", null);

    /**
     * Filled by setPlaces. While null, the current location row is shown instead. Once set, only
     * its first three entries appear, and only for an empty constraint.
     */
    public List<AddressItem> placeSuggestions;

    public boolean loading;

    public final SuggestionFilter suggestionFilter = new SuggestionFilter();

    final class SuggestionFilter extends Filter {

        /**
         * Last constraint passed to performFiltering, reused by the setters so a data change
         * refilters with what was last typed; null before the first filtering.
         */
        public CharSequence constraint;

        @Override
        public CharSequence convertResultToString(Object item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            if (currentLocationItem == item) {
                return null;
            } else if (item instanceof AddressItem) {
                return ((AddressItem) item).address;
            } else {
                return super.convertResultToString(item);
            }
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            this.constraint = constraint;

            FilterResults filterResults = new FilterResults();
            List<AddressItem> items = new ArrayList<>();

            List<AddressItem> placeSuggestions = AddressSuggestionAdapter.this.placeSuggestions;
            if (placeSuggestions == null) {
                items.add(currentLocationItem);
            }

            if (placeSuggestions != null && (constraint == null || constraint.length() == 0)) {
                items.addAll(CollectionsKt.take(placeSuggestions, 3));
            }

            AddressItem typedItem = typedAddress;
            if (typedItem != null) {
                items.add(typedItem);
            }

            List<AddressItem> clientSuggestions = AddressSuggestionAdapter.this.clientSuggestions;
            if (!(constraint == null || constraint.length() == 0) && clientSuggestions != null) {
                Sequence<AddressItem> clientSequence = CollectionsKt.asSequence(clientSuggestions);
                // Client rows are matched against the constraint with diacritics stripped by
                // StringNormalizer; an empty normalised query adds no client rows.
                String query = StringNormalizer.removeDiacritics(constraint);
                CollectionsKt.addAll(items, query != null && query.length() != 0
                    ? SequencesKt.filter(clientSequence, new AddressMatcher(query))
                    : SequencesKt.<AddressItem>emptySequence());
            }

            // Only constraints of three or more characters, such as "Lyo" but not "Ly", are sent
            // for predictions and unlock the pinned rows.
            if (constraint != null && constraint.length() > 2) {
                querySubject.onNext(constraint.toString());
                if (pinnedSuggestions != null) {
                    List<AddressItem> mutableList = AddressSuggestionAdapter.this.pinnedSuggestions;
                    if (mutableList == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    items.addAll(mutableList);
                }
            }

            filterResults.count = items.size();
            filterResults.values = items;
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults filterResults) {
            List<AddressItem> items = filterResults != null ? (List) filterResults.values : null;
            AddressSuggestionAdapter.this.items = items;
            notifyDataSetChanged();
        }

        public SuggestionFilter() { }
    }

    @Override
    public void bindItem(View view, AddressItem o) {
        AddressItem item = (AddressItem) o;
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(item, "item");
        TextView textView = view.findViewById(android.R.id.text1);
        if (currentLocationItem == item) {
            textView.setText(R.string.current_location);
        } else {
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv");
            textView.setText(suggestionFilter.convertResultToString(item));
        }
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int type) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext())
            .inflate(com.facebook.stetho.R.layout.support_simple_spinner_dropdown_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare\u2026down_item, parent, false)");
        return view;
    }

    /**
     * Turns place results into rows carrying the place id, then refilters. The label is the
     * address alone when it already contains the name (case-sensitive), otherwise the name, a
     * comma, then the address. Name "Cafe Rouge" with address "12 Rue X, Paris" gives "Cafe Rouge,
     * 12 Rue X, Paris", while name "Paris" with address "Paris, France" gives "Paris, France". A
     * null list clears the place rows and brings back the current location row.
     */
    public final void setPlaces(List<? extends Place> places) {
        ArrayList<AddressItem> items = null;

        if (places != null) {
            items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(places, 10));
            for (Place place : places) {
                Intrinsics.checkParameterIsNotNull(place, "place");

                String sPlaceLabel;
                CharSequence secondaryText = place.getAddress();
                boolean containsName = false;
                if (secondaryText != null) {
                    CharSequence name = place.getName();
                    Intrinsics.checkExpressionValueIsNotNull(name, "place.name");
                    containsName = StringsKt.contains(secondaryText, name, false);
                }
                if (containsName) {
                    sPlaceLabel = String.valueOf(place.getAddress());
                } else {
                    StringBuilder builder = new StringBuilder()
                        .append(place.getName().toString())
                        .append(", ")
                        .append(place.getAddress());
                    sPlaceLabel = builder.toString();
                }

                String placeId = place.getId();
                items.add(new AddressItem(sPlaceLabel, placeId));
            }
        }

        placeSuggestions = items;

        suggestionFilter.filter(suggestionFilter.constraint);
    }

    /**
     * Makes one row per client whose directions address is non-null and not blank, labelled as the
     * name, a comma, then the address, with no place id. A null list clears the client rows.
     */
    public final void setClients(List<Client> clients) {
        ArrayList<AddressItem> items;

        if (clients != null) {
            ArrayList<Client> validClients = new ArrayList<>();
            Iterator<Client> iterator = clients.iterator();

            // Keep only clients that have a usable directions address
            while (iterator.hasNext()) {
                Client client = iterator.next();
                String addressFieldValue = client.getDirectionsAddress();
                if (addressFieldValue != null && !StringsKt.isBlank(addressFieldValue)) {
                    validClients.add(client);
                }
            }

            items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(validClients, 10));
            for (Client client : validClients) {
                items.add(new AddressItem(client.getName() + ", " + client.getDirectionsAddress(), null));
            }
        } else {
            items = null;
        }

        clientSuggestions = items;

        suggestionFilter.filter(suggestionFilter.constraint);
    }

    // setClients under the name the clients observer uses
    public final void setClientSuggestions(List<Client> clients) {
        setClients(clients);
    }

    public AddressItem typedAddress;

    /**
     * Sets the single typed row, which sits right after the place rows whatever the constraint;
     * null removes it.
     */
    public final void setTypedAddress(String address) {
        if (address != null) {
            typedAddress = new AddressItem(address, null);
        } else {
            typedAddress = null;
        }

        suggestionFilter.filter(suggestionFilter.constraint);
    }

    /**
     * Fed by performFiltering; consumed only by the chain built in the constructor.
     */
    public final PublishSubject<String> querySubject;

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is rebuilt.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        boolean enabled;
        if ((AddressItem) getItem(position) != currentLocationItem || !loading) {
            enabled = true;
        } else {
            enabled = false;
        }

        return enabled;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !loading;
    }

    @Override
    public Filter getFilter() {
        return suggestionFilter;
    }

    /**
     * Wires the prediction pipeline once per adapter. A query is sent after 500 ms with no newer
     * one, and repeats of the previous query are dropped. switchMapSingle abandons a pending
     * request when a new query starts, so typing "Lyo" then "Lyon" within 500 ms queries only
     * "Lyon". Results go to a PredictionsConsumer holding this adapter.
     */
    public AddressSuggestionAdapter(Context context, GeoDataClient client) {
        super(context);
        Intrinsics.checkParameterIsNotNull(client, "client");

        PublishSubject<String> subject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "PublishSubject.create<String>()");
        querySubject = subject;

        // Predictions are restricted to the country code FR.
        AutocompleteFilter filter = new AutocompleteFilter.Builder()
            .setTypeFilter(2)
            .setCountry("FR")
            .build();

        subject.debounce(500L, TimeUnit.MILLISECONDS).distinctUntilChanged().switchMapSingle(new PredictionQueryMapper2(client, filter))
            .subscribe(new PredictionsConsumer(this));
    }

    public static final List getPinnedSuggestions(AddressSuggestionAdapter adapter) {
        return adapter.pinnedSuggestions;
    }

    public static final void setPinnedSuggestions(AddressSuggestionAdapter adapter, List suggestions) {
        adapter.pinnedSuggestions = suggestions;
    }

    public static final List getClientSuggestions(AddressSuggestionAdapter adapter) {
        return adapter.clientSuggestions;
    }

    public static final AddressItem getCurrentLocationItem(AddressSuggestionAdapter adapter) {
        return adapter.currentLocationItem;
    }

    public static final List getPlaceSuggestions(AddressSuggestionAdapter adapter) {
        return adapter.placeSuggestions;
    }

    public static final SuggestionFilter getSuggestionFilter(AddressSuggestionAdapter adapter) {
        return adapter.suggestionFilter;
    }

    public static final AddressItem getTypedAddress(AddressSuggestionAdapter adapter) {
        return adapter.typedAddress;
    }

    public static final PublishSubject getQuerySubject(AddressSuggestionAdapter adapter) {
        return adapter.querySubject;
    }

    /**
     * A place prediction, as the prediction callbacks name it: its full text is the address.
     */
    public static final class Suggestion extends AddressItem {
        public Suggestion(String description, String placeId) {
            super(description, placeId);
        }
    }

    public static class AddressItem {

        public String address;

        public String placeId;

        /**
         * Value equality on address and placeId, both null-tolerant; hashCode combines the same
         * two fields as 31 times the address hash plus the place id hash, with 0 for null.
         */
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof AddressItem) {
                    AddressItem otherItem = (AddressItem) other;
                    return Intrinsics.areEqual((Object) address, (Object) otherItem.address)
                        && Intrinsics.areEqual((Object) placeId, (Object) otherItem.placeId);
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            int addressHash = address != null ? address.hashCode() : 0;
            String placeIdValue = placeId;
            return addressHash * 31 + (placeIdValue != null ? placeIdValue.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Item(address=" + address + ", placeId=" + placeId + ")";
        }

        public AddressItem(String address, String placeId) {
            Intrinsics.checkParameterIsNotNull(address, "address");
            this.address = address;
            this.placeId = placeId;
        }
    }

}
