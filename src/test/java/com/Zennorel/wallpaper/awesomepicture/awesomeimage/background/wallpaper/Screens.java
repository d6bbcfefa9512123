/*
 * Test classes extending this base run under Robolectric with native graphics. Before each test
 * they get an emptied database and reset static state, and afterwards every network fills again.
 * The static helpers start screens, wait for work to finish, and build the preference keys the app
 * writes.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * What the tests share: each starts as a new process would, with an empty remote database, and
 * drives the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Screens {
    @Before
    public void newProcess() throws Exception {
        // The database keeps its whole tree in a private root field as a JsonObject, and clearing
        // its keys leaves the remote config empty.
        Field tree = FirebaseDatabase.class.getDeclaredField("root");
        tree.setAccessible(true);
        ((JsonObject) tree.get(FirebaseDatabase.getInstance())).keySet().clear();
        // Non-final static fields of addicted and Dexter are reset: booleans to false, ints to 0,
        // longs to 0L and references to null. A static field of any other primitive type would get
        // null, and Field.set throws on that.
        for (Class<?> c : new Class<?>[] {addicted.class, Dexter.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    Object zero = f.getType() == boolean.class ? (Object) false
                            : f.getType() == int.class ? (Object) 0 : f.getType() == long.class ? (Object) 0L : null;
                    f.set(null, zero);
                }
            }
        }
    }

    @After
    public void networksFillAgain() {
        // The no-fill flags are static, so without this step one test's setting would carry into
        // the next.
        com.google.android.gms.ads.interstitial.InterstitialAd.noFill = false;
        com.facebook.ads.InterstitialAd.noFill = false;
        com.unity3d.ads.UnityAds.noFill = false;
    }

    /** Lets the main looper and the background decodes run until the app is quiet. */
    static void settle() throws InterruptedException {
        // Eight idle rounds with 20 ms sleeps give background threads time to post back, and the
        // final idle runs what they posted.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static respond startGallery() throws InterruptedException {
        respond gallery = Robolectric.buildActivity(respond.class).setup().get();
        settle();
        return gallery;
    }

    /** Takes the screen the app just started and brings it up, as the phone would. */
    static <T extends Activity> ActivityController<T> follow(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Asserts the started screen's class, then builds the screen from the very intent the app
        // sent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Today's impressions under the key, where the app counts them. */
    static String impressionsKey(String key) {
        // java.sql.Date gives today in the default time zone as yyyy-mm-dd. With the dashes
        // removed, it sits between the "nazi" prefix and the key.
        return "nazi" + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + key;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("stockholmradiohead", Context.MODE_PRIVATE);
    }

    static int colourOf(Activity a, int drawable) {
        return BitmapFactory.decodeResource(a.getResources(), drawable).getPixel(0, 0);
    }

    static int colourShown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }
}
