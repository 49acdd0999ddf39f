/*
 * Runs the first registration screen, which collects supplier, store and identity details and
 * moves to the address step. storeData binds the seven text fields and gives each a watcher that
 * reruns that field's validator after every edit, so errors appear inline while typing. Tapping
 * next reruns all validators in order, and only when every one passes are the trimmed-free raw
 * texts written to the shared "register" preferences before RegisterAddressStepTwo starts. The
 * close and login buttons leave this screen or open login without validating.
 */
package com.admin.www.carepay.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.admin.www.carepay.Login;
import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.utils.Verhoeff;

import java.util.regex.Pattern;

public class RegisterStepFirst extends AppCompatActivity implements View.OnClickListener,Keys{

    /**
     * Same file name RegisterFinish opens, so later steps can read what this screen saves.
     */
    private String REGISTER_DATA="register";
    private Pattern pattern;
    private ImageView close_button;
    private ImageView next;
    private EditText supplierName;
    private EditText supplierEmailAddress;
    private EditText supplierPhone;
    private EditText storeName;
    private EditText aadhar_cart;
    private EditText storePin;
    private EditText pan_card;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_first);

        sharedPreferences= getSharedPreferences(REGISTER_DATA,MODE_PRIVATE);

        close_button = (ImageView)findViewById(R.id.close_button);
        // Binds every EditText field; it has to run before any click or watcher reaches a
        // validator, since all of them read these fields.
        storeData();
        close_button.setOnClickListener(this);

        next =(ImageView)findViewById(R.id.next);
        next.setOnClickListener(this);
        findViewById(R.id.login_button).setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_step_first, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.close_button :
                finish();
                break;
            case R.id.login_button:
                Intent intent = new Intent(this, Login.class);
                startActivity(intent);
                break;
            case R.id.next :
                // Failing validation returns with errors shown and nothing saved or started.
                if(!submitFrom())
                    return;
                // Values are stored as typed, untrimmed, even though the validators trim before
                // checking.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("supplierName",supplierName.getText().toString());
                editor.putString("supplierPhone",supplierPhone.getText().toString());
                editor.putString("supplierEmailAddress",supplierEmailAddress.getText().toString());
                editor.putString("storeName",storeName.getText().toString());
                editor.putString("aadharCard",aadhar_cart.getText().toString());
                // The pin-code field is saved under the key "regNumber", which is the name later
                // readers must use.
                editor.putString("regNumber",storePin.getText().toString());
                editor.putString("panCard",pan_card.getText().toString());
                // apply() writes asynchronously, so the next activity starts without waiting for
                // the disk write.
                editor.apply();
                startActivity(new Intent(this, RegisterAddressStepTwo.class));
                break;
        }
    }
    private boolean submitFrom() {

        // Evaluated left to right and stops at the first failure; an empty name plus a bad email
        // marks only the name field.
        if (validateName() && validateEmail() && validateSupplierPhone() &&  validateStoreName()
                && validateAadharCard() && validateStorePin() && validatePanCard()) {

            return true;

        }
        return false;
    }

    /**
     * After binding, each field gets its own watcher instance carrying that field, so one watcher
     * class can serve all seven.
     */
    private void storeData() {

        supplierName=(EditText)findViewById(R.id.supplier_name);
        supplierEmailAddress=(EditText)findViewById(R.id.email_address);
        supplierPhone=(EditText)findViewById(R.id.supplier_phone);
        storeName=(EditText)findViewById(R.id.store_name);
        aadhar_cart=(EditText)findViewById(R.id.aadhar_cart);
        storePin=(EditText)findViewById(R.id.pin_code);
        pan_card=(EditText)findViewById(R.id.pan_card);

        supplierName.addTextChangedListener(new MyTextChangeListener(supplierName));
        supplierEmailAddress.addTextChangedListener(new MyTextChangeListener(supplierEmailAddress));
        supplierPhone.addTextChangedListener(new MyTextChangeListener(supplierPhone));
        storeName.addTextChangedListener(new MyTextChangeListener(storeName));
        aadhar_cart.addTextChangedListener(new MyTextChangeListener(aadhar_cart));
        storePin.addTextChangedListener(new MyTextChangeListener(storePin));
        pan_card.addTextChangedListener(new MyTextChangeListener(pan_card));

    }

    /**
     * Holds the watched view only to pick a validator by its id; the before and on-change
     * callbacks do nothing.
     */
    private class MyTextChangeListener implements TextWatcher {

        private View view;

        MyTextChangeListener(View view ) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The view id chooses the validator. The pan_card field is checked by validatePanCard.
            switch (view.getId()) {
                /*  Following view display error message in-line
                      through EditText.setError() method
                 */
                case R.id.supplier_name:
                    validateName();
                    break;
                case R.id.store_name:
                    validateStoreName();
                    break;
                case R.id.email_address:
                    validateEmail();
                    break;
                case R.id.supplier_phone:
                    validateSupplierPhone();
                    break;
                case R.id.pin_code:
                    validateStorePin();
                    break;

                case R.id.store_phone:
                    validateAadharCard();
                    break;

                case R.id.pan_card:
                    validatePanCard();
                    break;
            }
        }

    }


    private boolean validateName() {
        if (supplierName.getText().toString().trim().isEmpty()) {
           supplierName.setError(getString(R.string.error_message_name));
           return  false;
       }
       return true;
    }



    private boolean validateStoreName() {
        if (storeName.getText().toString().trim().isEmpty()) {
            storeName.setError(getString(R.string.error_message_store_name));
            return false;
        }
        return true;
    }

    private boolean validatePanCard() {

        // Trimmed length must be exactly 10: "ABCDE1234" (9) fails, and only the length is
        // checked, not the characters.
        String pan= pan_card.getText().toString().trim();

        if(pan.isEmpty() || pan.length() !=10){
            pan_card.setError(getString(R.string.error_message_pan));
            return false;

        }
        return true;
    }

    private boolean validateAadharCard() {

        // Whether the trimmed text passes is decided entirely by Verhoeff.validateVerhoeff's
        // result.
        String aadhar = aadhar_cart.getText().toString().trim();
        if (!Verhoeff.validateVerhoeff(aadhar)) {
            aadhar_cart.setError(getString(R.string.error_message_aadhar_cart));
            return false;
        }
        return true;
    }

    private boolean validateStorePin() {
        if (storePin.getText().toString().trim().isEmpty()) {
            storePin.setError(getString(R.string.error_message_pin_code));
            return  false;
        }
        return true;
    }

    private boolean validateSupplierPhone() {

           // Like the PAN rule, the trimmed value must be exactly 10 characters long; a leading
           // "+91" makes it longer and fails.
           String phone = supplierPhone.getText().toString().trim();

        if (phone.isEmpty() || phone.length() !=10) {
            supplierPhone.setError(getString(R.string.error_message_phone));
            return false;
        }
        return true;
    }


    private boolean validateEmail() {
        // Trimmed before matching, so surrounding spaces do not cause a rejection.
        String email = supplierEmailAddress.getText().toString().trim();

        if ( email.isEmpty() || !isValidEmail(email)) {
            supplierEmailAddress.setError(getString(R.string.error_message_email));
            return false;
        }

        return true;
    }


    private static boolean isValidEmail(String email) {
        // Requires a full match against the platform email pattern; TextUtils.isEmpty also covers
        // a null argument.
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
