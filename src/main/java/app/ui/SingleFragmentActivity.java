package app.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import b.c.a.o;

import com.cubber.tiimeexpress.R;

public abstract class SingleFragmentActivity extends o {

	@Override public void a(Toolbar toolbar){
		super.a(toolbar);

		// Repeated here because setting a toolbar replaces the action bar configured in onCreate.
		b.c.a.a_2 actionBar = k();
		if(actionBar != null)
			configureActionBar(actionBar);
	}


	/**
	 * Configure action bar
	 * @param actionBar the action bar
	 */
	public void configureActionBar(b.c.a.a_2 actionBar) {
		actionBar.d(true);
		actionBar.c(true);
		actionBar.b(R.drawable.ic_close_24dp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		b.c.a.a_2 actionBar = k();
		if(actionBar != null)
			configureActionBar(actionBar);

		// Only on a fresh start; after recreation the fragment is restored and must not be added
		// twice.
		if(savedInstanceState == null){
			b.o.a.h_2 fragment = createFragment();
			// The activity's extras become the fragment's arguments.
			fragment.f(getIntent().getExtras());
			b.o.a.E t = g().a();
			t.a(android.R.id.content, fragment);
			t.a();
		}
	}

	@Override public boolean m(){
		finish();
		return true;
	}

	public abstract b.o.a.h_2 createFragment();
}
