/*
 * Drives the login screen's two sign-in rows by answering each sign-in request with a chosen
 * result. The tests then check the stored preferences, the profile written to the database, the
 * toasts and the progress dialog. It also provides await and idleFor, which other tests use to
 * wait on background work and delayed main-looper tasks.
 */
package com.rentarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rentarel.dashbord.DashbordActivity;
import com.rentarel.models.SubscriptionInfo;
import com.rentarel.models.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        // An installed app is signed; Robolectric's package has no signature until the host gives one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.rentarel")
                .signatures = new Signature[]{new Signature("0a0b0c")};
        // Each test gets a fresh login screen built after the package has its signature.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Taps the row and answers the sign-in request it sent, as the system would. */
    private void signIn(int row, int resultCode, Intent answer) {
        login.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // startActivityForResult also records the intent among the started activities. Taking it
        // here leaves the dashboard as the next one a later check reads.
        shadowOf(login).getNextStartedActivity();
        // Delivers the answer to onActivityResult with the request code the screen itself used.
        shadowOf(login).receiveResult(request.intent, resultCode, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs what is due on the main looper, letting background threads work, until the condition
     * holds (10 s at most). The looper's clock stands still, so delayed tasks wait.
     */
    public static void await(BooleanSupplier condition) {
        // 1000 rounds of about 10 ms each give the 10 s limit.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the time pass, for the main looper's clock and for the background threads. */
    public static void idleFor(long millis) {
        // The first idle runs work that is already due; the sleep then gives background threads
        // real time.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Moves the looper clock forward by the same amount, so a task posted 1000 ms ahead runs
        // during idleFor(1100).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertSignedInToDashboard() {
        await(() -> login.isFinishing());
        assertEquals(DashbordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Map<String, ?> prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll();
        assertEquals(true, prefs.get("islogin"));
        // The expected limit 0 and empty keys are SubscriptionInfo's defaults, which the settings
        // test restores in its finally block.
        assertEquals(0, prefs.get("limit"));
        assertEquals("", prefs.get("key"));
        assertEquals("", prefs.get("secretKey"));
        String uid = (String) prefs.get("userId");
        assertNotNull(FirebaseDatabase.getInstance().getReference().child("user").child(uid));
        // Once sign-in has finished, the progress dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookSignInSavesTheProfileAndSettingsAndOpensTheDashboard() {
        signIn(R.id.llFb, Activity.RESULT_OK, new Intent());
        assertSignedInToDashboard();
        String uid = new PrefsHelper(login).getString("userId");
        UserProfile[] profile = new UserProfile[1];
        FirebaseDatabase.getInstance().getReference().child("user/" + uid).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                profile[0] = snapshot.getValue(UserProfile.class);
            }

            public void onCancelled() {
            }
        });
        // The value listener fires asynchronously, so the test waits for the first snapshot.
        await(() -> profile[0] != null);
        assertEquals("Jane Doe", profile[0].name);
        assertEquals("female", profile[0].gender);
        assertTrue(profile[0].photoUrl.startsWith("https://graph.facebook.com/10001/picture?height=500&width=500"));
    }

    @Test
    public void facebookCancelErrorAndAMissingFirstName() {
        signIn(R.id.llFb, Activity.RESULT_CANCELED, null);
        // The toast text is compared character for character, including the double space.
        assertEquals("oops  you cancel login", ShadowToast.getTextOfLatestToast());

        signIn(R.id.llFb, Activity.RESULT_OK, new Intent().putExtra("error", "network"));
        assertEquals("something went wrong please try again.", ShadowToast.getTextOfLatestToast());

        // An OK answer with a null first_name closes the dialog but neither finishes the screen
        // nor starts another one.
        signIn(R.id.llFb, Activity.RESULT_OK, new Intent().putExtra("first_name", (String) null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> !dialog.isShowing());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void googleSignInGoesOutWithRequest100AndOpensTheDashboard() {
        login.findViewById(R.id.llgoogle).performClick();
        // The first tap's request is checked for code 100 and then discarded unanswered; signIn
        // taps again and answers that request.
        assertEquals(100, shadowOf(login).getNextStartedActivityForResult().requestCode);
        shadowOf(login).getNextStartedActivity();
        signIn(R.id.llgoogle, Activity.RESULT_OK, new Intent());
        assertSignedInToDashboard();
    }

    @Test
    public void theSettingsAreStoredAsTheyStandAndAMissingNodeAsNone() {
        SubscriptionInfo info = new SubscriptionInfo();
        info.key = "AKIDEXAMPLE";
        info.secretKey = "wJuaoMHzmHKAO/D6ANUZS+yTwIjjVP";
        info.limit = 3;
        try {
            // Settings are stored under appInfo before sign-in, so the screen reads these values.
            FirebaseDatabase.getInstance().getReference().child("appInfo").setValue(info);
            signIn(R.id.llgoogle, Activity.RESULT_OK, new Intent());
            await(() -> login.isFinishing());
            // The secret key reaches the preferences exactly as stored.
            assertEquals("wJuaoMHzmHKAO/D6ANUZS+yTwIjjVP", new PrefsHelper(login).getString("secretKey"));

            // With the node removed, a new sign-in must fall back to the defaults that
            // assertSignedInToDashboard expects.
            FirebaseDatabase.getInstance().getReference().child("appInfo").setValue(null);
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            signIn(R.id.llgoogle, Activity.RESULT_OK, new Intent());
            assertSignedInToDashboard();
        } finally {
            // Restores the default settings so that later tests, which expect the empty keys and
            // limit 0, are not affected.
            FirebaseDatabase.getInstance().getReference().child("appInfo").setValue(new SubscriptionInfo());
        }
    }

    @Test
    public void aFailedGoogleSignInLeavesTheScreenUsable() {
        signIn(R.id.llgoogle, Activity.RESULT_CANCELED, null);
        // An OK answer that carries a status extra is the second failing case. Neither it nor the
        // cancel opens a dialog, finishes the screen or starts anything.
        signIn(R.id.llgoogle, Activity.RESULT_OK, new Intent().putExtra("status", 12501));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
