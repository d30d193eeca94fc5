/*
 * Lets the user pick a label (category) for a bank transaction and hands the choice back to the
 * caller as an activity result. The nested Activity hosts the fragment and passes its intent
 * extras as arguments. onStart starts a loader whose callbacks fill categories, and refreshFilter
 * narrows that list by the search query into the adapter. A pick goes through selectCategory,
 * which may first detour to the new-label screen (request 1), the VAT dialog (tag "vat_dialog",
 * answered in onResult) or a snackbar, before returnResult finishes the activity. The
 * multi-annotation screen (request 2) is another exit, and it returns no category.
 */
package com.lanretor.tiime.app.banking.annotation;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import shared.util.CoroutineHelper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;

import app.banking.labels.CategoryPickerAdapter;
import app.banking.labels.ClearCategoryClickListener;
import app.banking.labels.LabelPickerLoaderCallbacks;
import app.banking.labels.VatPickerDialogFragment;
import app.loader.ResultDialogFragment;
import core.widget.list.adapter.FooterAdapter;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LabelPickerFragment extends Fragment implements CategoryPickerAdapter.CategoryListener,
        SearchView.OnQueryTextListener, ResultDialogFragment.TargetResultListener {

    public CategoryPickerAdapter adapter;
    public TextView newLabelView;
    /**
     * Current search text; it stays null until the SearchView first reports a change, and
     * TextUtils.isEmpty treats that like an empty query.
     */
    public String query;
    /**
     * Full unfiltered list from the loader; until it arrives it is null and refreshFilter only
     * updates the footer text.
     */
    public List<Category> categories;
    /**
     * Read from the "transaction" argument in onCreate; its id, title, amount and date feed the
     * result, the toolbar and the VAT dialog.
     */
    public Transaction transaction;

    /**
     * Hosts the fragment and owns the result protocol; the fragment casts getActivity() to this
     * type, so it must not be hosted elsewhere.
     */
    public static final class Activity
            extends AppCompatActivity {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // After recreation the FragmentManager restores the fragment itself, so adding it
            // again would stack a second copy.
            if (savedInstanceState == null) {
                Fragment fragment = new LabelPickerFragment();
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

                // Reads the close icon from the theme so the up button shows it; the TypedArray is
                // recycled once the drawable is taken.
                TypedArray t = obtainStyledAttributes(new int[]{
                        com.facebook.stetho.R.attr.closeIcon
                });
                actionBar.setHomeAsUpIndicator(t.getDrawable(0));
                t.recycle();
            }
        }

        /**
         * Finishing here leaves the result at its default, so the caller sees the pick as
         * cancelled.
         */
        @Override
        public boolean onSupportNavigateUp() {
            finish();
            return true;
        }

        /**
         * Sends the pick back; vat is added only when non-null, so a caller reading it gets null
         * when no VAT was chosen or computed.
         */
        public void returnResult(long transactionId, Category category, BigDecimal vat) {
            Intent data = new Intent();
            // Starts from the launching extras, so transaction, category_type,
            // allow_multi_annotation and anything the caller added are echoed; the keys set next
            // overwrite same-named ones.
            data.putExtras(getIntent());
            data.putExtra("transaction_id", transactionId);
            data.putExtra("category", category);
            if (vat != null) {
                data.putExtra("vat", vat);
            }

            setResult(Activity.RESULT_OK, data);
            finish();
        }

        public static Intent createIntent(Context context, Transaction transaction, String categoryType, boolean allowMultiAnnotation) {
            Intent intent = new Intent(context, Activity.class);
            intent.putExtra("transaction", transaction);
            intent.putExtra("category_type", categoryType);
            intent.putExtra("allow_multi_annotation", allowMultiAnnotation);
            return intent;
        }

        /**
         * Derives the label type from the sign: an amount of 25.00 gives "income", while -25.00 or
         * zero gives "expense".
         */
        public static Intent createIntent(Context context, Transaction transaction, boolean allowMultiAnnotation) {
            return createIntent(context, transaction,
                    transaction.getAmount().signum() > 0 ? "income" : "expense",
                    allowMultiAnnotation
            );
        }
    }

    /**
     * Stores the loaded list and returns that same list so a caller can chain on it; it does not
     * refresh the view by itself.
     */
    public static List storeCategories(LabelPickerFragment fragment, List list) {
        fragment.categories = list;
        return list;
    }

    public static void updateFilter(LabelPickerFragment fragment) {
        fragment.refreshFilter();
    }

    public static void createLabel(LabelPickerFragment fragment, Category category) {
        fragment.openNewLabel(category);
    }

    // The names the loader callbacks and the footer's listener use for storeCategories and createLabel.
    public void setCategories(List categories) {
        storeCategories(this, categories);
    }

    public void openNewLabelFor(Category category) {
        openNewLabel(category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.label_picker_fragment, container, false);
    }

    /**
     * Request 1 is the new-label screen and carries back the created category; request 2 is the
     * multi-annotation screen, whose success ends this picker with a null category. Cancelled
     * results and other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Category category;
        switch (requestCode) {
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                category = data.getParcelableExtra("category");
                break;
            case 2:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                category = null;
                break;
            default:
                return;
        }

        // Passing false means a category with a preset VAT gets its VAT computed without the
        // dialog or lock snackbar; one without VAT still goes through the dialog.
        selectCategory(category, false);
    }

    /**
     * Answers the VAT dialog; the category travelled in the dialog's arguments, and a null VAT
     * returns nothing, so the picker stays open.
     */
    @Override
    public void onResult(Fragment dialog, Object result) {
        BigDecimal vat = (BigDecimal) result;
        switch (dialog.getTag()) {
            case "vat_dialog":
                if (vat != null) {
                    Category category = dialog.getArguments().getParcelable("category");
                    ((Activity) getActivity()).returnResult(transaction.getId(), category, vat);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((Activity) getActivity()).setSupportActionBar(toolbar);

        TextView titleView = (TextView) view.findViewById(R.id.toolbar_title);
        titleView.setText(transaction.getTitle());

        Toolbar filterToolbar = (Toolbar) view.findViewById(R.id.filter_toolbar);
        filterToolbar.inflateMenu(R.menu.search_label);

        SearchView searchView = (SearchView) filterToolbar.getMenu().findItem(R.id.search).getActionView();
        // Expanded and full width from the start, so the filter shows as an open text field rather
        // than an icon.
        searchView.setIconified(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);

        // Focus is requested only on first creation, so recreation does not pull focus back to the
        // search field.
        if (savedInstanceState == null) {
            searchView.requestFocus();
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.labels);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The footer row is the create-label entry; its name view is what refreshFilter rewrites
        // with the query.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.label_picker_footer, recyclerView, false);
        footer.setOnClickListener(new ClearCategoryClickListener(this));

        newLabelView = (TextView) footer.findViewById(R.id.name);

        adapter = new CategoryPickerAdapter(this);
        recyclerView.setAdapter(new FooterAdapter(adapter, footer));

        CoroutineHelper.bindAdapter(view, adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Read here, before onViewCreated, which relies on it for the toolbar title.
        transaction = getArguments().getParcelable("transaction");
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses an existing loader with id 0, so calling it on every start does not
        // reload the categories each time.
        LoaderManager.getInstance(this).initLoader(0, getArguments(), new LabelPickerLoaderCallbacks(this));
    }

    @Override
    public void onCategorySelected(Category category) {
        selectCategory(category, true);
    }

    /**
     * Goes through the same path as a pick but as a non-user choice, so no VAT lock snackbar is
     * shown.
     */
    @Override
    public void onCategoryRemoved(Category category) {
        selectCategory(category, false);
    }

    /**
     * Decides the next step for a pick. A null category is returned at once. A category that needs
     * a name opens the new-label screen. With VAT enabled, a category without VAT, or any user tap
     * on one whose VAT is not forced, opens the VAT dialog. A user tap on a forced-VAT category
     * only shows the lock snackbar. Otherwise the VAT is computed from the transaction amount and
     * the category rate before returning.
     */
    public final void selectCategory(Category category, boolean userChoice) {
        BigDecimal vat = null;

        if (category != null) {
            if (category.getNameNeeded()) {
                openNewLabel(category);
                return;
            }

            if (CoroutineHelper.isVatEnabled(getContext())) {
                if (category.getVat() == null || (userChoice && !category.getForceVat())) {
                    VatPickerDialogFragment dialog = VatPickerDialogFragment.newInstance(
                            transaction.getAmount(), transaction.getDate()
                    );
                    dialog.getArguments().putParcelable("category", category);
                    dialog.showAsTarget(this, "vat_dialog");
                    return;
                } else if (userChoice) {
                    Snackbar.make(
                            getView(),
                            R.string.vat_locked, Snackbar.LENGTH_SHORT
                    ).show();
                    return;
                }
                // Reached with a preset VAT and userChoice false, such as after the new-label
                // screen or a removal.
                vat = CoroutineHelper.computeVat(transaction.getAmount(), category.getVat().getRate());
            }
        }

        ((Activity) getActivity()).returnResult(transaction.getId(), category, vat);
    }

    /**
     * Returns false so the SearchView still runs its default submit handling; the filter already
     * follows each change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        this.query = query;
        refreshFilter();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.query = newText;
        refreshFilter();
        // true tells the SearchView the change is handled, so it shows no suggestions of its own.
        return true;
    }

    /**
     * Needs onViewCreated to have run, since it writes newLabelView and adapter. The footer shows
     * the plain new-label text for an empty query and the formatted query otherwise.
     */
    public final void refreshFilter() {
        newLabelView.setText(TextUtils.isEmpty(query)
                ? getString(R.string.new_label)
                : getString(R.string.new_label_format, CoroutineHelper.formatLabel(query))
        );

        if (categories == null) {
            return;
        }

        List<Category> filteredCategories = categories;
        if (!TextUtils.isEmpty(query)) {
            // names starting with the query come first, then names only containing it
            String normalizedQuery = CoroutineHelper.normalize(query);
            // If the normalised names are "restaurant", "loyer" and "frais de restaurant" and the
            // query normalises to "rest", the result is Restaurant then Frais de restaurant, and
            // Loyer is dropped.
            List<Category> startMatches = new ArrayList<>(categories.size());
            List<Category> containMatches = new ArrayList<>(categories.size());
            for (Category category : categories) {
                String normalizedName = CoroutineHelper.normalize(category.getName());
                // continue keeps a name that starts with the query out of the contains list, where
                // it would be listed a second time.
                if (normalizedName.startsWith(normalizedQuery)) {
                    startMatches.add(category);
                    continue;
                }
                if (normalizedName.contains(normalizedQuery)) {
                    containMatches.add(category);
                }
            }
            startMatches.addAll(containMatches);
            filteredCategories = startMatches;
        }

        // Identity check: with an empty query the same categories object is reused, so nothing is
        // redrawn if the adapter already holds it; any filtered list is a new object and always
        // triggers a redraw.
        boolean changed = filteredCategories != adapter.items;
        adapter.items = filteredCategories;

        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Launches the new-label screen prefilled with the formatted query; labeledCategory is null
     * from the menu and is the category to name otherwise. The answer comes back as request 1.
     */
    public final void openNewLabel(Category labeledCategory) {
        String categoryType = getArguments().getString("category_type");
        startActivityForResult(
                NewLabelFragment.Activity.createIntent(
                        getContext(),
                        CoroutineHelper.formatLabel(query),
                        categoryType,
                        labeledCategory
                ),
                1,
                null
        );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.label_picker, menu);
        // The split entry is hidden when the caller disallows it, as the multi-annotation screen
        // does for its own line pickers.
        menu.findItem(R.id.multi_annotation)
                .setVisible(getArguments().getBoolean("allow_multi_annotation"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.create_label:
                openNewLabel(null);
                return true;

            // Opens the split screen as request 2; its success ends this picker through
            // onActivityResult.
            case R.id.multi_annotation:
                Intent data = MultiAnnotationFragment.Activity.createIntent(getContext(), transaction);
                startActivityForResult(data, 2);
                return true;

            default:
                return false;
        }
    }


}
