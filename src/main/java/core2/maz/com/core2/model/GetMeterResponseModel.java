/*
 * Serializable response holding a success flag and a MeterModel, with setters so a mapper or a
 * caller can fill it; toString nests the MeterModel's own toString.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

public class GetMeterResponseModel implements Serializable {
    private boolean success;
    private MeterModel meters;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public MeterModel getMeters() {
        return meters;
    }

    public void setMeters(MeterModel meters) {
        this.meters = meters;
    }

    @Override
    public String toString() {
        return "GetMeterResponseModel{" +
                "success=" + success +
                ", meters=" + meters +
                '}';
    }
}
