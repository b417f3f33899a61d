/*
 * Formats durations as minutes and seconds and shortens large counts with a "k" suffix.
 */
package se.braravo.android.tools;

public class StringTools
{
    public static String secondsToText(double seconds)
    {

        // The fraction is dropped before splitting, so 125.9 gives 2 full minutes and 5 seconds,
        // shown as "2:05".
        int numFullMinutes = ((int)(seconds) ) / 60;
        int seconds_left = ((int)(seconds)  - (numFullMinutes * 60));

        return numFullMinutes + ":" + (seconds_left < 10 ? "0" : "") + seconds_left;
    }

    public static String secondsToText2(double seconds)
    {

        int numFullMinutes = ((int)(seconds) ) / 60;
        int seconds_left = ((int)(seconds)  - (numFullMinutes * 60));

        return numFullMinutes + "m:" + (seconds_left < 10 ? "0" : "") + seconds_left + "s";
    }

    public static String capThousandsOnMillion(int number)
    {
        // Only counts above one million are shortened, in thousands: 1500000 gives "1500k", while
        // 1000000 stays "1000000".
        if(number > 1000 * 1000)
            return  ""  + (number / 1000) + "k";
        else
            return ""+ number;
    }

    public static String capThousandsOnMillion(long number)
    {
        if(number > 1000 * 1000)
            return  ""  + (number / 1000) + "k";
        else
            return ""+ number;
    }
};
