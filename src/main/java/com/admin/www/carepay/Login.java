/*
 * Signs a supplier in against a JSON endpoint and keeps the result in shared preferences. onCreate
 * either leaves at once for Home or shows the form, whose three clickable views all go through
 * onClick. A login tap flows attemptLogin → volleyLogin → parseLogin. Empty fields are rejected,
 * and one GET request carrying email and password goes on the shared Volley queue. A "success"
 * reply has its user details and token stored and the email recorded in CheckUserStatus before
 * Home opens. The progress bar and the disabled button mark the request while it is pending.
 */
package com.admin.www.carepay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.database.CheckUserStatus;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.redesign.Home;
import com.admin.www.carepay.register.ForgotPassword;
import com.admin.www.carepay.register.RegisterStepFirst;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: signs the supplier in and opens Home. With a stored session and a recorded user it
 * goes straight to Home.
 */
public class Login extends AppCompatActivity implements Keys.LoginKeys, View.OnClickListener {

    private EditText mEmailView;
    private EditText mPasswordView;
    private Button mLoginButton;
    private ProgressBar progressBar;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before the session check because both that check and parseLogin use this field.
        sharedPreferences = getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);

        // Already signed in: a stored session and a recorded user
        if (sharedPreferences.getString(TOKEN, null) != null
                && new CheckUserStatus(this).status() != null) {
            startActivity(new Intent(this, Home.class));
            finish();
            // Returning before setContentView leaves the view fields null; no listener is set on
            // this path, so nothing reads them.
            return;
        }

        setContentView(R.layout.activity_login);
        mEmailView = (EditText) findViewById(R.id.login_email);
        mPasswordView = (EditText) findViewById(R.id.login_password);
        mLoginButton = (Button) findViewById(R.id.login_button);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        TextView registerLink = (TextView) findViewById(R.id.register_link);
        TextView forgotPasswordLink = (TextView) findViewById(R.id.forgot_password_link);

        mLoginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Register and forgot-password open on top without finishing this screen, so back returns
        // to the form.
        switch (v.getId()) {
            case R.id.login_button:
                attemptLogin();
                break;
            case R.id.register_link:
                startActivity(new Intent(this, RegisterStepFirst.class));
                break;
            case R.id.forgot_password_link:
                startActivity(new Intent(this, ForgotPassword.class));
                break;
        }
    }

    private void attemptLogin() {
        String email = mEmailView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        if (email.equals("")) {
            mEmailView.setError("Enter email address");
            return;
        }
        if (password.equals("")) {
            mPasswordView.setError("Enter password");
            return;
        }
        volleyLogin(email, password);
    }

    private void volleyLogin(final String email, final String password) {
        Uri.Builder builder = Uri.parse(URL).buildUpon();
        builder.path("application-json/android/user/supplier/login");
        builder.appendQueryParameter("email", email);
        builder.appendQueryParameter("password", password);
        String url = builder.build().toString();
        // Only the path is logged; the query carries the password
        Log.d("Login", ":" + builder.build().getPath());

        // Disabled until either listener runs, so repeated taps can't queue a second request.
        progressBar.setVisibility(View.VISIBLE);
        mLoginButton.setEnabled(false);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                mLoginButton.setEnabled(true);
                parseLogin(response, email);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", "" + error);
                progressBar.setVisibility(View.GONE);
                mLoginButton.setEnabled(true);
                Toast.makeText(Login.this, "Connection Error ! Please try again", Toast.LENGTH_LONG).show();
            }
        });
        // 50000 ms timeout and 0 retries: a single attempt, and after 50 seconds without a reply
        // the error listener shows the connection toast.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    private void parseLogin(JSONObject response, String email) {
        String status = response == null ? null : response.optString(STATUS, null);
        // Only the exact, case-sensitive "success" passes. A null response, a missing status or an
        // empty one shows "Login failed"; any other status, say "Invalid password", becomes the
        // message itself.
        if (status == null || !status.equals("success")) {
            String message = (status == null || status.equals("")) ? "Login failed" : status;
            mPasswordView.setError(message);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Each get call throws JSONException on a missing key; apply() comes after them all,
            // so one missing field stores nothing and the catch keeps the user here.
            JSONObject userDetails = response.getJSONObject(LIST_NAME);
            String sessionID = userDetails.getString(TOKEN);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(USER_NAME, userDetails.getString(USER_NAME));
            editor.putString(USER_MOBILE, userDetails.getString(USER_MOBILE));
            editor.putString(SUPPLIER_EMAIL, userDetails.getString(SUPPLIER_EMAIL));
            editor.putString(SUPPLIER_PROFILE, userDetails.getString(SUPPLIER_PROFILE));
            editor.putString(TOKEN, sessionID);
            editor.apply();

            // Recorded without the password or the session: status() only needs a row
            new CheckUserStatus(this).insertData(email, null, null, 0);

            startActivity(new Intent(this, Home.class));
            // finish() takes the login screen off the stack, so back from Home doesn't return to
            // the form.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Network Error! Please Try Again", Toast.LENGTH_LONG).show();
        }
    }
}
