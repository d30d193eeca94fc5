/*
 * Builds the mileage allowance list screen. It inflates the binding, makes its toolbar the
 * activity's action bar, and connects an adapter with add-click and pull-to-refresh listeners. A
 * nested view model builds a paged LiveData list from a paging source factory. The fragment
 * watches that list, the factory's state and the route ids kept by the DirectionsRepository
 * singleton. Each is handed to an observer that updates the binding or the adapter.
 */
package com.lanretor.tiime.app.mileages

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.arch.paging.PagingSourceFactory
import app.mileage.places.MileageListAdapter
import app.mileage.places.MileagesRefreshListener
import app.mileage.places.OpenMileageClickListener
import app.mileage.places.PagedListObserver
import app.mileage.places.SelectedIdsObserver
import app.mileage.places.StateObserver
import app.mileage.places.ViewModelFactory
import app.rx.handlers.ApiClient
import app.rx.handlers.DirectionsRepository
import app.ui.binding.MileagesFragmentBinding
import com.tornevo.arch.RefViewModel
import com.cubber.tiimeexpress.R
import com.lanretor.tiime.model.MileageAllowance
import java.util.HashMap

class MileagesFragment : Fragment() {
    private var viewCache: HashMap<Int, View>? = null

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false keeps the inflated view detached, because the fragment attaches the
        // returned root itself.
        val binding = MileagesFragmentBinding.inflate(inflater, container, false)

        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        binding.toolbar.setTitle(R.string.mileage_allowances)

        // context!! throws if the fragment is not attached, which cannot happen while onCreateView
        // runs.
        val adapter = MileageListAdapter(context!!)
        binding.list.adapter = adapter

        binding.addButton.setOnClickListener(OpenMileageClickListener(this))
        binding.refreshLayout.setOnRefreshListener(MileagesRefreshListener(this, binding))

        // Scoped to this fragment, so a recreated view gets the same view model back and the paged
        // list is not rebuilt.
        val vm = ViewModelProviders.of(this).get(VM::class.java)
        // Runs on every view creation, before any observer is registered, so the view model gets
        // the current fragment.
        vm.attachOwner(this)

        vm.pagedList.observe(this, PagedListObserver(binding))
        vm.dataSourceFactory.state.observe(this, StateObserver(binding))

        // Route ids come from the repository singleton rather than the view model, and the
        // observer feeds them to the adapter.
        DirectionsRepository.getInstance(requireContext()).routeIds.observe(
            this,
            SelectedIdsObserver(adapter)
        )

        return binding.root
    }

    class VM(application: Application) :
        RefViewModel<MileagesFragment?>(application) {
        val repository: ApiClient = ApiClient.Companion.getInstance(application)
        /**
         * Fields start in declaration order, so this factory exists before the paged list builder
         * below uses it.
         */
        val dataSourceFactory: PagingSourceFactory<Int, MileageAllowance, ApiClient.Page> =
            PagingSourceFactory(
                ViewModelFactory(this)
            )

        /**
         * Pages hold 20 items and placeholders are off, so the list only contains loaded rows. The
         * first load defaults to 3 × 20 = 60 items.
         */
        val pagedList: LiveData<PagedList<MileageAllowance>> =
            LivePagedListBuilder(
                dataSourceFactory,
                PagedList.Config.Builder()
                    .setPageSize(20)
                    .setEnablePlaceholders(false)
                    .build()
            )
                .build()
    }
}
