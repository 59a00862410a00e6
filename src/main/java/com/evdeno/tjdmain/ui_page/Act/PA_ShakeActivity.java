/*
 * A plain screen that shows the pa_shake_main layout and closes when the btn_left button is
 * tapped. Its lifecycle overrides only call the superclass, and init_data, configure_data and
 * configure_view have empty bodies.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.evdeno.tjdmain.R;

public class PA_ShakeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PA_ShakeActivity";
    private ImageButton iBtn_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pa_shake_main);
        init_View();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    public void init_View() {
        iBtn_left = (ImageButton) this.findViewById(R.id.btn_left);
        iBtn_left.setOnClickListener(this);

    }


    public void init_data() {

    }

    public void configure_data() {
    }

    public void configure_view() {
    }

    @Override
    public void onClick(View v) {

        // Only btn_left is handled, so clicks from other views routed to this listener do nothing.
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

}
