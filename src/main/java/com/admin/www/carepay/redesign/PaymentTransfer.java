/*
 * Collects a transfer amount and bank details for a payout request and answers the proceed button
 * with a snackbar. The snackbar text depends only on what validateBalance returns.
 */
package com.admin.www.carepay.redesign;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.admin.www.carepay.R;

public class PaymentTransfer extends AppCompatActivity implements View.OnClickListener {
    private EditText amount_transfer_request;
    private EditText account_number;
    private EditText ifsc_code;
    private EditText account_holder_name;
    private TextView total_available_balance;
    private Button proceed_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_transfer);
        getReference();
    }

    /**
     * Must run after setContentView, because findViewById searches the layout inflated there. It
     * also registers this activity as the proceed button's listener.
     */
    private void getReference() {
        amount_transfer_request = (EditText) findViewById(R.id.transfer_request_amount);
        account_number = (EditText) findViewById(R.id.account_number);
        ifsc_code = (EditText) findViewById(R.id.ifsc_code);
        account_holder_name = (EditText) findViewById(R.id.account_holder_name);
        total_available_balance = (TextView) findViewById(R.id.total_available_balance);
        proceed_button = (Button) findViewById(R.id.proceed_button);

        proceed_button.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proceed_button:
                // Since validateBalance returns true in every case, each tap shows the success
                // snackbar.
                if (validateBalance()) {
                    Snackbar.make(view, "TRANSFER REQUEST SEND", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(view, "TRANSFER REQUEST FAILED", Snackbar.LENGTH_LONG).show();
                }
                break;
        }

    }

    private boolean validateBalance() {


        return true;

    }
}
