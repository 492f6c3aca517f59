/*
 * Builds the real AndroidLauncher under Robolectric and checks its layout, its ads and the intents
 * and dialog it produces. The launcher posts its work to the main looper, so each test idles that
 * looper before checking any result. Started activities are read back from Robolectric's record of
 * intents instead of being launched.
 */
package com.norvefen.bit.magical.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the real activity under Robolectric, with libGDX's Android backend as the launcher sets
 * it up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

    /** Robolectric has no EGL: this stands in for the phone's GPU check, which needs it. */
    @Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
    public static class ShadowAndroidGraphics {
        /**
         * Reporting true lets the backend go on to build its GL view.
         */
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    AndroidLauncher launcher;

    @Before
    public void launch() {
        // setup runs the activity through create, start and resume; idling then runs whatever the
        // launcher posted during startup.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns and consumes the oldest recorded intent, or null if nothing was started.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void launchShowsTheGameAndTheBannerOnTop() {
        // The game view and the banner must share the one RelativeLayout.
        assertSame(launcher.layout, launcher.gameView.getParent());
        assertSame(launcher.layout, launcher.adView.getParent());
        int[] rules = ((RelativeLayout.LayoutParams) launcher.adView.getLayoutParams()).getRules();
        // A rule that is set holds a non-zero value, so these checks pass only when both rules are
        // present.
        assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertNotEquals(0, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(View.VISIBLE, launcher.adView.getVisibility());
        // The full-page ad is requested at startup, so one is ready before the game asks for it.
        assertTrue(launcher.interstitial.isLoaded());
    }

    @Test
    public void bannerAndFullPageAdFollowTheGame() {
        // Hiding and showing are posted to the UI thread, so the looper is idled before each
        // visibility check.
        launcher.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, launcher.adView.getVisibility());
        launcher.initAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, launcher.adView.getVisibility());

        launcher.showFullPage();
        shadowOf(Looper.getMainLooper()).idle();
        // Shown and closed: the launcher has loaded the next one.
        assertTrue(launcher.interstitial.isLoaded());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        launcher.rateApp();
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The package name in the URI is this app's own id.
        assertEquals("market://details?id=com.norvefen.bit.magical.piano", intent.getDataString());
    }

    @Test
    public void shareOffersThisAppsStoreLink() {
        launcher.shareApp();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the ending is checked, so the host of the link does not matter to the test.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.norvefen.bit.magical.piano"));
    }

    @Test
    public void moreAppsOpensTheMakersApps() {
        launcher.moreApps();
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Norvefen", intent.getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button only dismisses the dialog, so the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.isFinishing());

        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A new dialog is built on each back press, so the latest one is fetched again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // finish() marks the activity as finishing, which is how the positive answer shows up.
        assertTrue(launcher.isFinishing());
    }
}
