/*
 * Copies the intracom number shown on the info screen to the clipboard, labelled with the
 * intracom_number string.
 */
package app.infos;

import android.view.View;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.infos.InfosFragment;

public class IntracomNumberClickListener implements View.OnClickListener {
    public final InfosFragment fragment;

    public IntracomNumberClickListener(InfosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Reads the view's current text at click time.
        InfosFragment.copyToClipboard(this.fragment, R.string.intracom_number, InfosFragment.getIntracomNumberText(this.fragment).getText());
    }
}
