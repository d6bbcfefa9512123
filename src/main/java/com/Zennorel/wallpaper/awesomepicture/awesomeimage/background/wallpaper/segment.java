/*
 * Holder for the JSON stored under the airfare preference; respond decodes it with Gson and reads
 * centre11, centre12 and centre13.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

public class segment {
    public String midst, scandal, threatened, roadmap;
    public long breeds, salt, workshop, republican, incur;

    public String centre11, centre12, centre13, centre14,
            centre15, centre16, centre21, centre22, centre23, centre24,
            centre25, centre26, centre31, centre32, centre33, centre34,
            centre35, centre36;
}
