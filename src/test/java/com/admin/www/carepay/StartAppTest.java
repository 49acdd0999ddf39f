package com.admin.www.carepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the stand-in server, then the launcher; a picture of the first screen in target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherShowsTheSignInForm() throws Exception {
        StandIn.start();
        Login login = Robolectric.setupActivity(Login.class);
        EditText email = login.findViewById(R.id.login_email);
        assertEquals(View.VISIBLE, email.getVisibility());
        assertTrue(login.findViewById(R.id.login_button).isShown());

        // The decor view has no size until it is measured; laidOut fixes it at 1080 by 1920, which
        // matches the bitmap, so the drawing fills the whole picture.
        View screen = StandIn.laidOut(login.getWindow().getDecorView());
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Pixels are only painted because of the class's NATIVE graphics mode; Robolectric's
        // legacy graphics would leave the bitmap blank.
        screen.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + file.getAbsolutePath());
    }
}
