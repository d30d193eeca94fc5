/*
 * Spinner adapter over a list of status codes. Each row shows the label resource a subclass
 * returns for its code, or the raw code when the subclass returns 0. Subclasses supply the labels
 * and react to selection, and setStatuses swaps the list and redraws. Closed and dropdown rows
 * share one binding path and differ only in layout.
 */
package app.invoice.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The statuses a document can be given, shown by their labels; its items are the status codes.
 */
public abstract class InvoiceStatusAdapter extends BaseAdapter {

    public final Context context;
    public List<String> statuses;

    public InvoiceStatusAdapter(Context context, List<String> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    /**
     * The label of a status, 0 for none.
     */
    public abstract int getStatusLabelRes(String status);

    /**
     * Called when the user gives the document a status.
     */
    public abstract void onStatusSelected(String status);

    /**
     * The given list reference is kept, not a copy, and the spinner redraws through
     * notifyDataSetChanged.
     */
    public void setStatuses(List<String> statuses) {
        this.statuses = statuses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public String getItem(int position) {
        return statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with a status when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindLabel(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindLabel(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindLabel(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is reused as it is. The cast relies on the root of both platform spinner
        // layouts being a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        int label = getStatusLabelRes(getItem(position));
        // For example, a status whose label resource is 0 shows its code text itself.
        view.setText(label != 0 ? context.getString(label) : getItem(position));
        return view;
    }
}
