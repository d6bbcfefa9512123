/*
 * Pairs a segment, chang, with a long, competing, and has no behaviour.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

public class clever {
	public segment chang;
	public long competing;
}
