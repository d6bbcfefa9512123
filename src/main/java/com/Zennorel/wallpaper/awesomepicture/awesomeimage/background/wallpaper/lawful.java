package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

/**
 * Parses one comma-separated group of at least eight fields. A shorter group, or one that fails
 * the checks, leaves every number 0 and both texts empty.
 */
public class lawful {
	public lawful(String configGroup) {

		// Spaces are removed from each field before checking and parsing, so " 12 " reads as 12.
		String[] splitted = configGroup.split(",");
		if (splitted.length > 7) {
			// The first six fields must all be numbers.
			if ((isNumeric(splitted[0].replace(" ", "")) && isNumeric(splitted[1].replace(" ", "")) && isNumeric(splitted[2].replace(" ", "")))
			&& (isNumeric(splitted[3].replace(" ", "")))
					&& (isNumeric(splitted[4].replace(" ", ""))) && (isNumeric(splitted[5].replace(" ", "")))) {
				banking = Long.parseLong(splitted[0].replace(" ", ""));
				gifted = Long.parseLong(splitted[1].replace(" ", ""));
				labrador = Long.parseLong(splitted[2].replace(" ", ""));
				earliest = Long.parseLong(splitted[3].replace(" ", ""));
				evergreen = Long.parseLong(splitted[4].replace(" ", ""));
				// A parsed evergreen below 1 is raised to 1. Only the fallback branches leave it at
				// 0, which marks a group that was not parsed.
				if(evergreen<1) evergreen=1;
				cruz = Long.parseLong(splitted[5].replace(" ", ""));
				// This is the only field converted to lower case.
				italicized = splitted[6].replace(" ", "").toLowerCase();
				bezel = splitted[7].replace(" ", "");
			} else {
				banking = gifted = labrador = earliest = 0;
				evergreen=0;
				cruz = 0;
				italicized = "";
				bezel = "";
			}

		} else {
			banking = gifted = labrador = earliest = 0;
			evergreen=0;
			cruz = 0;
			italicized = "";
			bezel = "";
		}
	}

	String bezel;
	/**
	 * True for anything Long.parseLong accepts, including a leading sign. False for empty text or
	 * values outside the long range.
	 */
	public boolean isNumeric (String number) {
		boolean isResultOk=false;
		try
		{
			long parsed = Long.parseLong(number);
			isResultOk=true;
		}catch(NumberFormatException e){
			isResultOk=false;
		}
		return isResultOk;
	}
	long banking;
	long gifted;
	long labrador;
	long earliest;
	long evergreen;
	long cruz;
	String italicized;
}
