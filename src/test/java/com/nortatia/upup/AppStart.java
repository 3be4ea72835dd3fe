/*
 * Drives a Robolectric run of the app from its launcher activity. It starts the local API server
 * and, when the phone and password system properties are both set, creates an account from them.
 * It then follows each activity that the current one starts. With both properties set, it taps
 * through to the account login form, types them in and submits. Finally it lets two seconds of
 * main-looper time pass, draws the window into a bitmap, writes it as a PNG and prints the class
 * of the activity reached.
 */
package com.nortatia.upup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.nortatia.upup.util.Md5Util;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not one of the tests): starts the API server stand-in, launches the
 * launcher activity, lets the splash run and, given -Dphone and -Dpassword, signs in through the
 * login screen. Prints the screen reached and saves its screenshot as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = System.getProperty("phone");
        String password = System.getProperty("password");
        if (phone != null && password != null) {
            // The account stores the password's MD5, and the phone number doubles as its nickname.
            TestSupport.server().createUser(phone, Md5Util.md5OfString(password), phone);
        } else {
            // The server is still started without an account, so the app's requests have a server
            // to reach.
            TestSupport.server();
        }
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Waits for the launcher screen to start its successor, then opens that one.
        screen = next(screen);
        if (phone != null && password != null) {
            screen.findViewById(R.id.button_login_by_account).performClick();
            screen = next(screen);
            ((EditText) screen.findViewById(R.id.edittext_name)).setText(phone);
            ((EditText) screen.findViewById(R.id.edittext_password)).setText(password);
            screen.findViewById(R.id.button_login).performClick();
            screen = next(screen);
        }
        // Moves the main looper's clock on, so work that the screen posts with a delay of up to
        // two seconds runs before the screenshot.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View root = screen.getWindow().getDecorView();
        // The window must already be laid out, because its width and height give the bitmap's
        // size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getName() + " (screenshot: target/start-screen.png)");
    }

    /** Waits for the screen to open the next one, and opens it. */
    private static Activity next(Activity screen) throws Exception {
        Intent[] intent = new Intent[1];
        // The one-element array carries the intent out of the lambda, because
        // getNextStartedActivity hands each intent out once.
        TestSupport.idleUntil(() -> (intent[0] = shadowOf(screen.getApplication()).getNextStartedActivity()) != null);
        return open(intent[0]);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The component's class name picks the activity class, and setup takes it through its
        // start-up lifecycle to a visible state.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
