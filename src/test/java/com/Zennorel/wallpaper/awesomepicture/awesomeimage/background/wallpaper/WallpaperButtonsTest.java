/*
 * Robolectric tests that press the buttons with ids madhavdas, markandeya and book on the screen
 * startGallery returns, then check what the app produced. Results are read from the
 * WallpaperManager shadow's bitmaps, a file in the public Downloads folder, or a content-resolver
 * output stream and the chooser intent, plus preferences and the text on the appear screen.
 * answerPermissions plays the part of the user on Dexter's screen after a save or share click.
 * Pixels are compared against colourOf the drawables, with a tolerance wherever the image went
 * through compression.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class WallpaperButtonsTest extends Screens {
    /**
     * The application's shadow supplies started activities and grants permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setAppliesTheSelectedWallpaperToEachChosenTarget() throws Exception {
        respond gallery = startGallery();
        WallpaperManager wm = WallpaperManager.getInstance(app);
        int sunrise = colourOf(gallery, R.drawable.sunrise), forest = colourOf(gallery, R.drawable.forest);
        int ocean = colourOf(gallery, R.drawable.ocean);
        // selected item, dialog button, then the home and lock colours expected
        int[][] steps = {{0, R.id.home_screen, sunrise, 0}, {1, R.id.lock_screen, sunrise, forest},
                {2, R.id.home_and_lock_screen, ocean, ocean}};
        // Steps run in order, and each later step expects the wallpaper the earlier ones left.
        // Item 0 to home gives system sunrise and no lock (0). Item 1 to lock keeps system sunrise
        // and sets lock forest. Item 2 to both gives ocean twice.
        for (int[] step : steps) {
            ((Gallery) gallery.findViewById(R.id.alerts)).setSelection(step[0]);
            settle();
            gallery.findViewById(R.id.madhavdas).performClick();
            // The madhavdas click opens this dialog, and clicking a target button must dismiss it.
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(step[1]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(step[2], shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
            Bitmap lock = shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK);
            // A null lock bitmap means no lock wallpaper has been set yet; reading it as 0 lets
            // the first step expect 0.
            assertEquals(step[3], lock == null ? 0 : lock.getPixel(0, 0));
            assertAppearShows(prefs().getString("midtown", ""));
        }
        // Three sets, one per step, leave both "traveller" and "washing" at 3.
        assertEquals(3, prefs().getLong("traveller", 0));
        assertEquals(3, prefs().getLong("washing", 0));

        // Closing the dialog starts no activity and leaves "traveller" at 3, so it counts as no
        // set.
        gallery.findViewById(R.id.madhavdas).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(3, prefs().getLong("traveller", 0));
    }

    @Test
    public void saveWritesTheWallpaperToDownloadsOnceAllowed() throws Exception {
        respond gallery = startGallery();
        gallery.findViewById(R.id.markandeya).performClick();
        answerPermissions(true);
        // The expected file name is the "investment" string with spaces removed, then "concrete",
        // the first "largest" entry and "kunal".
        String name = prefs().getString("investment", "").replace(" ", "") + prefs().getString("concrete", "")
                + gallery.getResources().getStringArray(R.array.largest)[0] + prefs().getString("kunal", "");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        // Nothing was selected, so the saved image is expected to match the first drawable,
        // sunrise.
        assertNear(colourOf(gallery, R.drawable.sunrise), BitmapFactory.decodeStream(new FileInputStream(saved)));
        assertAppearShows(prefs().getString("goldstein", "") + name);
    }

    @Test
    public void saveDoesNothingWhenDenied() throws Exception {
        respond gallery = startGallery();
        gallery.findViewById(R.id.markandeya).performClick();
        answerPermissions(false);
        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list().length);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheWallpaperAsAJpegThroughAChooser() throws Exception {
        respond gallery = startGallery();
        // The app's first insert into external images is expected to be row 1; registering a
        // stream there captures the JPEG bytes it writes.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(gallery.getContentResolver()).registerOutputStream(row, written);
        gallery.findViewById(R.id.book).performClick();
        answerPermissions(true);

        // JPEG compression shifts colours slightly, so assertNear is used instead of an exact
        // match.
        assertNear(colourOf(gallery, R.drawable.sunrise), BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(row, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Dexter's permission screen, answered by the user. */
    private void answerPermissions(boolean allow) throws Exception {
        Intent dexter = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // Granting before the screen is built means both permissions are already held when it
        // checks them.
        if (allow) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        DexterActivity screen = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        if (!allow) {
            // The denial answers the request the screen made, with one DENIED result for each of
            // the two permissions.
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            // Robolectric records a permission request as a started activity; taking it here
            // leaves nothing queued for later getNextStartedActivity checks.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        }
        settle();
    }

    private void assertAppearShows(String message) {
        appear screen = follow(appear.class).get();
        assertEquals(message, ((TextView) screen.findViewById(R.id.mountain)).getText().toString());
    }

    private static void assertNear(int expected, Bitmap jpeg) {
        int actual = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // Every RGB channel must differ by at most 7, and alpha is ignored. Expected (200,100,50)
        // against actual (205,96,57) passes, while a red of 208 fails.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }
}
