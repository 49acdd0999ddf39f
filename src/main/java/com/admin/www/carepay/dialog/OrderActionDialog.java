/*
 * Presents a dialog of actions for one order: accept with a delivery time, mark delivered, call
 * the customer, or cancel. setData must supply contact, order id and supplier name before the user
 * taps anything. Accept, deliver and cancel each read the session id from the login preferences
 * and POST to a fixed host with the values as query parameters. The dialog closes on any reply
 * body and stays open on a network error. Calling checks the runtime CALL_PHONE permission, asks
 * for it if needed and finishes the call in onRequestPermissionsResult.
 */
package com.admin.www.carepay.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class OrderActionDialog extends DialogFragment implements TextView.OnEditorActionListener, Keys.LoginKeys {

    /**
     * These are set only through setData and are plain fields, not fragment arguments, so they are
     * not restored if the system recreates the dialog.
     */
    private String contact, orderId;
    private String supplierName;
    /**
     * This row holds the delivery-time input and stays hidden until self delivery is chosen.
     */
    private LinearLayout deliveryTimeText;
    private SharedPreferences sharedPreferences;
    /**
     * This request code links requestPermissions to the matching branch in
     * onRequestPermissionsResult.
     */
    private int CALL_PERMISSION_CODE = 23;

    /**
     * Returns a dialog with an empty argument bundle; the order data is supplied afterwards
     * through setData.
     */
    public static OrderActionDialog newInstance(String title) {
        Bundle fragmentBundle = new Bundle();

        OrderActionDialog orderActionDialog = new OrderActionDialog();
        orderActionDialog.setArguments(fragmentBundle);
        return orderActionDialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public interface OrderActionDialogListener {
        void onFinishEditDialog(String inputText);
    }

    /**
     * On the keyboard's Done action, casts the host activity to OrderActionDialogListener, closes
     * the dialog and consumes the event; other actions return false so default handling runs. The
     * cast throws if the activity does not implement the interface.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            OrderActionDialogListener listener = (OrderActionDialogListener)getActivity();
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Must run before any button is used: contact feeds the tel: URI, orderId goes into every
     * request, and supplierName is sent as deliveredBy.
     */
    public void setData(String contact,String orderId,String supplierName) {

        this.contact=contact;
        this.orderId=orderId;
        this.supplierName=supplierName;

    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_edit_name, container);

        LinearLayout selfDelivery, deliveryBoy, callCustomer, cancelOrder;

        selfDelivery = (LinearLayout) view.findViewById(R.id.self_delivery);
        deliveryBoy = (LinearLayout) view.findViewById(R.id.delivery_boy);
        callCustomer = (LinearLayout) view.findViewById(R.id.call_customer);
        cancelOrder = (LinearLayout) view.findViewById(R.id.cancel_order);
        deliveryTimeText=(LinearLayout)view.findViewById(R.id.delivery_time);

        // Self delivery sends nothing yet; it reveals the delivery-time row and arms its Done
        // button, which leads to acceptOrder.
        selfDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliveryTimeText.setVisibility(View.VISIBLE);
                checkForTime(view);
            }
        });

        // Marks the order delivered at once, with no confirmation step.
        deliveryBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDelivered(view);
            }
        });

        // With CALL_PHONE granted, the call starts and the dialog closes; otherwise a permission
        // request is made and the call finishes in onRequestPermissionsResult.
        callCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPermissionGranted()) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + contact));
                    startActivity(callIntent);
                    getDialog().dismiss();
                } else {
                    requestCallPermission();
                }
            }
        });

        cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCancelled(view);
            }
        });
        return view;
    }

    /**
     * Each self-delivery tap sets a new listener on Done, which replaces the earlier one, so
     * repeated taps do not stack requests.
     */
    private void checkForTime(View view) {
        final EditText editText=(EditText) view.findViewById(R.id.delivery_time_txt);
        Button done=(Button) view.findViewById(R.id.time_button);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deliveryTime=editText.getText().toString();

                // Whitespace-only input counts as empty, e.g. "  " shows the toast. The typed time
                // is only checked here and is not added to the accept request.
                if(deliveryTime.trim().isEmpty()){

                    Toast.makeText(getActivity(), "Please Enter Delivery Time", Toast.LENGTH_SHORT).show();
                }else{
                    acceptOrder(view);
                }
            }
        });
    }

    private void acceptOrder(View view){

        // If no session id is stored, the text "Null" is sent as the sessionId parameter.
        sharedPreferences = getActivity().getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);

        String sessionId = sharedPreferences.getString("sessionID", "Null");


        // All three order requests use the same host; path() replaces the path and
        // appendQueryParameter encodes each value.
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();

        builder.path("application-json/android/user/supplier/order/accept");
        builder.appendQueryParameter("sessionId", sessionId);
        // The values travel as query parameters even though the method is POST, and this
        // StringRequest sends no body.
        builder.appendQueryParameter("orderId", orderId);


        String url = builder.build().toString();

        RequestQueue queue = VolleySingleton.getsInstance().getMyRequestQueue();

        // Only the path is logged, so the session id in the query string stays out of the log.
        Log.v("URL", ":" + Uri.parse(url).getPath());

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) return; // the dialog was closed before the reply
                // Only the exact body "success" counts as accepted. Any other body is reported as
                // already accepted, and the dialog closes in both cases.
                if (response.equals("success")) {
                    Toast.makeText(getContext(), "Order Accepted ", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                } else {
                    Toast.makeText(getContext(), "Order Already Accepted ", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return; // the dialog was closed before the reply
                Toast.makeText(getContext(), "Network Error! Please try again", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
        // Sets a 50-second timeout with zero retries, so a slow POST is not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void orderDelivered(View view) {

        sharedPreferences = getActivity().getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);

        String sessionId = sharedPreferences.getString("sessionID", "Null");


        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();

        builder.path("application-json/android/user/supplier/order/delivered");
        builder.appendQueryParameter("sessionId", sessionId);
        builder.appendQueryParameter("orderId", orderId);
        // Unlike accept and cancel, this request also names who delivered, using the supplierName
        // from setData.
        builder.appendQueryParameter("deliveredBy", supplierName);


        String url = builder.build().toString();

        RequestQueue queue = VolleySingleton.getsInstance().getMyRequestQueue();

        Log.v("URL", ":" + Uri.parse(url).getPath());

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) return; // the dialog was closed before the reply
                if (response.equals("success")) {
                    Toast.makeText(getContext(), "Congratulations ", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                } else {
                    Toast.makeText(getContext(), "Already Delivered!", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return; // the dialog was closed before the reply
                Toast.makeText(getContext(), "Network Error! Please try again", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void orderCancelled(View view) {

        sharedPreferences = getActivity().getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);

        String sessionId = sharedPreferences.getString("sessionID", "Null");


        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();

        // The leading slash makes no difference, because Uri.Builder adds one when an authority is
        // present.
        builder.path("/application-json/android/user/supplier/order/cancel");
        builder.appendQueryParameter("sessionId", sessionId);
        builder.appendQueryParameter("orderId", orderId);


        String url = builder.build().toString();

        RequestQueue queue = VolleySingleton.getsInstance().getMyRequestQueue();

        Log.v("URL", ":" + Uri.parse(url).getPath());

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) return; // the dialog was closed before the reply
                if (response.equals("success")) {
                    Toast.makeText(getContext(), "Order Cancelled ", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                } else {
                    // A non-success reply to cancel shows the same "Already Delivered!" text as
                    // the deliver action.
                    Toast.makeText(getContext(), "Already Delivered!", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return; // the dialog was closed before the reply
                Toast.makeText(getContext(), "Network Error! Please try again", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Checked on every tap, because the user can revoke the permission between taps.
     */
    private boolean isPermissionGranted() {

        int callPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);

        if (callPermission == PackageManager.PERMISSION_GRANTED) {
            //If permission is granted returning true
            return true;
        }
        return false;
    }

    private void requestCallPermission() {

        boolean call_permission_request = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE);

        // Calling the fragment's requestPermissions sends the result to this dialog's
        // onRequestPermissionsResult with CALL_PERMISSION_CODE.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_CODE);
    }

    /**
     * An empty grantResults array, as when the request is interrupted, counts as a denial and only
     * shows the toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Checking the request code of our request

        if (requestCode == CALL_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the click handler's call steps, so a grant completes the call the user
                // started.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + contact));
                startActivity(callIntent);
                getDialog().dismiss();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getActivity(), "Permission Denied, Calling not possible now...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
