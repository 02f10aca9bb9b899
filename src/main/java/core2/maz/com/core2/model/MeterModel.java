/*
 * Serializable meter state made of a type plus one of two shapes: either a start date with a list
 * of view strings, or a list of string maps under time. Each constructor fills one shape and
 * leaves the other shape's fields null, so readers must branch on which one is set. The setters
 * can later fill either shape.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MeterModel implements Serializable {

    private String type;

    private ArrayList<HashMap<String, String>> time;

    private String meterStartDate;

    private ArrayList<String> views;

    public MeterModel(String type, String meterStartDate, ArrayList<String> views) {
        this.type = type;
        this.meterStartDate = meterStartDate;
        this.views = views;
    }

    /**
     * Time-based shape: meterStartDate and views stay null, and the list is stored as passed
     * rather than copied.
     */
    public MeterModel(String type, ArrayList<HashMap<String, String>> time) {
        this.type = type;
        this.time = time;
    }

    public String getMeterStartDate() {
        return meterStartDate;
    }

    public void setMeterStartDate(String meterStartDate) {
        this.meterStartDate = meterStartDate;
    }

    public String getType() {
        return type;
    }

    public ArrayList<HashMap<String, String>> getTime() {
        return time;
    }

    public void setTime(ArrayList<HashMap<String, String>> time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getViews() {
        return views;
    }

    public void setViews(ArrayList<String> views) {
        this.views = views;
    }

    /**
     * Prints all four fields, so the unused shape appears as null.
     */
    @Override
    public String toString() {
        return "MeterModel{" +
                "type='" + type + '\'' +
                ", time=" + time +
                ", meterStartDate='" + meterStartDate + '\'' +
                ", views=" + views +
                '}';
    }
}
