/*
 * Drives the store registration screens under Robolectric by typing into fields, choosing spinner
 * rows and picker times, and building each next activity from the Intent the previous one started.
 * A Geocoder shadow answers every lookup with one shared address list, and hostLocation fills that
 * list alongside a last known GPS fix, so the second step's address bar and saved latitude can be
 * checked. Before each test, setUp starts StandIn and grants location and call permissions.
 * Asynchronous loads are awaited with StandIn.waitFor instead of a single looper idle, and helpers
 * read results back from views and from the "register" preferences.
 */
package com.admin.www.carepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.admin.www.carepay.alerts.WifiCheck;
import com.admin.www.carepay.register.RegisterAddressStepTwo;
import com.admin.www.carepay.register.RegisterFinish;
import com.admin.www.carepay.register.RegisterStepFirst;
import com.admin.www.carepay.register.RegisterSuccessful;
import com.admin.www.carepay.termconditions.TermAndCondition;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/** Registering a store (RegisterStepFirst → RegisterAddressStepTwo → RegisterSuccessful) and RegisterFinish. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegistrationTest.HostGeocoder.class)
public class RegistrationTest {

    /**
     * The host's geocoder. Robolectric's ShadowGeocoder keeps its answer per Geocoder, and the app
     * makes a new Geocoder for each lookup, so the host's answer is kept here for all of them.
     */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Starts empty, so a lookup made before hostLocation returns no addresses; being static
         * and never reset in this class, a list set by one test stays until another replaces it.
         */
        static List<Address> answer = new ArrayList<>();

        /**
         * Reporting true lets any isPresent check in the app pass, so the geocoding path is taken.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults and hands back the same shared list to every
         * Geocoder instance.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    /**
     * Runs before every test; tests that need a permission refused revoke it themselves after this
     * grant.
     */
    @Before
    public void setUp() throws Exception {
        // Started first, so any screen built in the test talks to a server that is already up.
        StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
    }

    /**
     * Replaces the whole text through setText, which also notifies the field's text watchers.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Intent next(Activity screen) {
        // Removes the Intent it returns from the shadow's queue, so a second call does not see it
        // again, and null means nothing was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper, such as selection callbacks and dialog
        // shows that a click only queues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the row with this label, as a person does in the spinner's list. */
    private static void pick(Spinner spinner, String label) {
        // Rows are matched with equals against the label, so adapter items must equal the string
        // exactly, and the first match wins.
        Adapter rows = spinner.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i).equals(label)) {
                spinner.setSelection(i);
                // Idling lets the spinner's selection listener run before the caller checks its
                // effects.
                idle();
                return;
            }
        }
        // Fails the test by naming the missing label, rather than silently leaving the old
        // selection.
        throw new AssertionError(label + " is not offered");
    }

    /** Taps a time field and sets the time in the picker that opens. */
    private static void pickTime(Activity screen, int field, int hour, int minute) {
        // The picker is only shown once the click's posted work runs, so the idle must come before
        // asking ShadowDialog for the latest dialog.
        screen.findViewById(field).performClick();
        idle();
        // The cast throws ClassCastException if the most recent dialog is not a time picker.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button delivers the set time to the screen's listener, and the following
        // idle lets the field update.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The host's last known location and the address its geocoder gives for it. */
    private static void hostLocation() {
        // Registers a GPS fix as last known and timestamps it now instead of leaving it at zero.
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "12 MG Road, Bengaluru");
        // Swaps in a one-element list, and every Geocoder the app creates afterwards returns it.
        HostGeocoder.answer = List.of(address);
    }

    private static double latitude(Activity screen) {
        // The latitude is kept as the raw long bits of a double, so it is decoded with
        // longBitsToDouble; a missing key gives 0L, which decodes to 0.0.
        return Double.longBitsToDouble(screen.getSharedPreferences("register", Context.MODE_PRIVATE).getLong("latitude", 0));
    }

    /**
     * Fills the form with valid values except the three the caller varies, taps next and returns
     * the screen so callers can check field errors or the started Intent.
     */
    private static RegisterStepFirst firstStep(String name, String email, String aadhaar) {
        RegisterStepFirst first = Robolectric.buildActivity(RegisterStepFirst.class).setup().get();
        type(first, R.id.supplier_name, name);
        type(first, R.id.email_address, email);
        type(first, R.id.supplier_phone, "9876543210");
        type(first, R.id.store_name, "Asha Kirana");
        type(first, R.id.aadhar_cart, aadhaar);
        type(first, R.id.pin_code, "560001");
        type(first, R.id.pan_card, "ABCDE1234F");
        first.findViewById(R.id.next).performClick();
        return first;
    }

    @Test
    public void registerAStoreThroughAllThreeSteps() {
        hostLocation();
        Intent toStepTwo = next(firstStep("Asha Rao", "asha@example.com", "234123412346"));
        RegisterAddressStepTwo two = Robolectric.buildActivity(RegisterAddressStepTwo.class, toStepTwo).setup().get();
        Spinner storeTypes = two.findViewById(R.id.store_type);
        Spinner kinds = two.findViewById(R.id.category_type);
        // Waits for both asynchronous results, the category rows and the geocoded address, because
        // they may arrive in either order.
        StandIn.waitFor(() -> kinds.getCount() > 1 && text(two, R.id.address_bar).equals("12 MG Road, Bengaluru"));
        assertEquals(kinds.getAdapter().getCount(), kinds.getCount()); // the spinner was told of the new rows
        assertEquals(12.9716, latitude(two), 1e-9); // the host's last known location, not the fallback
        assertEquals(1, storeTypes.getAdapter().getCount()); // sub-types wait for a store type
        pick(kinds, "Grocery Store");
        StandIn.waitFor(() -> storeTypes.getCount() > 1);
        assertEquals(5, storeTypes.getCount()); // the placeholder and Grocery Store's four
        pick(storeTypes, "Kirana");
        // A morning and an evening time, so the summary can show how single- and double-digit
        // hours are written.
        pickTime(two, R.id.open_time, 9, 15);
        pickTime(two, R.id.close_time, 21, 30);
        type(two, R.id.pin_code, "560001");
        type(two, R.id.street_address, "Shop 4, Brigade Road");
        two.findViewById(R.id.terms_conditions).performClick();
        Intent terms = next(two);
        assertEquals(TermAndCondition.class.getName(), terms.getComponent().getClassName());
        // The terms screen is built from the Intent step two started, and its close button only
        // finishes it.
        TermAndCondition termsScreen = Robolectric.buildActivity(TermAndCondition.class, terms).setup().get();
        termsScreen.findViewById(R.id.close_button).performClick();
        assertTrue(termsScreen.isFinishing());

        two.findViewById(R.id.next).performClick(); // the box is not ticked yet
        android.app.Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals("Accept terms and condition to proceed.",
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        // The refusal dialog is all the unticked tap produces, and no activity is started.
        assertNull(next(two));
        two.findViewById(R.id.accept).performClick();
        two.findViewById(R.id.next).performClick();

        // The last step is built from the Intent step two started after the box was ticked.
        RegisterSuccessful last = Robolectric.buildActivity(RegisterSuccessful.class, next(two)).setup().get();
        assertEquals("Asha Rao", text(last, R.id.supplier_name));
        assertEquals("asha@example.com", text(last, R.id.email_address));
        assertEquals("Shop 4, Brigade Road", text(last, R.id.store_address));
        assertEquals("Kirana", text(last, R.id.store_type));
        assertEquals("Grocery Store", text(last, R.id.package_type));
        // The hour is written without a leading zero, so 9 and 15 become 9:15, while 21 and 30
        // become 21:30.
        assertEquals("9:15", text(last, R.id.store_open));
        assertEquals("21:30", text(last, R.id.store_close));

        last.findViewById(R.id.help).performClick(); // the swipe button
        Intent call = next(last);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550150150", call.getDataString());

        last.findViewById(R.id.next).performClick();
        // The screen finishes only after the server replies, so the test waits instead of checking
        // right after the tap.
        StandIn.waitFor(last::isFinishing);
        assertEquals(Login.class.getName(), next(last).getComponent().getClassName());
        assertNotNull(StandInServer.lastSmsPassword); // the stand-in added the supplier
    }

    @Test
    public void firstStepMarksABadFieldAndStaysAndLinksToLogin() {
        // Each call builds a fresh screen with exactly one bad field, so every error found belongs
        // to that field alone.
        RegisterStepFirst first = firstStep("", "asha@example.com", "234123412346");
        assertNotNull(((EditText) first.findViewById(R.id.supplier_name)).getError());
        assertNull(next(first));

        first = firstStep("Asha Rao", "asha@example", "234123412346");
        assertNotNull(((EditText) first.findViewById(R.id.email_address)).getError());
        assertNull(next(first));

        first = firstStep("Asha Rao", "asha@example.com", "234123412345"); // wrong check digit
        assertNotNull(((EditText) first.findViewById(R.id.aadhar_cart)).getError());
        assertNull(next(first));

        first.findViewById(R.id.login_button).performClick();
        assertEquals(Login.class.getName(), next(first).getComponent().getClassName());
    }

    @Test
    public void aRepeatedEmailIsRefused() {
        // Seeds the preferences the last step reads its supplier from, with an email the server
        // already holds.
        RuntimeEnvironment.getApplication().getSharedPreferences("register", Context.MODE_PRIVATE).edit()
                .putString("supplierName", "Another Seller")
                .putString("supplierEmailAddress", "seller@example.com").commit();
        RegisterSuccessful last = Robolectric.buildActivity(RegisterSuccessful.class).setup().get();
        last.findViewById(R.id.next).performClick();
        // Waits until the next button is visible, the point at which the server's reply has been
        // handled.
        StandIn.waitFor(() -> last.findViewById(R.id.next).isShown());
        assertEquals("Email already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(last.isFinishing());
        // No supplier was added, so no SMS password was recorded.
        assertNull(StandInServer.lastSmsPassword);
    }

    @Test
    public void aPlayServicesConnectionFailureOpensWifiCheck() {
        // The next Play services connection fails with a network error.
        GoogleApiClient.failNextConnection = new ConnectionResult(ConnectionResult.NETWORK_ERROR);
        RegisterAddressStepTwo two = Robolectric.buildActivity(RegisterAddressStepTwo.class).setup().get();
        // The failure callback is posted, and idling runs it so that WifiCheck is started.
        idle();
        Intent check = next(two);
        assertEquals(WifiCheck.class.getName(), check.getComponent().getClassName());
        WifiCheck wifiCheck = Robolectric.buildActivity(WifiCheck.class, check).setup().get();
        wifiCheck.findViewById(R.id.try_again_button).performClick();
        assertTrue(wifiCheck.isFinishing());
    }

    @Test
    public void theMapFindsTheHostLocationOnceConnectedAndPermitted() throws Exception {
        hostLocation();
        GoogleApiClient.failNextConnection = new ConnectionResult(ConnectionResult.NETWORK_ERROR);
        // Built without a connection, so the failure leaves the screen waiting.
        ActivityController<RegisterAddressStepTwo> failed = Robolectric.buildActivity(RegisterAddressStepTwo.class).setup();
        StandIn.quiet(); // the map loads before any connection
        // Cycling the lifecycle makes the screen connect again, and this time the connection
        // succeeds.
        failed.pause().stop().start().resume(); // back from WifiCheck: this time it connects
        StandIn.waitFor(() -> text(failed.get(), R.id.address_bar).equals("12 MG Road, Bengaluru"));
        assertEquals(12.9716, latitude(failed.get()), 1e-9);

        // Refusing fine location before the screen is built leaves it waiting for a permission
        // answer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RegisterAddressStepTwo two = Robolectric.buildActivity(RegisterAddressStepTwo.class).setup().get();
        StandIn.quiet(); // the map is ready before the permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric shows no system permission dialog, so the grant is delivered to the callback
        // directly.
        two.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        StandIn.waitFor(() -> text(two, R.id.address_bar).equals("12 MG Road, Bengaluru"));
    }

    @Test
    public void registerFinishOffersStoreTypesAndTakesTimesFromThePickers() {
        RegisterFinish finish = Robolectric.buildActivity(RegisterFinish.class).setup().get();
        Spinner storeTypes = finish.findViewById(R.id.store_type);
        // Polls the adapter's count rather than the spinner's, then checks that the spinner
        // reports the same count, which shows it was notified.
        StandIn.waitFor(() -> storeTypes.getAdapter().getCount() > 1);
        assertEquals(storeTypes.getAdapter().getCount(), storeTypes.getCount()); // the spinner was told of them
        pick(storeTypes, "Pharmacy");
        assertEquals("Pharmacy", ((TextView) storeTypes.getSelectedView()).getText().toString());
        pick(finish.findViewById(R.id.category_type), "Service Base");
        pickTime(finish, R.id.open_time, 8, 45);
        pickTime(finish, R.id.close_time, 20, 10);
        // Each field shows the picker's time as hour:minute, with the hour not zero-padded.
        assertEquals("8:45", text(finish, R.id.open_time));
        assertEquals("20:10", text(finish, R.id.close_time));
        finish.findViewById(R.id.terms_conditions).performClick();
        assertEquals(TermAndCondition.class.getName(), next(finish).getComponent().getClassName());
    }
}
