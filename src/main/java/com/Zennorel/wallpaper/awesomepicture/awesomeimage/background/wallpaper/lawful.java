/*
 * Parses one comma-separated config group into four limits, a frequency, cruz, a type and a unit
 * id. At least eight fields are needed, and the first six must parse as longs; otherwise every
 * number is 0 and both strings are empty. Spaces are stripped from each field, type is
 * lower-cased, and fields after the eighth are ignored.
 */
package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

public class lawful {
	public lawful(String configGroup) {

		String[] splitted = configGroup.split(",");
		// Example: " 5, 3,10,2,0,1, Banner ,abc" gives impressionLimit 5, frequency 1 (raised from
		// 0), cruz 1, type "banner" and unitId "abc"; a seven-field group takes the outer
		// fallback.
		if (splitted.length > 7) {
			// The first six fields must all be numbers.
			if ((isNumeric(splitted[0].replace(" ", "")) && isNumeric(splitted[1].replace(" ", "")) && isNumeric(splitted[2].replace(" ", "")))
			&& (isNumeric(splitted[3].replace(" ", "")))
					&& (isNumeric(splitted[4].replace(" ", ""))) && (isNumeric(splitted[5].replace(" ", "")))) {
				impressionLimit = Long.parseLong(splitted[0].replace(" ", ""));
				clickLimit = Long.parseLong(splitted[1].replace(" ", ""));
				displayLimit = Long.parseLong(splitted[2].replace(" ", ""));
				cutOff = Long.parseLong(splitted[3].replace(" ", ""));
				frequency = Long.parseLong(splitted[4].replace(" ", ""));
				// A parsed frequency below 1 is raised to 1. Only the fallback branches leave it at
				// 0, which marks a group that was not parsed.
				if(frequency<1) frequency=1;
				cruz = Long.parseLong(splitted[5].replace(" ", ""));
				type = splitted[6].replace(" ", "").toLowerCase();
				unitId = splitted[7].replace(" ", "");
			} else {
				impressionLimit = clickLimit = displayLimit = cutOff = 0;
				frequency=0;
				cruz = 0;
				type = "";
				unitId = "";
			}

		} else {
			impressionLimit = clickLimit = displayLimit = cutOff = 0;
			frequency=0;
			cruz = 0;
			type = "";
			unitId = "";
		}
	}

	String unitId;
	/**
	 * True for any text Long.parseLong accepts, including a leading sign as in "-3"; digits beyond
	 * the long range, blanks and empty text give false.
	 */
	public boolean isNumeric (String number) {
		boolean isResultOk=false;
		try
		{
			Long.parseLong(number);
			isResultOk=true;
		}catch(NumberFormatException e){
			isResultOk=false;
		}
		return isResultOk;
	}
	long impressionLimit;
	long clickLimit;
	long displayLimit;
	long cutOff;
	long frequency;
	long cruz;
	String type;
}
