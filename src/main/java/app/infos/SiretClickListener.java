/*
 * Copies the SIRET number shown on the info screen to the clipboard under the siret label string.
 */
package app.infos;

import android.view.View;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.infos.InfosFragment;

public class SiretClickListener implements View.OnClickListener {
    public final InfosFragment fragment;

    public SiretClickListener(InfosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Uses whatever the view shows at click time.
        InfosFragment.copyToClipboard(this.fragment, R.string.siret, InfosFragment.getSiretText(this.fragment).getText());
    }
}
