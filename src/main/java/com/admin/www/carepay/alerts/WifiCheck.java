package com.admin.www.carepay.alerts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.admin.www.carepay.R;

/**
 * Shown when the connection to Google Play services fails; "Try again" returns to the screen
 * that opened it.
 */
public class WifiCheck extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_check);
        Button tryAgainButton = (Button) findViewById(R.id.try_again_button);
        tryAgainButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.try_again_button) {
            finish();
        }
    }
}
