package com.Zennorel.wallpaper.awesomepicture.awesomeimage.background.wallpaper;

/**
 * Parses one comma-separated group of at least eight fields. A shorter group, or one that fails
 * the checks, leaves every number 0 and both texts empty.
 */
public class ParsedConfig {
	public ParsedConfig(String configGroup) {

		// Spaces are removed from each field before checking and parsing, so " 12 " reads as 12.
		String[] splitted = configGroup.split(",");
		if (splitted.length > 7) {
			// Only the first three fields are tested as numbers. Fields four and five only need to
			// be non-blank.
			if ((isNumeric(splitted[0].replace(" ", "")) && isNumeric(splitted[1].replace(" ", "")) && isNumeric(splitted[2].replace(" ", "")))
			&& (!splitted[3].replace(" ", "").equals(""))
					&& (!splitted[4].replace(" ", "").equals(""))) {
				mainValue = Long.parseLong(splitted[0].replace(" ", ""));
				secondValue = Long.parseLong(splitted[1].replace(" ", ""));
				thirdValue = Long.parseLong(splitted[2].replace(" ", ""));
				fourthValue = Long.parseLong(splitted[3].replace(" ", ""));
				minCount = Long.parseLong(splitted[4].replace(" ", ""));
				// A parsed minCount below 1 is raised to 1. Only the fallback branches leave it at
				// 0, which marks a group that was not parsed.
				if(minCount<1) minCount=1;
				sixthValue = Long.parseLong(splitted[5].replace(" ", ""));
				// This is the only field converted to lower case.
				lowerText = splitted[6].replace(" ", "").toLowerCase();
				lastText = splitted[7].replace(" ", "");
			} else {
				mainValue = secondValue = thirdValue = fourthValue = 0;
				minCount=0;
				sixthValue = 0;
				lowerText = "";
				lastText = "";
			}

		} else {
			mainValue = secondValue = thirdValue = fourthValue = 0;
			minCount=0;
			sixthValue = 0;
			lowerText = "";
			lastText = "";
		}
	}

	String lastText;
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
	long mainValue;
	long secondValue;
	long thirdValue;
	long fourthValue;
	long minCount;
	long sixthValue;
	String lowerText;
}
