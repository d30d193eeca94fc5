/*
 * Wires an AutoCompleteTextView to the company's clients and tracks which client the text stands
 * for. The constructor installs the adapter and registers this helper for picks and edits. On its
 * first run the filter fetches the client list, caches it in clients, and then matches names. The
 * field client holds the current choice: a pick sets it and tells the listener, setClient sets it
 * silently, and an edit that makes the text differ from its name clears it and tells the listener
 * null.
 */
package app.invoice.editor;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.api.ApiClients;
import app.util2.StringNormalizer;

import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.ClientsList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Suggests the company's clients (GET clients, fetched once, on the filter's thread) whose name
 * contains the typed text, accents and case aside. Picking one hands it to the listener; typing a
 * text that is no longer the chosen client's name hands it null.
 */
public class ClientAutoCompleteHelper implements AdapterView.OnItemClickListener, TextWatcher {

    /**
     * Told of the client the field now stands for.
     */
    public interface ClientListener {
        void onClientChanged(Client client);
    }

    public final AutoCompleteTextView view;
    public final ClientListener listener;
    public final ClientsAdapter adapter = new ClientsAdapter();
    /**
     * Null while the text stands for no chosen client; afterTextChanged compares its name with the
     * text.
     */
    public Client client;
    /**
     * The clients of the server, once fetched.
     */
    public List<Client> clients;

    public ClientAutoCompleteHelper(AutoCompleteTextView view, ClientListener listener) {
        this.view = view;
        this.listener = listener;
        view.setAdapter(adapter);
        view.setOnItemClickListener(this);
        view.addTextChangedListener(this);
    }

    /**
     * Shows the client's name, without suggesting anything.
     */
    public void setClient(Client client) {
        this.client = client;
        // Passing false to setText skips filtering, so no drop-down opens. Because client is
        // assigned first, the text watcher finds the name equal and reports no change.
        view.setText(client != null ? client.getName() : null, false);
        view.setError(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The position indexes shown, the list last published by the filter.
        client = adapter.getItem(position);
        view.setError(null);
        listener.onClientChanged(client);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: after picking "Alpha", deleting its last letter leaves "Alph", so client
        // becomes null and the listener hears null once; later edits find client null and stay
        // silent.
        if (client != null && !TextUtils.equals(s, client.getName())) {
            client = null;
            listener.onClientChanged(null);
        }
    }

    public class ClientsAdapter extends BaseAdapter implements Filterable {

        public List<Client> shown = Collections.emptyList();

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Client getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return shown.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse convertView when one is given; the platform one-line drop-down layout has
            // a TextView as its root, hence the cast.
            TextView text = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
            text.setText(getItem(position).getName());
            return text;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<Client> matches = new ArrayList<>();
                    // performFiltering runs on the filter's background thread, so the blocking
                    // execute() is allowed here. An IOException or an empty body leaves clients
                    // null, and the next filtering pass fetches again.
                    if (clients == null) {
                        try {
                            ClientsList list = ApiClients.getApiService(view.getContext()).getClients().execute().body();
                            clients = list != null ? list.getClients() : null;
                        } catch (IOException e) {
                            clients = null;
                        }
                    }
                    // Query and names go through the same normalization and lower-casing, so they
                    // compare alike. A null or empty constraint becomes "", which every name
                    // contains, so all clients are listed.
                    String query = constraint != null ? StringNormalizer.removeDiacritics(constraint.toString()).toLowerCase() : "";
                    if (clients != null) {
                        for (Client candidate : clients) {
                            // A client without a name becomes "", which only an empty query
                            // matches.
                            String name = candidate.getName() != null ? StringNormalizer.removeDiacritics(candidate.getName()).toLowerCase() : "";
                            if (name.contains(query)) {
                                matches.add(candidate);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // publishResults runs on the UI thread, so shown is swapped there before the
                    // drop-down is told to redraw.
                    shown = (List<Client>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // Gives the client's name as the text the field takes when a suggestion is
                    // picked.
                    return ((Client) resultValue).getName();
                }
            };
        }
    }
}
