/*
 * Shows invoice legal information entries in an alert dialog as an editable, reorderable list, and
 * returns the edited list as the dialog's result. newInstance stores a copy of the given list in
 * the arguments. onResume hands that stored list to the adapter, whose rows write switch and text
 * changes straight into the list's entries. Rows are reordered by touching a handle, which starts
 * a drag through the adapter's touch helper. OK sends the adapter's current list through
 * SaveClickListener, while Cancel just closes the dialog.
 */
package app.invoice.editor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.InvoiceBase;

import app.loader.ResultDialogFragment;
import app.sections.ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LegalInfosDialogFragment extends ResultDialogFragment<List<InvoiceBase.LegalInfo>>
        implements DialogInterface.OnShowListener {

    public LegalInfosAdapter adapter;

    public static LegalInfosDialogFragment newInstance(List<InvoiceBase.LegalInfo> infos) {
        Bundle args = new Bundle();
        if (infos != null) {
            // The list is copied into an ArrayList, which is the type the bundle stores; a null
            // list is stored as null.
            args.putParcelableArrayList("infos", new ArrayList<>(infos));
        } else {
            args.putParcelableArrayList("infos", null);
        }
        LegalInfosDialogFragment self = new LegalInfosDialogFragment();
        self.setArguments(args);
        return self;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Lets the value fields take focus and show the keyboard
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contents = LayoutInflater.from(getContext()).inflate(R.layout.legal_infos_dialog, null);
        RecyclerView legalInfos = (RecyclerView) contents.findViewById(R.id.legal_infos);
        legalInfos.setHasFixedSize(true);
        // Starts with no items; onResume supplies them from the arguments.
        adapter = new LegalInfosAdapter(null);
        legalInfos.setLayoutManager(new LinearLayoutManager(getContext()));
        legalInfos.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                R.style.AppTheme_Dialog);
        builder.setTitle(R.string.legal_infos);
        builder.setView(contents);
        builder.setPositiveButton(android.R.string.ok, new SaveClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        Dialog dialog = builder.create();
        // Registered so that onShow can change the window flags once the dialog is on screen.
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<InvoiceBase.LegalInfo> infos = getArguments().getParcelableArrayList("infos");
        // Compared by reference, so the rows are rebound only when the arguments hand back a
        // different list object from the one the adapter already holds.
        boolean changed = infos != adapter.items;
        adapter.items = infos;
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    public static LegalInfosAdapter getAdapter(LegalInfosDialogFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Sends the given object as the dialog's result; it must be a List of LegalInfo entries.
     */
    public static void setInfos(LegalInfosDialogFragment fragment, Object infos) {
        fragment.sendResult((List<InvoiceBase.LegalInfo>) infos);
    }

    /**
     * Binds LegalInfo entries to rows and owns the touch helper that reorders them.
     */
    class LegalInfosAdapter extends ItemListAdapter {

        public final ItemTouchHelper dragHelper;

        public LegalInfosAdapter(SaveClickListener o) {
            // Drag directions 3 (UP | DOWN) and swipe directions 0, so rows move only vertically
            // and can never be swiped away.
            dragHelper = new ItemTouchHelper(new LegalInfoMoveCallback(this, 3, 0));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.legal_info_row, parent, false);
            return new LegalInfoViewHolder(view);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder viewHolder, Object o) {
            LegalInfoViewHolder holder = (LegalInfoViewHolder) viewHolder;
            InvoiceBase.LegalInfo item = (InvoiceBase.LegalInfo) o;
            // Stored before the switch is set, because setChecked runs the row's listener, and
            // that listener writes to this entry.
            holder.legalInfo = item;
            // Stays 0 when the type is null or is not one of the five known values.
            int typeRes = 0;
            String type = item.getType();
            if (type != null) {
                switch (type) {
                    case "acceptanceConditions":
                        typeRes = R.string.legal_info_acceptance_conditions;
                        break;
                    case "bankDetails":
                        typeRes = R.string.legal_info_bank_details;
                        break;
                    case "custom":
                        typeRes = R.string.legal_info_custom;
                        break;
                    case "latePaymentConditions":
                        typeRes = R.string.legal_info_late_payment_conditions;
                        break;
                    case "vat":
                        typeRes = R.string.legal_info_vat;
                        break;
                    default:
                        break;
                }
            }
            holder.typeView.setText(typeRes);
            // A required entry always shows as on, and its switch is disabled so it cannot be
            // turned off. For example, visible false with required true gives a checked, disabled
            // switch.
            holder.visibleSwitch.setChecked(item.getVisible() || item.getRequired());
            holder.visibleSwitch.setEnabled(!item.getRequired());
            holder.valueField.setText(item.getValue());
            // The value can be edited only when the entry is shown and its editable flag is set.
            holder.valueField.setEnabled(holder.visibleSwitch.isChecked() && item.getEditable());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            dragHelper.attachToRecyclerView(recyclerView);
        }

        public class LegalInfoViewHolder extends RecyclerView.ViewHolder {

            public final TextView typeView;
            public InvoiceBase.LegalInfo legalInfo;
            public final SwitchCompat visibleSwitch;
            public final EditText valueField;

            public LegalInfoViewHolder(View itemView) {
                super(itemView);

                itemView.findViewById(R.id.handle).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A drag starts on the first touch of the handle, with no long press;
                        // returning false leaves the event to other handlers.
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            dragHelper.startDrag(LegalInfoViewHolder.this);
                        }
                        return false;
                    }
                });
                typeView = (TextView) itemView.findViewById(R.id.type);
                visibleSwitch = (SwitchCompat) itemView.findViewById(R.id.visible);
                visibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        legalInfo.setVisible(isChecked);
                        // Turning an entry on while its value is empty moves focus to the value
                        // field, so the value can be typed at once.
                        valueField.setEnabled(isChecked && legalInfo.getEditable());
                        if (isChecked && TextUtils.isEmpty(valueField.getText())) {
                            valueField.requestFocus();
                        }
                    }
                });
                valueField = (EditText) itemView.findViewById(R.id.value);
                valueField.addTextChangedListener(new LegalInfoValueWatcher(this, LegalInfosAdapter.this));
            }

        }

    }

}
