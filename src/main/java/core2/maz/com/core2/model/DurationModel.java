/*
 * Holds one subscription period as read from JSON. The two dates stay raw strings, so each caller
 * parses them itself, and nothing here checks that start comes before end.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

/**
 * One period of a purchased subscription (Gson): start and end date (MM/dd/yyyy for print,
 * yyyy-MM-dd'T'HH:mm:ss.SSS otherwise) and whether it gives all access.
 */
public class DurationModel implements Serializable {

    private String start_date;
    private String end_date;
    private boolean allAccess;

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public boolean isAllAccess() {
        return allAccess;
    }

    /**
     * Prints all three fields for logging.
     */
    @Override
    public String toString() {
        return "DurationModel{" +
                "start_date='" + start_date + '\'' +
                ", end_date='" + end_date + '\'' +
                ", allAccess=" + allAccess +
                '}';
    }
}
