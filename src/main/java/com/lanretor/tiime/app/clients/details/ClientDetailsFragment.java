/*
 * Shows one client through a data-binding layout. onCreate reads the client from the arguments
 * under "param_client", the key createIntent uses. onCreateView, which runs after onCreate, binds
 * that client to the inflated layout. onViewCreated hands the layout's toolbar to the host
 * Activity.
 */
package com.lanretor.tiime.app.clients.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.cubber.tiimeexpress.R;
import app.ui.SingleFragmentActivity;
import app.ui.binding.ClientToolbarBinding;
import com.lanretor.tiime.model.Client;

public class ClientDetailsFragment extends Fragment {

    public Client client;

    public ClientDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ClientToolbarBinding binding = DataBindingUtil.inflate(inflater, R.layout.client_details_fragment, container, false);
        // client must already be set by onCreate, which runs before onCreateView.
        binding.setClient(client);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        client = getArguments().getParcelable("param_client");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((Activity) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Supplies this fragment through createFragment; createIntent stores the client under the key
     * the fragment reads.
     */
    public static class Activity extends SingleFragmentActivity {

        public static Intent createIntent(Context context, Client client) {
            Intent intent = new Intent(context, Activity.class);
            intent.putExtra("param_client", client);
            return intent;
        }

        @Override
        public Fragment createFragment() {
            return new ClientDetailsFragment();
        }

    }
}
