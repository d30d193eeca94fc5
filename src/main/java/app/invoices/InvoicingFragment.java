/*
 * Hosts the invoicing screen: a toolbar, a ViewPager with invoices, pending invoices and
 * quotations tabs, and a floating action button. New documents are requested either by the button
 * through NewDocumentClickListener or by the "param_mode" argument in onResume. Both paths show a
 * CallFragment that targets this fragment under the tag "new_invoice" or "new_quotation". onResult
 * routes on that tag and opens the matching editor. The pager field is set in onViewCreated and is
 * shared with the click listener and with onResume.
 */
package app.invoices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import shared.util.CoroutineHelper;

import app.api.ApiClients;
import app.loader.CallFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;

import com.cubber.tiimeexpress.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.invoicing.editor.InvoiceEditorFragment;
import com.lanretor.tiime.app.invoicing.editor.QuotationEditorFragment;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.Quotation;

public class InvoicingFragment extends Fragment implements
        ResultDialogFragment.TargetResultListener<Object> {

    /**
     * Supplies the three tabs in a fixed order: 0 invoices, 1 pending invoices, 2 quotations. The
     * mode handling in onResume and the position check in NewDocumentClickListener both rely on
     * this order, so any reordering has to be carried over there too.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: return new InvoicesFragment();
                case 1: return new PendingInvoicesFragment();
                case 2: return new QuotationsFragment();
                default:
                    throw new IllegalArgumentException("No tab " + position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles must follow the same position order as getItem, since TabLayout labels each
            // tab from this method.
            switch (position) {
                case 0: return InvoicingFragment.this.getString(R.string.invoices);
                case 1: return InvoicingFragment.this.getString(R.string.pending_invoices);
                case 2: return InvoicingFragment.this.getString(R.string.quotations);
                default:
                    throw new IllegalArgumentException("No tab " + position);
            }
        }

    }

    public ViewPager pager;

    public static ViewPager getPager(InvoicingFragment fragment) {
        return fragment.pager;
    }

    @Override
    public void onResume() {

        super.onResume();

        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // A missing key yields 0, which means there is no pending action. For example, an argument
        // of 5 passes this check, selects the pending invoices tab below and is then reset to 0.
        int initialPage = args.getInt("param_mode", 0);
        if (initialPage == 0) {
            return;
        }

        switch (initialPage) {

            // Modes 1 and 2 fetch a blank invoice or quotation template behind a progress dialog,
            // and the result comes back to onResult under the given tag.
            case 1:
                CallFragment.newInstance(ApiClients.getApiService(getContext())
                        .getInvoiceTemplate(null, null, null, null), getString(R.string.opening_progress))
                        .showAsTarget(this, "new_invoice");
                break;

            case 2:
                CallFragment.newInstance(ApiClients.getApiService(getContext())
                        .getQuotationTemplate(null, null), getString(R.string.opening_progress))
                        .showAsTarget(this, "new_quotation");
                break;

            // Modes 5 and 6 only switch tabs; pager is already set because onViewCreated runs
            // before onResume. Other values, such as 3, match no case but are still cleared below.
            case 5:
                pager.setCurrentItem(1);
                break;

            case 6:
                pager.setCurrentItem(2);
                break;

        }

        // Clear mode flag, so the action isn't repeated
        args.putInt("param_mode", 0);
    }

    @Override
    public void onResult(Fragment fragment, Object result) {
        // The tag is the one passed to showAsTarget in onResume or NewDocumentClickListener;
        // results under any other tag are ignored.
        switch (fragment.getTag()) {
            case "new_invoice":
                try {
                    Invoice invoice = ((Result<Invoice>) result).get();
                    startActivity(InvoiceEditorFragment.Activity.createIntent(getContext(), invoice, false));
                } catch (Exception ex) {
                    // Any exception from unwrapping the result or launching the editor is shown
                    // with a document-specific message instead of escaping the callback.
                    CoroutineHelper.showError(this, ex, R.string.create_invoice_error);
                }
                break;
            case "new_quotation": {
                try {
                    Quotation quotation = ((Result<Quotation>)result).get();
                    startActivity(QuotationEditorFragment.Activity.createIntent(getContext(), quotation, false));
                } catch (Exception ex) {
                    CoroutineHelper.showError(this, ex, R.string.create_quotation_error);
                }
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invoicing_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host activity must be a MainActivity; any other host fails this cast with a
        // ClassCastException.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((MainActivity)getActivity()).setupDrawerToggle(toolbar);
        toolbar.setTitle(R.string.invoicing);

        TabAdapter adapter = new TabAdapter(getChildFragmentManager());
        pager = view.findViewById(R.id.pager);
        pager.setAdapter(adapter);

        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);

        FloatingActionButton fab = view.findViewById(R.id.fab);
        pager.addOnPageChangeListener(new InvoicePageChangeListener(this, fab));
        fab.setOnClickListener(new NewDocumentClickListener(this));
    }

}
