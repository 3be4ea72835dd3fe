/*
 * Checks which screen the splash opens: RegisterActivity when the session is cleared, MainActivity
 * when an account is signed in. screenAfterSplash builds the activity named by the launcher
 * intent. It idles the main looper until an activity is started, checks that the splash is
 * finishing and returns the started class name.
 */
package com.nortatia.upup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nortatia.upup.activity.MainActivity;
import com.nortatia.upup.activity.RegisterActivity;
import com.nortatia.upup.activity.SplashActivity;
import com.nortatia.upup.prefs.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The start: the launcher intent opens SplashActivity, which moves on after its timer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensSignUpWithoutUser() {
        SessionStore.getInstance().clearUser();
        assertEquals(RegisterActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void splashOpensMainScreenForStoredUser() {
        // Makes a new account on the server and stores it as the current user before the splash
        // runs.
        TestSupport.signIn("小红");
        assertEquals(MainActivity.class.getName(), screenAfterSplash());
    }

    private static String screenAfterSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must resolve to SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowApplication shadowApp = shadowOf(app);
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands each intent out once, so it is kept in the array.
        TestSupport.idleUntil(() -> (next[0] = shadowApp.getNextStartedActivity()) != null);
        // The splash must have finished itself once it started the next screen.
        assertEquals(true, splash.isFinishing());
        return next[0].getComponent().getClassName();
    }
}
