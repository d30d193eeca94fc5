package app.client.timeline;

import android.view.View;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.clients.timeline.ClientTimelineFragment;

import app.api.ApiClients;
import app.loader.CallFragment;

public class NewInvoiceClickListener implements View.OnClickListener {
    public final ClientTimelineFragment fragment;

    public NewInvoiceClickListener(ClientTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Creates an invoice for the timeline's client on the server, showing the opening progress
        // dialog tagged new_invoice while it runs.
        CallFragment.newInstance(ApiClients.getApiService(fragment.getContext()).getInvoiceTemplate(fragment.client.getId(),null,null,null), fragment.getString(R.string.opening_progress)).showAsTarget(fragment, "new_invoice");
    }

}
