/*
 * Opens the after-action screen, appear, by setting a wallpaper from the gallery, with the visit
 * counter seeded first so that each test picks its mode. Tests check which of the three mode texts
 * shows, then press ok or back and watch the started intents, the preferences and whether the
 * screen finishes. Closing on return is tested by cycling the controller through restart.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AfterActionTest extends Screens {
    private final Application app = RuntimeEnvironment.getApplication();
    private respond gallery;

    @Before
    public void openGallery() throws Exception {
        gallery = startGallery();
    }

    /** Sets the selected wallpaper on the home screen, which opens the after-action screen. */
    private ActivityController<appear> setWallpaper(long visitsBefore) throws Exception {
        // appear raises the counter by one on creation, so visitsBefore 0 gives count 1, which is
        // rate when no ad was seen.
        prefs().edit().putLong("set_or_save_count", visitsBefore).apply();
        gallery.findViewById(R.id.madhavdas).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_screen).performClick();
        // follow fails unless the app's next started activity is appear.
        ActivityController<appear> screen = follow(appear.class);
        settle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String modeText(appear screen) {
        String shown = text(screen, R.id.campaigns);
        // Maps the shown text back to the preference key that holds it. An unknown text is
        // returned as is, so a failed assertion shows it.
        for (String mode : new String[] {"abortion", "rohit", "ecard"}) {
            if (shown.equals(prefs().getString(mode, ""))) return mode;
        }
        return shown;
    }

    @Test
    public void modeCyclesOverThreeVisitsWhileNoAdWasSeen() throws Exception {
        // Counts 1 to 4 give 1 % 3 = 1 for rate, 2 for dial, 0 for browse, and 4 % 3 = 1 for rate
        // again.
        String[] modes = {"ecard", "abortion", "rohit", "ecard"};
        for (int visit = 0; visit < modes.length; visit++) {
            appear screen = setWallpaper(visit).get();
            assertEquals(visit + 1, prefs().getLong("set_or_save_count", 0));
            assertEquals(prefs().getString("card", ""), text(screen, R.id.colleges));
            assertEquals(prefs().getString("midtown", ""), text(screen, R.id.mountain));
            assertEquals(modes[visit], modeText(screen));
            // a rate screen from the fourth visit on keeps no back button
            assertEquals(visit == 3 ? View.GONE : View.VISIBLE, screen.findViewById(R.id.rancho).getVisibility());
        }
    }

    @Test
    public void modeAlternatesOnceTheAppWasRatedOrAnAdSeenToday() throws Exception {
        // A nonzero "reflector" switches to parity, so count 1 dials and count 2 browses. A today
        // count under the "angus" key does the same for count 3.
        prefs().edit().putLong("reflector", 1).apply();
        assertEquals("abortion", modeText(setWallpaper(0).get()));
        assertEquals("rohit", modeText(setWallpaper(1).get()));
        prefs().edit().putLong("reflector", 0).putLong(impressionsKey(prefs().getString("angus", "")), 1).apply();
        assertEquals("abortion", modeText(setWallpaper(2).get()));
    }

    @Test
    public void onlyRateWithoutBackWhenAdsAreOffForTheRound() throws Exception {
        addicted.anyone = false;
        // Count 2 would dial, but with anyone false and no rating, only rate shows.
        appear screen = setWallpaper(1).get();
        assertEquals("ecard", modeText(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.rancho).getVisibility());
    }

    @Test
    public void dialOpensTheNumberAndTheScreenClosesOnReturn() throws Exception {
        ActivityController<appear> controller = setWallpaper(1);
        controller.get().findViewById(R.id.listmania).performClick();
        // The stored number is expected to take the "arising" prefix.
        assertEquals(Uri.parse(prefs().getString("arising", "") + prefs().getString("juniors", "")),
                shadowOf(app).getNextStartedActivity().getData());
        prefs().edit().putString("juniors", "+1 (555) 0100").apply();
        controller.get().findViewById(R.id.listmania).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Spaces, brackets and a plus sign are not digits, so this number takes the "proton"
        // prefix.
        assertEquals(Uri.parse(prefs().getString("proton", "") + "+1 (555) 0100"), view.getData());

        // The dial click stored milfseekerValue in "siena", so the second onResume finds a known
        // target and finishes.
        controller.pause().stop().restart().start().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void browseOpensTheLinksAndEachLinkItsStorePage() throws Exception {
        // Count 3 gives 3 % 3 = 0, which is browse.
        ActivityController<appear> controller = setWallpaper(2);
        controller.get().findViewById(R.id.listmania).performClick();
        LinksActivity links = follow(LinksActivity.class).get();
        int[] titles = {R.id.nicholson, R.id.prabal, R.id.drive, R.id.helm, R.id.zaiden, R.id.nirad, R.id.jess, R.id.fears};
        String[] titleKeys = {"road", "willis", "compiling", "harshil", "fireplace", "marry", "rewards", "privat"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(prefs().getString(titleKeys[i], ""), text(links, titles[i]));
        }
        assertEquals(prefs().getString("candidates", ""), text(links, R.id.intense));

        links.findViewById(R.id.ravishu).performClick();
        // No handler from the "critique" package is registered, so the link opens "mixes" plus the
        // package.
        assertEquals(Uri.parse(prefs().getString("mixes", "") + prefs().getString("insects", "")),
                shadowOf(app).getNextStartedActivity().getData());

        String store = prefs().getString("critique", "");
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse(prefs().getString("sivanta", "") + prefs().getString("wished", "")));
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.name = store + ".Store";
        handler.activityInfo.packageName = store;
        handler.activityInfo.applicationInfo = new ApplicationInfo();
        handler.activityInfo.applicationInfo.packageName = store;
        // With a handler from the "critique" package registered for the "sivanta" URI, the link is
        // expected to open with that package's component set.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(storePage, handler);
        links.findViewById(R.id.improve).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(storePage.getData(), opened.getData());
        assertEquals(store, opened.getComponent().getPackageName());

        links.findViewById(R.id.splash).performClick();
        assertTrue(links.isFinishing());
        // Coming back from the links is expected to close appear too.
        controller.pause().stop().restart().start().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void rateAsksForAReviewFallsBackToTheStoreAndLeavesOnlyBack() throws Exception {
        // Count 1 with no rating and no ad seen gives rate mode.
        appear screen = setWallpaper(0).get();
        screen.findViewById(R.id.listmania).performClick();
        settle();
        assertEquals(1, prefs().getLong("reflector", 0));
        Intent store = shadowOf(app).getNextStartedActivity();
        // The only started activity is expected to be the store page under "mixes", which is
        // reached when the review request fails.
        assertEquals(Uri.parse(prefs().getString("mixes", "") + app.getPackageName()), store.getData());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        assertEquals(View.GONE, screen.findViewById(R.id.listmania).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.campaigns).getVisibility());
        assertEquals("BACK", text(screen, R.id.rancho));
        // backMode is now true, so back finishes without trying an interstitial.
        screen.findViewById(R.id.rancho).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backShowsAnInterstitialOrClosesWhenNoneStarts() throws Exception {
        appear screen = setWallpaper(1).get();
        // At count 2, dial mode keeps back visible. Its first press is expected to show an ad
        // under the "nauhar" key and leave the screen open.
        String first = prefs().getString("nauhar", "");
        screen.findViewById(R.id.rancho).performClick();
        settle();
        assertFalse(screen.isFinishing());
        assertEquals(1, prefs().getLong(impressionsKey(first), 0));

        for (String key : new String[] {"nauhar", "jalindra", "striking"}) {
            // With all three keys at 9999 today, no interstitial starts and back finishes the
            // screen.
            prefs().edit().putLong(impressionsKey(prefs().getString(key, "")), 9999).apply();
        }
        screen.findViewById(R.id.rancho).performClick();
        assertTrue(screen.isFinishing());
    }
}
