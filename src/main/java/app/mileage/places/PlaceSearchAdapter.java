/*
 * Feeds a list adapter that mixes Client and AddressItem rows for a place search. Typing drives
 * SuggestionFilter: performFiltering builds the rows from the clients, addresses and history
 * fields, and publishResults hands them to submitList. Constraints longer than two characters also
 * go into the queries subject, which the constructor debounces and turns into Singles from a
 * PredictionQueryMapper. updatePlaces replaces the addresses from Place results and reruns the
 * filter with the last constraint. Each row's layout id doubles as its view type, and bind
 * attaches click handlers that forward the row's item to the client or address listener.
 */
package app.mileage.places;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;

import app.binding.recycler.BindingListAdapter;
import app.ui.binding.ClientItemBindingBase;
import app.ui.binding.SummaryItemBindingBase;
import app.util2.StringNormalizer;

import com.cubber.tiimeexpress.R;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.lanretor.tiime.model.Client;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PlaceSearchAdapter extends BindingListAdapter<Object, ViewDataBinding> implements Filterable {

    /**
     * Read once per performFiltering run; a null list simply leaves that section out.
     */
    public List<Client> clients;
    public List<AddressItem> addresses;
    /**
     * Appended after everything else on every filter run, whatever the query, and never filtered.
     */
    public List<AddressItem> history;

    /**
     * A single instance is kept so that its remembered query survives between runs and
     * updatePlaces can replay it.
     */
    public final SuggestionFilter suggestionFilter = new SuggestionFilter();
    /**
     * Receives the raw text of constraints longer than two characters; the constructor subscribes
     * the debounced prediction pipeline to it.
     */
    public final PublishSubject<String> queries;

    /**
     * Read when a row is clicked rather than when it is bound, so replacing it affects rows
     * already on screen; null makes client clicks do nothing.
     */
    public Function1<? super Client, Unit> clientClickListener;

    /**
     * Read at click time like clientClickListener; null makes address clicks do nothing.
     */
    public Function1<? super AddressItem, Unit> addressClickListener;

    public final void updatePlaces(List<? extends Place> places) {

        // A null list clears the addresses, so the empty-query view then shows no address rows.
        addresses = places == null ? null : CollectionsKt.map(places, new Function1<Place, AddressItem>() {
            @Override
            public AddressItem invoke(Place place) {

                String address;

                // Avoids repeating the name when the address already starts with it
                // (case-sensitive). Name "Gare" with address "Gare, Paris" gives "Gare, Paris".
                // Name "Café" with address "1 rue X" gives "Café, 1 rue X".
                if (place.getAddress() != null && StringsKt.startsWith(place.getAddress(), place.getName(), false)) {

                    address = String.valueOf(place.getAddress());

                } else {

                    address = new StringBuilder().append(place.getName().toString()).append(", ").append(place.getAddress()).toString();
                }

                // placeId may be null, since the constructor checks only name and address.
                return new AddressItem(place.getName().toString(), address, place.getId());
            }
        });

        // Replays the last constraint so the new addresses show without further typing;
        // Filter.filter runs asynchronously, so the list updates a moment later.
        suggestionFilter.filter(suggestionFilter.query);
    }

    /**
     * Builds the suggestions: the first three addresses when the query is empty, then the clients
     * (all of them, or those matching the query), then the history.
     * Queries longer than two characters are also sent to the place search.
     */
    final class SuggestionFilter extends Filter {

        /**
         * Last constraint, used to run the filter again when new data arrives.
         */
        public CharSequence query;

        public SuggestionFilter() {
        }

        @Override
        public final void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread with the list built by performFiltering; null
            // results submit a null list.
            submitList(results == null ? null : (List) results.values);
        }

        @Override
        public final FilterResults performFiltering(CharSequence constraint) {

            // Stored on the filter's worker thread before building, so updatePlaces can replay the
            // same constraint later.
            this.query = constraint;

            FilterResults results = new FilterResults();
            List values = new ArrayList();
            // Both fields are read once into locals, so one run works with the same lists even if
            // the fields are reassigned during it.
            List filteredClients = clients;
            List filteredAddresses = addresses;

            boolean isEmpty;

            // Null and zero-length constraints both count as empty.
            if (constraint != null && constraint.length() != 0) {

                isEmpty = false;

            } else {

                isEmpty = true;
            }

            if (isEmpty && filteredAddresses != null) {

                // Only an empty query shows addresses, and then at most the first three lead the
                // list. For example, 5 addresses, 2 clients and 1 history item give 3 + 2 + 1 = 6
                // rows.
                values.addAll(CollectionsKt.take(filteredAddresses, 3));
            }

            if (filteredClients != null) {

                if (constraint != null && constraint.length() != 0) {

                    isEmpty = false;

                } else {

                    isEmpty = true;
                }

                if (isEmpty) {

                    // An empty query lists every client unfiltered.
                    values.addAll((Collection)filteredClients);

                } else {

                    Sequence clientSequence = CollectionsKt.asSequence((Iterable)filteredClients);

                    StringNormalizer normalizer = StringNormalizer.INSTANCE;
                    // Normalized by the same normalizer ClientMatcher applies to client fields, so
                    // both sides compare in one form; matching is still case-sensitive.
                    String normalizedQuery = normalizer.normalize(constraint);

                    Sequence matches;

                    // If normalization yields null or an empty string, no clients are added, even
                    // though the raw constraint was non-empty.
                    if (normalizedQuery != null) {

                        if (normalizedQuery.length() == 0) {

                            isEmpty = true;

                        } else {

                            isEmpty = false;
                        }

                        if (!isEmpty) {

                            // The sequence is lazy; addAll drives it, calling ClientMatcher once
                            // per client.
                            matches = SequencesKt.filter(clientSequence, new ClientMatcher(normalizedQuery));

                            CollectionsKt.addAll((Collection)values, matches);

                        } else {

                            matches = SequencesKt.emptySequence();

                            CollectionsKt.addAll((Collection)values, matches);
                        }

                    } else {

                        matches = SequencesKt.emptySequence();
                        CollectionsKt.addAll((Collection)values, matches);
                    }
                }
            }

            // Only constraints of three or more characters reach the place search. For example,
            // "ab" is matched locally only, while "abc" is also sent. The raw, unnormalized text
            // is emitted.
            if (constraint != null && constraint.length() > 2) {

                queries.onNext(constraint.toString());
            }

            if (history != null) {

                values.addAll(history);
            }

            // The count mirrors the size of the combined list.
            results.count = values.size();
            results.values = values;
            return results;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The layout resource id serves as the view type, so createBinding can inflate it
        // directly; an item that is neither a Client nor an AddressItem gets 0.
        Object item = this.getItem(position);
        return item instanceof Client ? R.layout.mileage_hint_client_item : (item instanceof AddressItem ? R.layout.mileage_hint_address_item : 0);
    }

    @Override
    public ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup parent, int viewType) {

        // DataBindingUtil.inflate returns null for a layout without data binding; that case ends
        // in a NullPointerException here rather than a null return.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        if (binding == null) {
            Intrinsics.throwNpe();
        }
        return binding;

    }

    @Override
    public void bind(ViewDataBinding binding, Object item) {

        // The item cast follows the binding class, so a binding paired with the other item type
        // would throw ClassCastException.
        if (binding instanceof ClientItemBindingBase) {

            ((ClientItemBindingBase)binding).setClient((Client)item);
            // A fresh listener is set on every bind, replacing the one left by the row's previous
            // item.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {

                    Function1 clickListener = clientClickListener;
                    if (clickListener != null) {

                        clickListener.invoke(item);
                    }

                }

            });

        } else if (binding instanceof SummaryItemBindingBase) {

            ((SummaryItemBindingBase)binding).setSummaryItem((AddressItem)item);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {

                    Function1 clickListener = addressClickListener;

                    if (clickListener != null) {

                        clickListener.invoke(item);
                    }

                }

            });

        }

    }

    /**
     * These static accessors expose the adapter's fields, given an adapter instance, to code
     * outside the class.
     */
    public static final List getHistory(PlaceSearchAdapter adapter) {
        return adapter.history;
    }

    public static final void setHistory(PlaceSearchAdapter adapter, List history) {
        adapter.history = history;
    }

    public static final List getClients(PlaceSearchAdapter adapter) {
        return adapter.clients;
    }


    public static final List getAddresses(PlaceSearchAdapter adapter) {
        return adapter.addresses;
    }

    public static final SuggestionFilter getSuggestionFilter(PlaceSearchAdapter adapter) {
        return adapter.suggestionFilter;
    }

    public static final PublishSubject getQueries(PlaceSearchAdapter adapter) {
        return adapter.queries;
    }


    @Override
    public Filter getFilter() {

        // Returns the same SuggestionFilter each time, so the constraint it remembers is shared
        // with updatePlaces.
        return (Filter)this.suggestionFilter;
    }

    /**
     * Value type for an address row: name and address must be non-null, while placeId may be null.
     */
    public static final class AddressItem {

        public String name;
        public String address;
        public String placeId;

        public AddressItem(String name, String address, String placeId) {

            Intrinsics.checkParameterIsNotNull(name, "name");

            Intrinsics.checkParameterIsNotNull(address, "address");

            this.name = name;
            this.address = address;
            this.placeId = placeId;
        }

        public final String getAddress() {
            return address;
        }

        public final String getName() {
            return name;
        }

        @Override
        public boolean equals(Object other) {

            if (this != other) {

                if (other instanceof AddressItem) {

                    AddressItem item = (AddressItem)other;

                    // Two items are equal when name, address and placeId all match, with null
                    // equal to null; ItemDiffCallback.areItemsTheSame relies on this.
                    if (Intrinsics.areEqual((Object)this.name, (Object)item.name) && Intrinsics.areEqual((Object)this.address, (Object)item.address) && Intrinsics.areEqual((Object)this.placeId, (Object)item.placeId)) {

                        return true;
                    }
                }

                return false;

            } else {

                return true;
            }
        }

        @Override
        public int hashCode() {

            String value = this.name;

            // The fields are folded as (h(name) * 31 + h(address)) * 31 + h(placeId), with 0 for
            // null. For example, hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026.
            int result = (value != null ? value.hashCode() : 0) * 31;

            value = this.address;

            result = (result + (value != null ? value.hashCode() : 0)) * 31;
            value = this.placeId;

            result += value != null ? value.hashCode() : 0;

            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();

            return builder.append("AddressItem(name=").append(this.name).append(", address=").append(this.address).append(", placeId=").append(this.placeId).append(")").toString();
        }
    }

    public static final class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {

        public static final ItemDiffCallback INSTANCE;

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            // Identity for diffing is plain equality, which for AddressItem means all three fields
            // match.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
            Intrinsics.checkParameterIsNotNull(newItem, "newItem");
            // Contents count as unchanged only for two Clients with the same id. Any AddressItem
            // pair returns false, so DiffUtil treats matched address rows as changed and rebinds
            // them.
            return oldItem instanceof Client && newItem instanceof Client && ((Client)oldItem).getId() == ((Client)newItem).getId();
        }

        public ItemDiffCallback() {
        }

        static {

            // The callback holds no state, so one shared instance is created once.
            ItemDiffCallback instance = new ItemDiffCallback();
            INSTANCE = instance;
        }
    }

    public PlaceSearchAdapter(GeoDataClient client) {

        // The shared diff callback is handed to the base adapter for its list updates.
        super(ItemDiffCallback.INSTANCE);

        Intrinsics.checkParameterIsNotNull(client, "client");

        PublishSubject<String> subject = PublishSubject.create();

        Intrinsics.checkExpressionValueIsNotNull(subject, "PublishSubject.create<String>()");

        this.queries = subject;
        // Predictions are restricted to country code FR and to the type filter value given to the
        // builder.
        AutocompleteFilter autocompleteFilter = (new AutocompleteFilter.Builder()).setTypeFilter(34).setCountry("FR").build();

        // A query passes only after 500 ms without a newer one, and a repeat of the previous query
        // is dropped. For example, "abc" followed by "abcd" within half a second sends only
        // "abcd".
        Observable<String> debouncedQueries = this.queries.debounce(500L, TimeUnit.MILLISECONDS).distinctUntilChanged();

        Function mapper = new PredictionQueryMapper(client, autocompleteFilter);

        // switchMapSingle disposes the pending Single when a newer query arrives, so only the
        // latest query's result reaches SuggestionsConsumer.
        debouncedQueries.switchMapSingle(mapper).subscribe((Consumer)(new SuggestionsConsumer(this)));
    }
}
