/*
 * Fills premium_message from the launching intent in onCreate and finishes when the close button
 * is tapped. Nothing else is loaded or sent.
 */
package com.admin.www.carepay.social;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;

/**
 * A feature that needs a premium account; shows the caller's "message" about it.
 */
public class PremiumAccount extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_account);
        ImageView close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);
        TextView message = (TextView) findViewById(R.id.premium_message);
        String text = getIntent().getStringExtra("message");
        // An intent without the extra leaves the message empty.
        message.setText(text == null ? "" : text);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so it is the only id that is
        // handled.
        if (v.getId() == R.id.close_button) {
            finish();
        }
    }
}
