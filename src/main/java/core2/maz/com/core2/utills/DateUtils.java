/*
 * Thin wrappers around SimpleDateFormat that build a new formatter on every call, so no formatter
 * is shared between threads. All parsing goes through the private parse helper, which turns null
 * input or a ParseException into null; each public method then maps that null to its own fallback.
 * Only getDateWithTimeZoneObject reads text as UTC; the others use the device time zone for both
 * parsing and formatting.
 */
package core2.maz.com.core2.utills;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date parsing and formatting with SimpleDateFormat patterns. No method throws: a date that does
 * not parse gives null, 0, "" or the epoch as each method says. Patterns use the device locale,
 * like the formatters the callers build themselves (for example MeteringManager's "dd/MMM/yyyy").
 */
public class DateUtils {

    /**
     * Formats epoch milliseconds with the pattern, in the device time zone.
     */
    public static String convertLongToDate(long millis, String pattern) {
        // Uses the default time zone, so the same millis can print differently on devices set to
        // different zones.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * Re-formats a date from one pattern to another, e.g. "05/03/24" ("dd/MM/yy") to
     * "05/Mar/2024" ("dd/MMM/yyyy"). Returns "" when the date does not parse.
     */
    public static String getAutoFormattedDate(String date, String fromPattern, String toPattern) {
        Date parsed = getDateObject(date, fromPattern);
        return parsed == null ? "" : new SimpleDateFormat(toPattern).format(parsed);
    }

    /**
     * The current time formatted with the pattern.
     */
    public static String getCurrentDateTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Epoch milliseconds of the date, or 0 when it is null or does not parse.
     */
    public static long getDateConversionToLong(String date, String pattern) {
        Date parsed = getDateObject(date, pattern);
        // A null date gives 0 without ever reaching the parser.
        return parsed == null ? 0 : parsed.getTime();
    }

    /**
     * The date parsed in the device time zone, or null when it is null or does not parse.
     */
    public static Date getDateObject(String date, String pattern) {
        return parse(date, new SimpleDateFormat(pattern));
    }

    /**
     * Parses a feed timestamp (e.g. an item's "modified"), which the feed writes in UTC. Never
     * null: a missing or bad value gives the epoch, so it counts as older than any real date.
     */
    public static Date getDateWithTimeZoneObject(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Without this, the text would be read in the device zone and the resulting millis would
        // shift by that zone's offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date parsed = parse(date, format);
        return parsed == null ? new Date(0) : parsed;
    }

    private static Date parse(String date, SimpleDateFormat format) {
        // SimpleDateFormat.parse does not accept null, so null is handled here and reported the
        // same way as an unparseable date.
        if (date == null) {
            return null;
        }
        try {
            // DateFormat.parse only needs a match at the start of the text, so trailing characters
            // after a valid date are ignored rather than rejected.
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
