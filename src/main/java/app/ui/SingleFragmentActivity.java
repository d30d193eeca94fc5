/*
 * Base activity that hosts one fragment from createFragment in the content view and shows a close
 * icon as its up button, which finishes the activity. The action bar is set up in onCreate and
 * again whenever a toolbar is installed, so subclasses may call setSupportActionBar later.
 */
package app.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cubber.tiimeexpress.R;

public abstract class SingleFragmentActivity extends AppCompatActivity {

	@Override public void setSupportActionBar(Toolbar toolbar){
		super.setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null)
			configureActionBar(actionBar);
	}


	/**
	 * Configure action bar
	 * @param actionBar the action bar
	 */
	public void configureActionBar(ActionBar actionBar) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_close_24dp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null)
			configureActionBar(actionBar);

		// Only on first creation; after recreation the fragment manager restores the fragment, and
		// adding it again would stack a duplicate.
		if(savedInstanceState == null){
			Fragment fragment = createFragment();
			// The activity's intent extras become the fragment's arguments.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	@Override public boolean onSupportNavigateUp(){
		finish();
		return true;
	}

	public abstract Fragment createFragment();
}
