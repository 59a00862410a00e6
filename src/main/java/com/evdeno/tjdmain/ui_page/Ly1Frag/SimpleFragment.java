/*
 * Placeholder tab fragment: it inflates a fixed layout, logs attach and detach at error level, and
 * on each resume writes its tab title into MainActivity.curFragmentTag so the host knows which tab
 * is showing.
 */
package com.evdeno.tjdmain.ui_page.Ly1Frag;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;

public class SimpleFragment extends BaseFragment {

    private static final String TAG = "SimpleFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.simple_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG,"onDeatch======>");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG,"onAttach======>");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same string that BaseFragment.newInstance matches to create this fragment.
        MainActivity.curFragmentTag = getString(R.string.strid_sample_fg);
    }
}
