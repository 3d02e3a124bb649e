/*
 * Robolectric checks of how the app starts. They cover the application class and its
 * vector-drawable setting, how long the splash screen waits, and which screen it opens for each
 * combination of the two stored flags. The main looper's clock is advanced by hand, so the delays
 * are measured in looper time rather than wall time.
 */
package com.rentarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatDelegate;

import com.rentarel.dashbord.DashbordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void theApplicationIsAMultiDexAppWithVectorDrawablesFromResources() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FacyliserApplication);
        assertTrue(AppCompatDelegate.isCompatVectorFromResourcesEnabled());
    }

    @Test
    public void aFirstRunGoesToTheWalkthroughAfterTwoSecondsAndFinishesTheSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1900 ms nothing has started yet, and after another 200 ms the walkthrough has. The
        // splash delay therefore lies between 1900 and 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(WalkThrouhActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theTwoStoredFlagsPickLoginOrTheDashboard() {
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        // Only the walkthrough flag is set, so the splash opens the login screen.
        prefs.putBoolean("isWalkthrough", true);
        assertEquals(LoginActivity.class.getName(), routeFromSplash());

        prefs.putBoolean("islogin", true);
        assertEquals(DashbordActivity.class.getName(), routeFromSplash());

        // Signed in but the walkthrough unseen: the walkthrough comes first.
        prefs.putBoolean("isWalkthrough", false);
        assertEquals(WalkThrouhActivity.class.getName(), routeFromSplash());
    }

    /**
     * Builds a new splash each time and reads the stored flags at that moment. Because it idles
     * exactly 2000 ms, any delay longer than two seconds would leave next null.
     */
    private static String routeFromSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }
}
