/*
 * Shows the logged-in company's details and logo, and lets the user tap the SIRET, NAF code or
 * intracom number to copy it. onViewCreated binds the views and attaches one click listener per
 * identifier. onResume refills the texts from the stored login each time the screen comes back, so
 * later changes show up. copyToClipboard is the shared copy-and-confirm step, and the static
 * getters hand the three identifier views to code outside the class. The nested Activity hosts the
 * fragment through SingleFragmentActivity.
 */
package com.lanretor.tiime.app.infos;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import app.api.ApiClients;
import app.ui.SingleFragmentActivity;
import app.ui.helpers.MoneyFormats;
import app.infos.IntracomNumberClickListener;
import app.infos.NafCodeClickListener;
import app.infos.SiretClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.lanretor.tiime.model.Login;

public class InfosFragment extends Fragment {

    /**
     * These views are bound in onViewCreated and read in onResume, which always runs after the
     * view is created.
     */
    public ImageView logoImage;
    public android.widget.TextView nameText;
    public android.widget.TextView rcsCityText;
    public android.widget.TextView capitalText;
    public android.widget.TextView vatRegimeText;
    public android.widget.TextView siretText;
    public android.widget.TextView nafCodeText;
    public android.widget.TextView intracomNumberText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.infos_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.infos);

        nameText = view.findViewById(R.id.name);
        rcsCityText = view.findViewById(R.id.rcs_city);
        capitalText = view.findViewById(R.id.capital);
        vatRegimeText = view.findViewById(R.id.vat_regime);
        logoImage = view.findViewById(R.id.logo);

        siretText = view.findViewById(R.id.siret);
        nafCodeText = view.findViewById(R.id.naf_code);
        intracomNumberText = view.findViewById(R.id.intracom_number);

        // The same listener goes on both the row and its text, so a tap on either one triggers the
        // copy.
        SiretClickListener siretClickListener = new SiretClickListener(this);
        view.findViewById(R.id.siret_layout).setOnClickListener(siretClickListener);
        siretText.setOnClickListener(siretClickListener);

        NafCodeClickListener nafCodeClickListener = new NafCodeClickListener(this);
        view.findViewById(R.id.naf_code_layout).setOnClickListener(nafCodeClickListener);
        nafCodeText.setOnClickListener(nafCodeClickListener);

        IntracomNumberClickListener intracomNumberClickListener = new IntracomNumberClickListener(this);
        view.findViewById(R.id.intracom_number_layout).setOnClickListener(intracomNumberClickListener);
        intracomNumberText.setOnClickListener(intracomNumberClickListener);

        // Picasso loads the logo asynchronously. With a null callback, neither success nor failure
        // is handled here.
        ApiClients.getPicasso(getContext()).load(ApiClients.getLogoUrl()).into(logoImage, null);

    }


    @Override
    public void onResume() {
        super.onResume();
        Login login = CoroutineHelper.getLogin(getContext());
        // With no stored login, every field keeps the content from the layout.
        if (login != null) {
            String nameString = login.getDisplayName();
            // A non-null legal form is put in front of the name, e.g. legal form SAS and name
            // Example give SAS Example.
            if (login.getLegalForm() != null) {
                nameString = login.getLegalForm() + " " + nameString;
            }
            nameText.setText(nameString);

            // Each optional line is switched to VISIBLE or GONE on every resume, so a value that
            // appears later is shown again on the reused view.
            if (login.getCapital() != null) {
                capitalText.setVisibility(View.VISIBLE);
                capitalText.setText(getString(R.string.capital_format,
                        MoneyFormats.formatWhole(login.getCapital())));
            } else {
                capitalText.setVisibility(View.GONE);
            }

            if (login.getVatRegime() != null) {
                vatRegimeText.setVisibility(View.VISIBLE);
                vatRegimeText.setText(getString(R.string.vat_regime_format, login.getVatRegime()));
            } else {
                vatRegimeText.setVisibility(View.GONE);
            }

            if (login.getRcsCity() != null) {
                rcsCityText.setVisibility(View.VISIBLE);
                rcsCityText.setText(getString(R.string.rcs_city_format, login.getRcsCity()));
            } else {
                rcsCityText.setVisibility(View.GONE);
            }

            // These are set without a null check; TextView shows empty text for null.
            siretText.setText(login.getSiret());
            nafCodeText.setText(login.getNafCode());
            intracomNumberText.setText(login.getIntracomNumber());
        }
    }

    public static class Activity extends SingleFragmentActivity {

        @Override
        public Fragment createFragment() {
            return new InfosFragment();
        }

    }

    /**
     * The label string is used both as the ClipData label and inside the snackbar message. The
     * method needs the fragment attached with a live view, since getContext and getView must be
     * non-null.
     */
    public static void copyToClipboard(InfosFragment infosFragment, int labelResId, CharSequence text) {
        String label = infosFragment.getResources().getString(labelResId);
        int sdkInt = Build.VERSION.SDK_INT;
        ClipboardManager clipboardManager = (ClipboardManager) infosFragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
        Snackbar.make(infosFragment.getView(),
                infosFragment.getString(R.string.copied_format, label),
                Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Static accessors that give code outside the class the identifier text views.
     */
    public static TextView getSiretText(InfosFragment infosFragment) {
        return infosFragment.siretText;
    }

    public static TextView getNafCodeText(InfosFragment infosFragment) {
        return infosFragment.nafCodeText;
    }

    public static TextView getIntracomNumberText(InfosFragment infosFragment) {
        return infosFragment.intracomNumberText;
    }

}
