/*
 * Fragment that shows a single piece of text taken from its "text" argument in the layout's
 * tv_fragment view.
 */
package com.evdeno.tjdmain.ui_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdeno.tjdmain.R;

public class
_exFragment extends Fragment {
    private String text = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments the text is empty. With arguments that lack the "text" key, getString
        // gives null.
        text = bundle != null ? bundle.getString("text") : "";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A null parent means the root's layout_ attributes in simple_fragment_layout are not
        // applied when the view is added.
        View view = inflater.inflate(R.layout.simple_fragment_layout, null);
        ((TextView) view.findViewById(R.id.tv_fragment)).setText(text);
        return view;
    }
}
