/*
 * Checks DateUtils conversions between date strings, millisecond values and Date objects, and what
 * each method returns on input it cannot parse. Round trips must give back the same instant or
 * text. Failures give 0, null, an empty string or the epoch, depending on the method.
 */
package core2.maz.com.core2.utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void dateRoundTripsThroughMillisAndFormats() {
        long millis = DateUtils.getDateConversionToLong("03/15/2024", "MM/dd/yyyy");

        assertEquals("2024-03-15", DateUtils.convertLongToDate(millis, "yyyy-MM-dd"));
        // Converting a two-digit year to four digits and back shows that the pattern pair is
        // applied in both directions without changing the day.
        assertEquals("15/Mar/2024", DateUtils.getAutoFormattedDate("15/03/24", "dd/MM/yy", "dd/MMM/yyyy"));
        assertEquals("15/03/24", DateUtils.getAutoFormattedDate("15/Mar/2024", "dd/MMM/yyyy", "dd/MM/yy"));
        assertEquals(millis, DateUtils.getDateObject("03/15/2024", "MM/dd/yyyy").getTime());
    }

    @Test
    public void badDatesGiveTheDocumentedDefaults() {
        // Unparseable text gives 0 from the long conversion, null from getDateObject and an empty
        // string from getAutoFormattedDate, rather than an exception.
        assertEquals(0, DateUtils.getDateConversionToLong("not a date", "MM/dd/yyyy"));
        assertNull(DateUtils.getDateObject(null, "MM/dd/yyyy"));
        assertEquals("", DateUtils.getAutoFormattedDate("x", "dd/MM/yy", "dd/MMM/yyyy"));
        assertEquals(0, DateUtils.getDateWithTimeZoneObject("x", "yyyy-MM-dd HH:mm:ss").getTime());
        // One hour past the epoch reads as 3600000 ms, so this method parses in UTC whatever the
        // device's zone is. Bad input gives the epoch itself rather than null.
        assertEquals(3600000, DateUtils.getDateWithTimeZoneObject("1970-01-01 01:00:00", "yyyy-MM-dd HH:mm:ss").getTime());
    }
}
