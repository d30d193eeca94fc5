/*
 * Collects a name, an optional category, an optional VAT code and a comment, then creates a label
 * through the API; the host Activity returns the created Category to its caller. onCreate restores
 * the category and vatCode from saved state, or reads them from the arguments, and onViewCreated
 * binds the views, hiding the VAT row when VAT is disabled. onStart starts the VAT rates loader.
 * The Done item validates the name and launches the create request. onResult dispatches on the tag
 * of the fragment that delivered a result, either a picked category or the outcome of the
 * creation. Helper listener classes reach the shared fields through the public fields and the
 * static accessors.
 */
package com.lanretor.tiime.app.banking.annotation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.google.android.material.textfield.TextInputLayout;
import app.api.ApiClients;
import app.api.ApiService;
import app.banking.labels.CategoryPickerClickListener;
import app.banking.labels.NewLabelSpinnerListener;
import app.banking.labels.SubmitEditorActionListener;
import app.banking.labels.VatRatesLoader;
import app.banking.labels.VatRatesLoaderCallbacks;
import app.banking.labels.VatSpinnerAdapter;
import app.image.BackgroundColorTransformation;
import com.lanretor.tiime.model.Category;
import app.loader.ResultDialogFragment;
import com.squareup.picasso.RequestCreator;
import app.loader.Result;
import app.text.TextHelper;

import java.util.HashMap;

public class NewLabelFragment extends Fragment implements ResultDialogFragment.TargetResultListener<Object> {

    /**
     * onResult tells results apart by the tag of the delivering fragment, so these values must
     * match the tags those fragments are shown with.
     */
    private static final String TAG_CATEGORY_PICKER = "category_picker";
    private static final String TAG_ADD_TASK = "add_task";

    public TextInputLayout nameLayout;
    public EditText nameField;

    public View categoryView;
    public ImageView categoryIcon;

    public TextView categoryName;

    /**
     * Currently chosen category, or null when none; it is written to and read from the saved state
     * so it survives recreation.
     */
    public Category category;
    public EditText commentField;

    /**
     * Stays null when VAT is disabled, which is why onStart and updateCategoryViews check it
     * before use.
     */
    public Spinner vatSpinner;
    public VatSpinnerAdapter vatAdapter;
    /**
     * VAT code sent with createLabel. It is seeded from the category's VAT, restored from saved
     * state, replaced when a picked category has a VAT, and set from outside through setVatCode.
     */
    public String vatCode;
    /**
     * Used for both initLoader and restartLoader with loader id 0, so both calls address the same
     * loader.
     */
    public VatRatesLoader.Callbacks loaderCallbacks = new VatRatesLoaderCallbacks(this);

    public NewLabelFragment() {}

    @Override
    public void onStart() {
        super.onStart();

        // The rates loader only runs when the spinner exists. initLoader reuses an existing loader
        // with the same id, so later onStart calls do not reload it.
        if (vatSpinner != null) {
            LoaderManager.getInstance(this).initLoader(0, getArguments(), loaderCallbacks);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        // Returning false for other items leaves them to the Activity, for example the Up button
        // handled by onSupportNavigateUp.
        if (id != R.id.done) return false;

        final String name = nameField.getText().toString();
        // An empty name blocks the request: the error is shown and focus moves to the field, and
        // true is still returned because the item was consumed.
        if (TextUtils.isEmpty(name)) {
            nameLayout.setError(getString(R.string.required_field));
            nameField.requestFocus();
        }
        else {
            nameLayout.setError(null);

            final String comment  = commentField.getText().toString();

            final ApiService service = ApiClients.getApiService(getContext());

            // The category is optional; a null id creates a label without a category.
            final Long categoryId = category != null ? category.getId() : null;

            // The request is started with TAG_ADD_TASK, the tag onResult matches to handle the
            // creation outcome.
            TextHelper.applyStringResource(this, R.string.new_category_progress,
                    service.createLabel(name, categoryId, vatCode, comment), this, TAG_ADD_TASK);
        }

        return true;
    }

    @Override
    public void onResult(Fragment target, Object result) {
        final String tag = target.getTag();
        switch (tag) {
            case TAG_CATEGORY_PICKER:
                // A picked category replaces the current one. If it carries a VAT, its code
                // overrides the user's previous VAT choice.
                category = (Category) result;
                updateCategoryViews();

                // Restart the VAT loader for the picked category
                if(category.getVat() != null) {
                    vatCode = category.getVat().getCode();
                    // restartLoader drops the existing loader and starts it again with null
                    // arguments, so the rates are loaded anew after the VAT code changes.
                    LoaderManager.getInstance(this).restartLoader(0, null, loaderCallbacks);
                }
                break;
            case TAG_ADD_TASK:
                // An exception thrown anywhere in this block, whether from unwrapping the Result,
                // finishing or tracking, is reported through showError with the creation error
                // message.
                try {
                    final Category newCategory = (Category) ((Result) result).get();
                    ((Activity) getActivity()).finishWithCategory(newCategory);

                    // Send analytics
                    String sName = nameField.getText().toString();
                    // The event pairs the label name typed in the field with the name of the
                    // category the API returned.
                    String sCategory = newCategory.getName();
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("Intitule", sName);
                    data.put("Categorie", sCategory);
                    CoroutineHelper.trackEvent(getContext(), "Banque", "Creer libelle", data);
                } catch (Exception e) {
                    CoroutineHelper.showError(this, e, R.string.new_category_error);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_label_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the Done item never appears.
        setHasOptionsMenu(true);

        // Saved state takes precedence over the arguments, so a VAT code the user chose survives
        // recreation instead of reverting to the category's default.
        if (savedInstanceState != null) {
            category = savedInstanceState.getParcelable("category");
            vatCode = savedInstanceState.getString("vat_code");
        } else {
            // The arguments are the Activity's intent extras. "category" is only present when
            // createIntent received a parent category, so category can be null here.
            category = getArguments().getParcelable("category");

            // Fill VAT for current category if exists
            if(category != null && category.getVat() != null)
                vatCode = category.getVat().getCode();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate after a recreation.
        outState.putParcelable("category", category);
        outState.putString("vat_code", vatCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast requires the host to be NewLabelFragment.Activity, whose setSupportActionBar
        // override also enables Up navigation.
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((Activity) getActivity()).setSupportActionBar(toolbar);

        nameLayout = (TextInputLayout) view.findViewById(R.id.name_layout);
        nameField = (EditText) view.findViewById(R.id.name);
        nameField.setOnEditorActionListener(new SubmitEditorActionListener(this));

        categoryView = view.findViewById(R.id.category);
        categoryIcon = (ImageView) categoryView.findViewById(R.id.icon);
        categoryName = (TextView) categoryView.findViewById(R.id.name);
        categoryView.setOnClickListener(new CategoryPickerClickListener(this));

        // When VAT is enabled, the spinner is wired to its listener. Otherwise the whole row is
        // hidden and vatSpinner stays null.
        if(CoroutineHelper.isVatEnabled(getContext())) {
            vatSpinner = (Spinner) view.findViewById(R.id.vat_rate);
            vatSpinner.setOnItemSelectedListener(new NewLabelSpinnerListener(this));
        }
        else{
            final View vatRow = view.findViewById(R.id.vat_row);
            vatRow.setVisibility(View.GONE);
        }

        commentField = (EditText) view.findViewById(R.id.comment);

        // The name is prefilled only on first creation; after recreation the EditText keeps the
        // user's own text.
        if (savedInstanceState == null) {
            nameField.setText(getArguments().getString("name"));
            nameField.requestFocus();
        }

        // Renders whichever category onCreate settled on, either restored, from the arguments, or
        // none.
        updateCategoryViews();

    }

    /**
     * With a category, resolves its color, tints the icon, and loads its image through Picasso at
     * category_icon_size over a background of that color. The VAT spinner is enabled only if the
     * category does not force VAT. Without a category, it clears the tint, cancels any pending
     * image load so it cannot overwrite the placeholder, shows the unknown icon and disables the
     * spinner.
     */
    public final void updateCategoryViews() {
        if (category != null) {
            final Context context = getContext();

            final int color = CoroutineHelper.resolveColor(context, category.getColor());
            CoroutineHelper.tintIcon(categoryIcon, color);

            RequestCreator request = ApiClients.getPicasso(context)
                    .load(ApiClients.getCategoryImageUrl(category));

            request.resizeDimen(R.dimen.category_icon_size, R.dimen.category_icon_size);
            request.transform(new BackgroundColorTransformation(color));
            request.into(categoryIcon, null);

            categoryName.setText(category.getName());

            // Disable force VAT setting if category forced
            if(vatSpinner != null)
                vatSpinner.setEnabled(!category.getForceVat());
        }
        else {
            CoroutineHelper.tintIcon(categoryIcon, 0);
            ApiClients.getPicasso(getContext())
                    .cancelRequest(categoryIcon);
            categoryIcon.setImageResource(R.drawable.category_unknown);
            categoryName.setText(null);

            // Disable force VAT setting
            if(vatSpinner != null)
                vatSpinner.setEnabled(false);
        }
    }

    /**
     * Static entry point for writing vatCode; the stored value is what the next createLabel call
     * sends.
     */
    public static void setVatCode(NewLabelFragment fragment, String vatCode) {
        fragment.vatCode = vatCode;
    }

    public static VatSpinnerAdapter getVatLoader(NewLabelFragment fragment) {
        return fragment.vatAdapter;
    }

    /**
     * Hosts the fragment and returns the created category to its caller through
     * finishWithCategory.
     */
    public static final class Activity extends AppCompatActivity {

        public static Intent createIntent(Context context, String name, String categoryType,
                                          Category parentCategory) {
            final Intent intent = new Intent(context, Activity.class);
            intent.putExtra("name", name);
            intent.putExtra("category_type", categoryType);
            // Omitting a null category leaves the "category" extra absent, and the fragment then
            // reads null.
            if (parentCategory != null) {
                intent.putExtra("category", parentCategory);
            }
            return intent;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setTitle(R.string.new_label);

            // After recreation the FragmentManager restores the existing fragment, so a new one is
            // added only the first time.
            if (savedInstanceState == null) {
                final Fragment fragment = new NewLabelFragment();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            }
        }

        @Override
        public void setSupportActionBar(Toolbar toolbar) {
            super.setSupportActionBar(toolbar);

            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }

        @Override
        public boolean onSupportNavigateUp() {
            // Up finishes without calling setResult, so the caller receives no category.
            finish();
            return true;
        }

        public void finishWithCategory(Category category) {
            final Intent intent = new Intent();
            intent.putExtra("category", category);
            // The caller receives RESULT_OK with the created category under "category".
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
