/*
 * Robolectric tests of sign-in and password reset, which drive the Login and ForgotPassword
 * screens against the StandIn server. Each test types into fields, clicks, and polls with
 * StandIn.waitFor until the screen reacts. It then checks the next started activity, the latest
 * toast, the session id in loginPreferences and the local database. signIn and next are shared by
 * all three tests, and next consumes the intent it reads.
 */
package com.admin.www.carepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.admin.www.carepay.redesign.Home;
import com.admin.www.carepay.register.ForgotPassword;
import com.admin.www.carepay.register.RegisterStepFirst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Sign in (Login) and forgot password (ForgotPassword), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; each test below needs the server running.
        StandIn.start();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity returns null when nothing was started, which makes this throw. Tests
     * that expect no start call it directly. Each call consumes one started intent.
     */
    private static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Signs in on the Login screen; returns it once the server has answered. */
    private static Login signIn(String email, String password) {
        // Builds a fresh Login on every call, so a later call sees whatever session the earlier
        // one stored.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        View button = login.findViewById(R.id.login_button);
        button.performClick();
        StandIn.waitFor(button::isEnabled); // disabled while the server is asked
        return login;
    }

    @Test
    public void signInOpensHomeAndAStoredSessionSkipsTheForm() {
        Login login = signIn("seller@example.com", "secret123");
        assertEquals(Home.class.getName(), next(login));
        // A successful sign-in must leave a session id in loginPreferences.
        assertNotNull(login.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE)
                .getString("sessionID", null));
        // After sign-in, the local supplierValidation table is read back; only its first row is
        // checked.
        try (Cursor user = login.openOrCreateDatabase("krenai_seller", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT password, verificationCode FROM supplierValidation", null)) {
            assertTrue(user.moveToFirst()); // the user is recorded, without the password or the session
            assertNull(user.getString(0));
            assertNull(user.getString(1));
        }

        // A second Login built with the session stored goes straight to Home, and its form is
        // never shown, so the button is absent.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(Home.class.getName(), next(again));
        assertNull(again.findViewById(R.id.login_button));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheLinksOpenTheirScreens() {
        // A wrong password gives a toast, keeps Login open, starts nothing and stores no session.
        Login login = signIn("seller@example.com", "wrong");
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE)
                .getString("sessionID", null));

        // The register and forgot-password links still work on the same screen after a failed
        // sign-in.
        login.findViewById(R.id.register_link).performClick();
        assertEquals(RegisterStepFirst.class.getName(), next(login));
        login.findViewById(R.id.forgot_password_link).performClick();
        assertEquals(ForgotPassword.class.getName(), next(login));
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatSignsIn() {
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        View otp = screen.findViewById(R.id.otp);
        // The OTP field stays hidden until get_otp has had an answer from the server.
        assertFalse(otp.isShown());
        type(screen, R.id.login_id, "seller@example.com");
        screen.findViewById(R.id.get_otp).performClick();
        StandIn.waitFor(otp::isShown);

        // StandInServer.lastOtp holds the code the server last issued for this account.
        String right = StandInServer.lastOtp;
        // Picks a code that surely differs from the real one: 135791 when the real one is 135790,
        // otherwise 135790.
        type(screen, R.id.otp, right.equals("135790") ? "135791" : "135790");
        type(screen, R.id.password, "newSecret1");
        screen.findViewById(R.id.reset_password).performClick();
        StandIn.toast("Network Error! Please Try Again"); // the server's plain-text refusal
        assertFalse(screen.isFinishing());

        // The same screen and password are reused with the right code, which should close the
        // screen with a success toast.
        type(screen, R.id.otp, right);
        screen.findViewById(R.id.reset_password).performClick();
        StandIn.waitFor(screen::isFinishing);
        assertEquals("Password Change Successfully", ShadowToast.getTextOfLatestToast());

        // The new password must sign in and open Home.
        assertEquals(Home.class.getName(), next(signIn("seller@example.com", "newSecret1")));
    }
}
