package app.personals;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.stetho.R;
import com.lanretor.tiime.model.Transaction;

/**
 * Holds the card views; the two indicator drawables are loaded once per holder and reused on each
 * bind.
 */
public class TransactionViewHolder extends RecyclerView.x {
    public final Drawable attachmentDrawable;
    public final Drawable attachmentNeededDrawable;
    public final TextView category;
    public final TextView amount;
    public final ImageView icon;
    public final TextView vat;
    public Transaction transaction;

    /**
     * Marker type; clicks reach the host through a cast to PersonalsFragment.
     */
    public interface TransactionClickListener {
    }

    public TransactionViewHolder(View itemView, TransactionClickListener listener) {
        super(itemView);
        this.icon = (ImageView) itemView.findViewById(R.id.icon);
        // The icon id comes from a different R class than the other views, so both must still
        // define it.
        this.category = (TextView) itemView.findViewById(com.cubber.tiimeexpress.R.id.category);
        this.amount = (TextView) itemView.findViewById(com.cubber.tiimeexpress.R.id.amount);
        this.vat = (TextView) itemView.findViewById(com.cubber.tiimeexpress.R.id.vat);
        this.b_4.setOnClickListener(new PersonalTransactionClickListener(this, listener));
        this.attachmentDrawable = b.c.b.a.a_2.c(itemView.getContext(), com.cubber.tiimeexpress.R.drawable.indicator_attachment);
        this.attachmentNeededDrawable = b.c.b.a.a_2.c(itemView.getContext(), com.cubber.tiimeexpress.R.drawable.indicator_attachment_needed);
    }
}
