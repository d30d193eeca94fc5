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
        // Creates an empty invoice on the server, showing the opening progress dialog tagged
        // new_invoice while it runs.
        CallFragment.newInstance(ApiClients.getApiService(fragment.l()).createInvoice(null,null,null,null), fragment.a(R.string.opening_progress)).show(fragment, "new_invoice");
    }

}
