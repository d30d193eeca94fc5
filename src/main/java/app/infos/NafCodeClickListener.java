/*
 * Copies the NAF code shown on the info screen to the clipboard, labelled with the naf_code
 * string.
 */
package app.infos;

import android.view.View;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.infos.InfosFragment;

public class NafCodeClickListener implements View.OnClickListener {
    public final InfosFragment fragment;

    public NafCodeClickListener(InfosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The text is read when clicked, not when the listener is built.
        InfosFragment.copyToClipboard(this.fragment, R.string.naf_code, InfosFragment.getNafCodeText(this.fragment).getText());
    }
}
