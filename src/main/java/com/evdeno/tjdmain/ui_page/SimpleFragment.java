/*
 * Shows a fragment inflated from simple_fragment_layout and, on each resume, records its tag
 * string in MainActivity.curFragmentTag; attach and detach only log.
 */
package com.evdeno.tjdmain.ui_page;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;

public class SimpleFragment extends BaseFragment{
    private static final String TAG = "SimpleFragment";

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	// attachToRoot is false because the fragment framework adds the returned view to the container
	// itself.
	View settingLayout = inflater.inflate(R.layout.simple_fragment_layout,
		container, false);//填充布局
	return settingLayout;
    }

    @Override
    public void onDetach() {
	super.onDetach();
	Log.e(TAG, "onDeatch======>");
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	Log.e(TAG, "onAttach======>");
    }

    @Override
    public void onResume() {
	super.onResume();
	// Set in onResume so the tag is updated each time this fragment becomes visible again.
	MainActivity.curFragmentTag = getString(R.string.strid_sample_fg);
    }
}
