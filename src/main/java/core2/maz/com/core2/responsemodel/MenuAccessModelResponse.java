/*
 * Holds a timed integer and an IAPModelResponse without Jackson annotations or setters. Its
 * toString embeds the IAP model's own toString.
 */
package core2.maz.com.core2.responsemodel;

public class MenuAccessModelResponse {

    private int timed;
    private IAPModelResponse iapModel;

    public int getTimed() {
        return timed;
    }

    public IAPModelResponse getIapModel() {
        return iapModel;
    }

    @Override
    public String toString() {
        return "MenuAccessModelResponse{" +
                "timed=" + timed +
                ", iapModel=" + iapModel +
                '}';
    }
}
