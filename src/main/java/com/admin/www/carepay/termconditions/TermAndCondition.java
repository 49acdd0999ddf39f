/*
 * Shows a fixed layout and finishes when its close button is tapped. onCreate sets up that single
 * listener, and there is no other state.
 */
package com.admin.www.carepay.termconditions;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.admin.www.carepay.R;

/**
 * The terms and conditions of registering a store, opened from the registration screens.
 */
public class TermAndCondition extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_condition);
        ImageView close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view registered, so it is the only id checked.
        if (v.getId() == R.id.close_button) {
            finish();
        }
    }
}
