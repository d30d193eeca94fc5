/*
 * Splits one bank transaction into several lines, each with its own amount, category and optional
 * VAT, and sends the split to the API. lines is the shared state: the adapter's items point at the
 * same list, so appendLine and edits made through the static helpers show up in the rows.
 * getRemains recomputes what is left of the absolute amount after each change. Picking a line's
 * category launches the label picker as request 0, and its result fills that line and adds a new
 * line for any remainder. Done validates every line and requires a zero remainder, and onResult
 * finishes with RESULT_OK once the call succeeds.
 */
package com.lanretor.tiime.app.banking.annotation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import shared.util.CoroutineHelper;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.ApiClients;
import app.image.BackgroundColorTransformation;
import app.banking.labels.AmountTextWatcher;
import app.banking.labels.FocusFieldRunnable;
import app.banking.labels.NextRowClickListener;
import app.banking.labels.TransactionAmountEditorActionListener;
import app.ui.helpers.MoneyFormats;
import com.squareup.picasso.RequestCreator;
import app.text.TextHelper;
import app.loader.CallFragment;
import app.loader.Result;
import core.widget.list.adapter.FooterAdapter;
import core.widget.list.adapter.HeaderAdapter;
import app.sections.ItemListAdapter;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Transaction;
import com.lanretor.tiime.widget.NumberEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiAnnotationFragment extends Fragment implements CallFragment.CallResultListener {

    public LineAdapter adapter;
    /**
     * Footer text showing what is left to allocate; getRemains writes it, so it must be set before
     * getRemains is first called.
     */
    public TextView remainsView;
    public RecyclerView linesView;
    public Transaction transaction;
    /**
     * Line list owned by the fragment and mutated in place; onCreate restores it from saved state
     * or creates it empty, and it is shared with adapter.items.
     */
    public List<Transaction> lines;
    /**
     * Snapshot of the submitted form as text, kept so onResult can attach it to the tracking
     * event.
     */
    public String splitDetail;

    /**
     * Hosts the split screen; finishing it with RESULT_OK is what the label picker's request 2
     * waits for.
     */
    public static class Activity extends AppCompatActivity {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Skipped after recreation because the FragmentManager restores the existing fragment.
            if (savedInstanceState == null) {
                Fragment fragment = new MultiAnnotationFragment();
                fragment.setArguments(getIntent().getExtras());

                FragmentTransaction txt = getSupportFragmentManager().beginTransaction();
                txt.add(android.R.id.content, fragment);
                txt.commit();
            }
        }

        @Override
        public void setSupportActionBar(Toolbar toolbar) {
            super.setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);

                TypedArray t = obtainStyledAttributes(new int[]{
                        com.facebook.stetho.R.attr.closeIcon
                });
                actionBar.setHomeAsUpIndicator(t.getDrawable(0));
                t.recycle();
            }
        }

        /**
         * Leaves without setting a result, so the label picker ignores the return.
         */
        @Override
        public boolean onSupportNavigateUp() {
            finish();
            return true;
        }

        public static Intent createIntent(Context context, Transaction transaction) {
            Intent intent = new Intent(context, Activity.class);
            intent.putExtra("transaction", transaction);
            return intent;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_annotation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((Activity) getActivity()).setSupportActionBar(toolbar);

        getActivity().setTitle(R.string.multi_annotation);

        linesView = (RecyclerView) view.findViewById(R.id.multi_transactions);
        linesView.setHasFixedSize(true);
        linesView.setLayoutManager(new LinearLayoutManager(getContext()));

        View header = LayoutInflater.from(getContext()).inflate(R.layout.multi_annotation_header, linesView, false);
        TextView titleView = (TextView) header.findViewById(com.facebook.stetho.R.id.title);
        titleView.setText(transaction.getTitle());

        TextView amountView = (TextView) header.findViewById(R.id.amount);
        // The header shows the absolute amount, the same base getRemains uses, so a -120.00 debit
        // shows as 120.00.
        amountView.setText(MoneyFormats.formatAmount(transaction.getAmount().abs()));

        View footer = LayoutInflater.from(getContext()).inflate(R.layout.multi_annotation_footer, linesView, false);

        remainsView = (TextView) footer.findViewById(R.id.remains);

        adapter = new LineAdapter();
        // adapter is new here, so changed is true unless lines is null; from here on the adapter
        // and the fragment share one list object.
        boolean changed = lines != adapter.items;
        adapter.items = lines;
        if (changed) {
            adapter.notifyDataSetChanged();
        }
        linesView.setAdapter(new HeaderAdapter(new FooterAdapter(adapter, footer), header));

        // Called before the empty check because it also fills the footer text, even when a line is
        // then added.
        BigDecimal remains = getRemains();
        // Only a fresh screen starts empty; its first line takes the whole amount, e.g. 120.00 for
        // a -120.00 transaction, while a restored list keeps its lines.
        if (lines.isEmpty()) {
            appendLine(remains);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        transaction = getArguments().getParcelable("transaction");
        // Restored lines keep their amounts, categories and VAT across recreation; a fresh start
        // begins with no lines, and onViewCreated then adds one.
        lines = savedInstanceState == null
                ? new ArrayList<Transaction>()
                : savedInstanceState.<Transaction>getParcelableArrayList("multi_transactions");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copied into an ArrayList because the bundle stores that type; a null list is saved as
        // null.
        outState.putParcelableArrayList("multi_transactions",
                lines != null ? new ArrayList<>(lines) : null
        );
    }

    public static void startLineEdit(MultiAnnotationFragment fragment, int position) {
        Transaction transaction = fragment.lines.get(position);
        // Nested pickers get false so a line cannot be split again. The "index" extra comes back
        // in the result because returnResult copies the intent extras. Request code 0 is handled
        // below.
        // Lines hold positive parts, so the labels' type follows the split transaction's sign.
        Intent data = LabelPickerFragment.Activity.createIntent(fragment.getContext(), transaction,
                fragment.transaction.getAmount().signum() > 0 ? "income" : "expense", false);
        data.putExtra("index", position);
        fragment.startActivityForResult(data, 0);
    }

    /**
     * Sets a line's amount and retitles the line with that amount and the parent title; getRemains
     * runs only to refresh the footer, and its value is dropped.
     */
    public static void applyLineAmount(MultiAnnotationFragment fragment, int position, BigDecimal amount) {
        Transaction line = fragment.lines.get(position);
        line.setAmount(amount);
        line.setTitle(fragment.getString(R.string.partial_transation_title_format,
                MoneyFormats.formatAmount(line.getAmount()),
                fragment.transaction.getTitle()
        ));

        fragment.getRemains();
    }

    public static RecyclerView linesViewOf(MultiAnnotationFragment fragment) {
        return fragment.linesView;
    }

    /**
     * Static forwarders to appendLine and getRemains, alongside linesViewOf, for code that holds
     * only the fragment reference.
     */
    public static void addLine(MultiAnnotationFragment fragment, BigDecimal remainingAmount) {
        fragment.appendLine(remainingAmount);
    }

    public static BigDecimal remainsOf(MultiAnnotationFragment fragment) {
        return fragment.getRemains();
    }

    /**
     * Only OK answers to request 0, a line's label picker, are applied; cancels and other codes
     * change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                break;
            default:
                return;
        }

        // The index echoed by the picker selects the line; 0 is the fallback if it is missing.
        int position = data.getIntExtra("index", 0);
        Transaction line = lines.get(position);
        line.setCategory((Category) data.getParcelableExtra("category"));
        // BigDecimal travels as a Serializable extra; when the picker returned no VAT the extra is
        // absent and the line's VAT becomes null.
        line.setVat((BigDecimal) data.getSerializableExtra("vat"));
        // Only this row is rebound, which also switches its keyboard action now that the line has
        // a category.
        adapter.notifyItemChanged(position);

        // A leftover starts a new line for it: a 100.00 total with one 60.00 line leaves 40.00 and
        // adds a 40.00 line, while lines summing to 110.00 add a -10.00 line.
        BigDecimal remains = getRemains();
        if (remains.compareTo(BigDecimal.ZERO) != 0) {
            appendLine(remains);
        }
    }

    /**
     * Works from the absolute amount, so debits and credits split the same way, and skips lines
     * whose amount is null. For 120.00 with lines of 50.00 and 30.00 it returns 40.00. Rewriting
     * the footer text is a side effect of every call.
     */
    public final BigDecimal getRemains() {
        BigDecimal remains = transaction.getAmount().abs();
        for (Transaction line : lines) {
            if (line.getAmount() != null) {
                remains = remains.subtract(line.getAmount());
            }
        }
        remainsView.setText(getString(R.string.remains_format, MoneyFormats.formatAmount(remains)));
        return remains;
    }

    /**
     * Adds a line titled like the parent, notifies the adapter and scrolls to the line; the focus
     * runnable is posted 100 ms later so the inserted row has a chance to be laid out first.
     */
    public final void appendLine(BigDecimal remainingAmount) {
        Transaction line = new Transaction();
        line.setTitle(transaction.getTitle());
        line.setAmount(remainingAmount);
        // lines is also adapter.items, so adding here is enough for the adapter to see the new
        // row.
        lines.add(line);

        int position = lines.size() - 1;
        adapter.notifyItemInserted(position);
        linesView.scrollToPosition(position);

        linesView.postDelayed(new FocusFieldRunnable(this, position), 100L);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                // Sized for up to three keys per line: amount, categoryId and the optional vat.
                HashMap<String, Object> form = new HashMap<>(lines.size() * 3);

                // Lines are checked in order, and the first invalid one stops the save with its
                // own snackbar, so later lines are not reported.
                for (int i = 0; i < lines.size(); ++i) {
                    Transaction line = lines.get(i);

                    RecyclerView errorView;
                    int errorMessage;
                    if (line.getCategory() == null) {
                        errorView = linesView;
                        errorMessage = R.string.multi_annotation_required_category_error;
                    } else if (line.getAmount() == null) {
                        errorView = linesView;
                        errorMessage = R.string.multi_annotation_invalid_amount_error;
                    } else {
                        // Indexed keys amount[i], categoryId[i] and vat[i] keep each line's values
                        // together in the form sent to the API.
                        form.put(
                                "amount[" + i + "]",
                                line.getAmount()
                        );
                        form.put(
                                "categoryId[" + i + "]",
                                line.getCategory().getId()
                        );
                        if (line.getVat() != null) {
                            form.put(
                                    "vat[" + i + "]",
                                    line.getVat()
                            );
                        }
                        continue;
                    }

                    Snackbar.make(
                            errorView,
                            errorMessage,
                            Snackbar.LENGTH_SHORT
                    ).show();
                    return true;
                }

                // compareTo ignores scale, so 0.00 left counts as fully allocated; any other
                // remainder, positive or negative, blocks the save.
                if (getRemains().compareTo(BigDecimal.ZERO) == 0) {
                    // Captured before the request so onResult can log what was sent.
                    splitDetail = form.toString();
                    // Runs the split call with the update_progress message, this fragment as the
                    // result listener and the "save_task" tag; the outcome arrives in onResult.
                    TextHelper.applyStringResource(
                            this,
                            R.string.update_progress,
                            ApiClients.getApiService(getContext()).splitTransaction(
                                    transaction.getId(),
                                    form
                            ),
                            this,
                            "save_task"
                    );
                } else {
                    Snackbar.make(
                            linesView,
                            R.string.multi_annotation_remains_error,
                            Snackbar.LENGTH_SHORT
                    ).show();
                }
                return true;

            default:
                return false;
        }
    }

    /**
     * get() throws when the call failed, which skips tracking and finishing and shows the update
     * error instead. On success the split is logged with the transaction id and form text, then
     * the activity returns RESULT_OK.
     */
    @Override
    public void onResult(Fragment fragment, Object result) {
        final Result saveResult = (Result) result;
        try {
            saveResult.get();
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("Identifiant de la ligne", transaction.getId());
            properties.put("D\u00e9tail de l'\u00e9clatement", splitDetail);
            CoroutineHelper.trackEvent(
                    getContext(),
                    "Banque",
                    "Creer multilibelle",
                    properties
            );

            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } catch (Exception e) {
            CoroutineHelper.showError(this, e, R.string.update_error);
        }
    }

    /**
     * Binds each line to a card showing its category icon and name, an editable signed amount and
     * the VAT text; items is the fragment's lines list.
     */
    public class LineAdapter
            extends ItemListAdapter {

        public class LineViewHolder
                extends RecyclerView.ViewHolder {

            public final ImageView iconView;
            public final TextView nameView;
            public final NumberEditText amountView;
            public final TextView vatView;

            /**
             * Listeners get the holder and adapter rather than a line, because the holder is
             * reused for other lines as the list scrolls.
             */
            public LineViewHolder(View bodyView) {
                super(bodyView);

                View categoryView = bodyView.findViewById(R.id.category);
                iconView = (ImageView) categoryView.findViewById(com.facebook.stetho.R.id.icon);
                nameView = (TextView) categoryView.findViewById(R.id.name);
                categoryView.setOnClickListener(new NextRowClickListener(this, LineAdapter.this));

                amountView = (NumberEditText) bodyView.findViewById(R.id.amount);
                amountView.setNumberFormat(MoneyFormats.createParsingFormat());
                // Signed so a negative remainder line, produced when the lines exceed the total,
                // can be shown and edited.
                amountView.setSigned(true);
                amountView.addTextChangedListener(new AmountTextWatcher(this, LineAdapter.this, categoryView));

                vatView = (TextView) bodyView.findViewById(R.id.vat);
            }

            /**
             * Gives code holding only a holder or adapter a way back to the enclosing adapter and
             * fragment.
             */
            public LineAdapter getAdapter() {
                return LineAdapter.this;
            }
        }

        public MultiAnnotationFragment getFragment() {
            return MultiAnnotationFragment.this;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LineViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.multi_annotation_item, parent, false)
            );
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") Object item) {
            LineViewHolder lineHolder = (LineViewHolder) holder;
            Transaction line = (Transaction) item;

            // A line with a category shows its tinted image and coloured name; without one the row
            // is reset to the unknown icon and the secondary colour.
            if (line.getCategory() != null) {
                int color = CoroutineHelper.resolveColor(
                        lineHolder.itemView.getContext(), line.getCategory().getColor());
                CoroutineHelper.tintIcon(lineHolder.iconView, color);

                RequestCreator builder = ApiClients.getPicasso(lineHolder.itemView.getContext())
                        .load(ApiClients.getCategoryImageUrl(line.getCategory()));
                builder.resizeDimen(
                        R.dimen.category_icon_size,
                        R.dimen.category_icon_size
                );
                builder.transform(new BackgroundColorTransformation(color));
                builder.into(lineHolder.iconView, null);

                lineHolder.nameView.setText(line.getCategory().getName());
                lineHolder.nameView.setTextColor(color);
            } else {
                CoroutineHelper.tintIcon(lineHolder.iconView, 0);
                // Cancelling any pending load matters because holders are recycled: an earlier
                // category image could otherwise arrive and replace the unknown icon.
                ApiClients.getPicasso(lineHolder.itemView.getContext()).cancelRequest(lineHolder.iconView);
                lineHolder.iconView.setImageResource(R.drawable.category_unknown);
                lineHolder.nameView.setText(null);
                lineHolder.nameView.setTextColor(
                        ContextCompat.getColor(lineHolder.itemView.getContext(), R.color.secondary));
            }

            lineHolder.amountView.setValue(line.getAmount());
            // The keyboard action is Done once a category is set and Next while it is still
            // missing.
            lineHolder.amountView.setImeOptions(line.getCategory() != null
                    ? EditorInfo.IME_ACTION_DONE
                    : EditorInfo.IME_ACTION_NEXT);
            // Recreated on each bind so the listener refers to the line now shown in this recycled
            // holder.
            lineHolder.amountView.setOnEditorActionListener(new TransactionAmountEditorActionListener(this, line, lineHolder));

            lineHolder.vatView.setText(lineHolder.itemView.getResources().getString(
                    R.string.vat_format,
                    MoneyFormats.formatAmount(line.getVat())
            ));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Takes the item from items at this position, so positions here are indexes into
            // lines.
            bindItem(holder, items.get(position));
            CoroutineHelper.applyCardStyle(this, (CardView) holder.itemView, position, 1);
        }
    }

}
