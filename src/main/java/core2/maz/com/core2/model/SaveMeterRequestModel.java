/*
 * Write-only: meters is set before the body is serialized and has no getter.
 */
package core2.maz.com.core2.model;

/**
 * The body that saves the user's meters on the server: the BaseModel fields and "meters".
 */
public class SaveMeterRequestModel extends BaseModel {

    private MeterModel meters;

    public void setMeters(MeterModel meters) {
        this.meters = meters;
    }
}
