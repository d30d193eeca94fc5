/*
 * Lists documents for the receipt picker, one row per document showing its name, an icon chosen
 * from its mimetype and a short date. Row ids are stable and come from each document's handle, and
 * all rows share one layout. Each bind attaches a DocumentClickListener holding that row's
 * document, so a tap hands it back through the listener's fragment.
 */
package app.documents.picker;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.google.common.hash.HashCode;
import com.lanretor.tiime.model.Document;
import app.sections.ItemListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReceiptPickerAdapter extends ItemListAdapter<Document> {

    public final ReceiptPickerListener listener;
    /**
     * Formats a date as the day of month followed by the abbreviated month name, in the device
     * locale.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("d MMM", Locale.getDefault());

    public ReceiptPickerAdapter(ReceiptPickerListener listener) {
        this.listener = listener;
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int viewType) {
        // The layout resource id doubles as the view type, and onCreateViewHolder inflates it
        // directly.
        return R.layout.receipt_picker_item;
    }

    // Stable id derived from the lower-cased document handle
    @Override
    public long getItemId(int position) {
        Document item = items.get(position);
        // Guava's HashCode.fromString accepts only lower-case hex digits, hence toLowerCase, and
        // asLong then needs at least eight bytes, so the handle must be a hex string of 16 or more
        // characters.
        return HashCode.fromString(item.getHandle().toLowerCase()).asLong();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ReceiptViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") Document item) {
        ReceiptViewHolder viewHolder = (ReceiptViewHolder) holder;
        viewHolder.name.setText(item.getName());

        String mimetype = item.getMimetype();
        viewHolder.icon.setImageResource(CoroutineHelper.iconForMimeType(mimetype));

        viewHolder.date.setText(dateFormat.format(item.getDate()));

        // A new listener is made on every bind, so a recycled row always returns the document it
        // currently shows.
        viewHolder.itemView.setOnClickListener(new DocumentClickListener(this, item));
    }

    public class ReceiptViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView date;

        public ReceiptViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.facebook.stetho.R.id.icon);
            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
        }
    }

    public interface ReceiptPickerListener {
    }
}
