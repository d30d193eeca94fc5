package app.banking.ui;

import app.ui.helpers.FragmentHost;

import com.lanretor.tiime.app.banking.TransactionFragment;

/**
 * Owner of the transaction's comment field while it is edited: the Done action sends the comment
 * of this fragment's transaction.
 */
public class TransactionFragmentCallback implements FragmentHost {

	public final TransactionFragment fragment;

	/**
	 * The fragment is kept as given; this class declares no FragmentHost methods of its own.
	 */
	public TransactionFragmentCallback(TransactionFragment fragment) {
		this.fragment = fragment;
	}
}
