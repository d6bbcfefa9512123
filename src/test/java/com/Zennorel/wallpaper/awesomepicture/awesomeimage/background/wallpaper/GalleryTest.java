/*
 * Checks a fresh gallery start: one gallery item per entry in the firms array, the "mansfield"
 * value stored as "rutgers", and a preview that matches the selected wallpaper.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

import static org.junit.Assert.assertEquals;

import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;

public class GalleryTest extends Screens {
    @Test
    public void startFillsTheGalleryAndPreviewsTheSelectedWallpaper() throws Exception {
        respond gallery = startGallery();
        Gallery alerts = gallery.findViewById(R.id.alerts);
        ImageView preview = gallery.findViewById(R.id.presenting);
        assertEquals(gallery.getResources().getStringArray(R.array.firms).length, alerts.getAdapter().getCount());
        assertEquals(Long.parseLong(prefs().getString("mansfield", "")), prefs().getLong("rutgers", 0));
        assertEquals(colourOf(gallery, R.drawable.sunrise), colourShown(preview));

        // Preview and drawable are compared by their top-left pixel, so selecting position 2 must
        // show ocean.
        alerts.setSelection(2);
        settle();
        assertEquals(colourOf(gallery, R.drawable.ocean), colourShown(preview));
    }
}
