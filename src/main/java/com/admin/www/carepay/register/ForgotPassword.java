/*
 * Handles a two-step password reset for a supplier account. Tapping the get-OTP button checks the
 * email field and posts it to the send-otp endpoint. Whatever comes back, including a Volley
 * error, the form hides the email field and that button and shows the OTP field, password field
 * and reset button. Tapping reset checks both new fields and posts the email, OTP and new password
 * to the change-pw endpoint. Only the exact reply "success" closes the screen. Both requests go
 * through the shared Volley queue, each with a single attempt and a 50-second timeout.
 */
package com.admin.www.carepay.register;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class ForgotPassword extends AppCompatActivity implements Keys.LoginKeys, View.OnClickListener {

    /**
     * These three fields are overwritten from the input fields each time a request URL is built,
     * so they hold the values most recently sent.
     */
    private String supplierId;
    private String otp;
    private String newPassword;

    // UI references.
    private EditText mEmailView,mPasswordView;
    private EditText mOtpView;
    private Button mEmailSignInButton;
    private SharedPreferences sharedPreferences;
    private Button mResetPassword;
    private ImageView close_button;
    private int token = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        mEmailView = (EditText) findViewById(R.id.login_id);
        close_button = (ImageView)findViewById(R.id.close_button);
        close_button.setOnClickListener(this);
        mPasswordView = (EditText) findViewById(R.id.password);
        mOtpView = (EditText)findViewById(R.id.otp);
        sharedPreferences = getSharedPreferences("loginPreferences", MODE_PRIVATE);

        mResetPassword = (Button)findViewById(R.id.reset_password);
        mResetPassword.setOnClickListener(this);
        mEmailSignInButton = (Button) findViewById(R.id.get_otp);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = mEmailView.getText().toString();
                // Only empty text or text that is exactly one space is rejected. Two spaces, or
                // text that is not an email address, goes on to the request.
                if (email.equals("") || email.equals(null) || email.equals(" ")) {

                    Toast.makeText(ForgotPassword.this, "Enter email address", Toast.LENGTH_SHORT).show();

                } else {

                    volleyOtpRequest();

                }
            }
        });

    }

    private void volleyOtpRequest(){

        supplierId = mEmailView.getText().toString();
        Uri baseUri = Uri.parse("http://203.0.113.10/");
        Uri.Builder builder = baseUri.buildUpon();
        // path() replaces the base URI's "/" path. Because the URI has an authority, Uri.Builder
        // adds the missing leading slash.
        builder.path("application-json/android/user/supplier/send/otp");
        builder.appendQueryParameter("email",supplierId);
        String url = builder.build().toString();
        Log.d("Forgot Password", ":"+url);
        RequestQueue myRequestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        StringRequest myReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply must equal "success" exactly. A reply such as "success\n", or one
                // wrapped in JSON quotes, goes to the else branch.
                if (response != null && response.equals("success")) {
                    mEmailView.setVisibility(View.GONE);
                    mOtpView.setVisibility(View.VISIBLE);
                    mPasswordView.setVisibility(View.VISIBLE);
                    mResetPassword.setVisibility(View.VISIBLE);
                    mEmailSignInButton.setVisibility(View.GONE);

                } else {
                    // The form switches to the OTP step here too, so the user can still reach the
                    // reset fields after this reply, with a toast shown as well.
                    mEmailView.setVisibility(View.GONE);
                    mOtpView.setVisibility(View.VISIBLE);
                    mPasswordView.setVisibility(View.VISIBLE);
                    mResetPassword.setVisibility(View.VISIBLE);
                    mEmailSignInButton.setVisibility(View.GONE);
                    Toast.makeText(ForgotPassword.this,"Network Error! Please Try Again",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

                mEmailView.setVisibility(View.GONE);
                mOtpView.setVisibility(View.VISIBLE);
                mPasswordView.setVisibility(View.VISIBLE);
                mResetPassword.setVisibility(View.VISIBLE);
                mEmailSignInButton.setVisibility(View.GONE);

                Toast.makeText(ForgotPassword.this,"Connection Error ! Please try again",Toast.LENGTH_SHORT).show();

            }
        });
        // The timeout is 50000 ms with 0 retries, so the request is sent once. A slow server has
        // 50 seconds before onErrorResponse runs with a timeout error.
        myReq.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        myRequestQueue.add(myReq);
    }

    private void volleyChangePassword() {

        // The email field is GONE by this point, but a hidden view keeps its text, so this is the
        // same address used for the OTP request.
        supplierId = mEmailView.getText().toString();
        otp = mOtpView.getText().toString();
        newPassword = mPasswordView.getText().toString();
        Uri uri = Uri.parse("http://203.0.113.10/");
        Uri.Builder builder = uri.buildUpon();
        builder.path("application-json/android/user/supplier/change-pw/otp");
        builder.appendQueryParameter("email", supplierId);
        builder.appendQueryParameter("otp", otp);
        // All three values go in the query string of the POST URL, each percent-encoded in the
        // same way as the email.
        builder.appendQueryParameter("password", newPassword);
        String url = builder.build().toString();
        // Only the path is logged; the query carries the OTP and the new password
        Log.v("Forgot Password", ":" + builder.build().getPath());
        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && response.equals("success")) {
                    Log.v("Response ", ":" + response);
                    Toast.makeText(ForgotPassword.this, "Password Change Successfully", Toast.LENGTH_LONG).show();
                    // finish() runs only after a "success" reply and closes this activity,
                    // returning to whatever screen launched it.
                    finish();
                }else{
                    Toast.makeText(ForgotPassword.this,"Network Error! Please Try Again",Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", "" + error);
                Toast.makeText(ForgotPassword.this,"Connection Error ! Please try again",Toast.LENGTH_SHORT).show();

            }
        });
        // This uses the same single-attempt, 50-second policy as the OTP request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }

    @Override
    public void onClick(View v) {
        // Only close_button and reset_password use this listener; the get-OTP button has its own
        // anonymous listener.
        switch (v.getId()){
            case R.id.close_button:
                finish();
                break;
            case R.id.reset_password:
                String otp_string = mOtpView.getText().toString();
                String password_string = mPasswordView.getText().toString();
                // If either field is empty, the same "Enter otp" toast appears, even when only the
                // password is missing. Whitespace-only input passes this check.
                if(otp_string.equals("")||password_string.equals("")){
                    Toast.makeText(ForgotPassword.this,"Enter otp",Toast.LENGTH_SHORT).show();
                }else{
                    volleyChangePassword();
                }
                break;

        }
    }
}
