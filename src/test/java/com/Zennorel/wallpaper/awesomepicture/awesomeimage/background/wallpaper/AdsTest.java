/*
 * Drives the gallery and the ad calls on addicted, then reads results back from preferences,
 * mostly as today's impression count under a key. Tests either view thumbnails so the gallery
 * picks ads, or pass hand-built groups to loadInterstitial and showInterstitial. A network's
 * noFill flag makes it fail to load, and the next key is expected to take over.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends Screens {
    /**
     * In lawful's field order this is impression limit 5, click limit 3, display limit 100,
     * cut-off 0, frequency 1, cruz 0 and type admob. Callers append a digit to the unit id, so AD
     * + 2 ends in unit-2.
     */
    private static final String AD = "5,3,100,0,1,0,admob,unit-";

    private static long impressions(String settingKey) {
        // The setting key gives the network key, and that key gives today's count, or 0 when none
        // is stored.
        return prefs().getLong(impressionsKey(prefs().getString(settingKey, "")), 0);
    }

    /** Lets the user look through as many thumbnails as the gallery shows while scrolling. */
    private static void viewThumbnails(respond gallery, int count) throws Exception {
        Gallery alerts = gallery.findViewById(R.id.alerts);
        for (int i = 0; i < count; i++) {
            // Requesting each view is what scrolling does, and the modulo lets count exceed the
            // number of thumbnails.
            alerts.getAdapter().getView(i % alerts.getCount(), null, alerts);
        }
        settle();
    }

    @Test
    public void galleryShowsAnAdOfEachNetworkAsTheEarlierOnesRunDry() throws Exception {
        respond gallery = startGallery();
        viewThumbnails(gallery, 33);
        assertEquals(1, impressions("responded"));

        com.google.android.gms.ads.interstitial.InterstitialAd.noFill = true;
        viewThumbnails(gallery, 26);
        // After a no-fill the test expects that count to read 9999 and the next key, under
        // "fostering", to take the ad.
        assertEquals(9999, impressions("responded"));
        assertEquals(1, impressions("fostering"));

        com.facebook.ads.InterstitialAd.noFill = true;
        viewThumbnails(gallery, 26);
        assertEquals(9999, impressions("fostering"));
        assertEquals(1, impressions("cavity"));
        assertEquals(3, impressions("angus"));
    }

    @Test
    public void comingBackToTheGalleryLoadsAnAdThatTheNextRoundShows() throws Exception {
        ActivityController<respond> controller = Robolectric.buildActivity(respond.class).setup();
        settle();
        com.google.android.gms.ads.interstitial.InterstitialAd.noFill = true;
        // Returning to the gallery is expected to start a load, and with AdMob not filling,
        // "responded" then reads 9999.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(9999, impressions("responded"));
        com.google.android.gms.ads.interstitial.InterstitialAd.noFill = false;
        viewThumbnails(controller.get(), 33);
        assertEquals(1, impressions("fostering"));
    }

    /** Runs the waterfall over three AdMob groups and checks under which key an ad showed. */
    private static void assertShownOn(respond gallery, String key, String firstGroup) throws Exception {
        long before = prefs().getLong(impressionsKey(key), 0);
        assertTrue(addicted.loadInterstitial(gallery, "k1", firstGroup, "k2", AD + 2, "k3", AD + 3, true));
        settle();
        assertEquals(before + 1, prefs().getLong(impressionsKey(key), 0));
    }

    @Test
    public void waterfallTakesTheFirstGroupWithAUnitUnderTodaysLimits() throws Exception {
        respond gallery = startGallery();
        // Clicks are kept under the impressions key with "nazi" swapped for "bernie", keeping the
        // same date and key.
        String clicks = "bernie" + impressionsKey("k1").substring("nazi".length());
        String unity = prefs().getString("cleavage", "");
        assertTrue(addicted.loadInterstitial(gallery, "k1", "5,3,100,0,1,0," + unity + ",no-placement", "k2", AD + 2, "k3", AD + 3, true));
        // An empty group, a non-numeric cut-off and an empty sixth field each fail lawful's
        // checks, so k2 takes the ad.
        assertShownOn(gallery, "k2", "");
        assertShownOn(gallery, "k2", "5,3,100,x,1,0,admob,unit-1");
        assertShownOn(gallery, "k2", "5,3,100,0,1,,admob,unit-1");
        prefs().edit().putLong(impressionsKey("k1"), 5).apply();
        assertShownOn(gallery, "k2", AD + 1);
        // Four impressions stay under the limit of 5, but three clicks reach the click limit of 3.
        // At two clicks, k1 qualifies.
        prefs().edit().putLong(impressionsKey("k1"), 4).putLong(clicks, 3).apply();
        assertShownOn(gallery, "k2", AD + 1);
        prefs().edit().putLong(clicks, 2).apply();
        assertShownOn(gallery, "k1", AD + 1);

        prefs().edit().putLong(impressionsKey("k2"), 5).putLong(impressionsKey("k3"), 5).apply();
        // With k2 and k3 at their limit and no first group, no group qualifies.
        assertFalse(addicted.loadInterstitial(gallery, "k1", null, "k2", AD + 2, "k3", AD + 3, true));
    }

    @Test
    public void aReadyAdShowsPastTheCutOffOnEachFrequencyStepUnderTheDisplayLimit() throws Exception {
        respond gallery = startGallery();
        String key = prefs().getString("responded", "");
        String group = "9,3,100,2,3,0,admob,unit-1";
        addicted.loadInterstitial(gallery, key, group, "", "", "", "", false);
        settle();
        // Calls 1 and 2 fall within cut-off 2, and call 3 shows. After that, every third call
        // shows (frequency 3), so call 6 brings the count to 2.
        long[] expected = {0, 0, 1, 1, 1, 2};
        for (long shown : expected) {
            addicted.showInterstitial(gallery, key, group, "", "", "", "");
            settle();
            assertEquals(shown, prefs().getLong(impressionsKey(key), 0));
        }

        // This is a per-key draw stored under "airplanes" plus the key, expected between 1 and the
        // "mansfield" value.
        long draw = prefs().getLong("airplanes" + key, 0);
        assertTrue(draw >= 1 && draw <= Long.parseLong(prefs().getString("mansfield", "")));
        // With the display limit equal to the draw, no ad shows even at frequency 1. Raising the
        // limit to draw + 1 lets the next call show.
        String atLimit = "9,3," + draw + ",0,1,0,admob,unit-2";
        for (int i = 0; i < 3; i++) {
            addicted.showInterstitial(gallery, key, atLimit, "", "", "", "");
            settle();
        }
        assertEquals(2, prefs().getLong(impressionsKey(key), 0));
        addicted.showInterstitial(gallery, key, "9,3," + (draw + 1) + ",0,1,0,admob,unit-2", "", "", "", "");
        settle();
        assertEquals(3, prefs().getLong(impressionsKey(key), 0));
    }

    @Test
    public void noAdsInARoundWhenTheirChanceIsZero() throws Exception {
        startGallery();
        segment config = new Gson().fromJson(prefs().getString("airfare", ""), segment.class);
        // workshop 0 is saved before a second start reads it, so 60 views must count no ad.
        config.workshop = 0;
        prefs().edit().putString("airfare", new Gson().toJson(config)).apply();
        respond gallery = startGallery();
        viewThumbnails(gallery, 60);
        assertEquals(0, impressions("angus"));
    }

    /** Where the app keeps its config in the remote database. */
    private static DatabaseReference remoteNode() {
        return FirebaseDatabase.getInstance().getReference(prefs().getString("chop", "") + prefs().getString("rituals", ""));
    }

    private static clever remote() throws Exception {
        // The one-element array carries the listener's result out, and it stays null if nothing
        // was read.
        clever[] found = new clever[1];
        remoteNode().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(clever.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return found[0];
    }

    @Test
    public void startPushesTheBundledConfigWhereTheRemoteHasNone() throws Exception {
        startGallery();
        clever pushed = remote();
        // A first start is expected to write the bundled config: the "mansfield" value as
        // competing, and the "drawn11" and "drawn23" groups as chang's centre11 and centre23.
        assertEquals(Long.parseLong(prefs().getString("mansfield", "")), pushed.competing);
        assertEquals(prefs().getString("drawn11", ""), pushed.chang.centre11);
        assertEquals(prefs().getString("drawn23", ""), pushed.chang.centre23);
    }

    @Test
    public void aNewerRemoteConfigReplacesTheLocalOneAndTheAdsRunOnIt() throws Exception {
        startGallery();
        clever newer = remote();
        newer.competing++;
        newer.chang.centre11 = "";
        remoteNode().setValue(newer);
        respond gallery = startGallery();
        // The newer counter is expected under "rutgers" and chang as JSON under "airfare". With
        // centre11 empty, the first ad lands on "fostering".
        assertEquals(newer.competing, prefs().getLong("rutgers", 0));
        assertEquals(new Gson().toJson(newer.chang), prefs().getString("airfare", ""));
        viewThumbnails(gallery, 33);
        assertEquals(0, impressions("responded"));
        assertEquals(1, impressions("fostering"));
    }
}
