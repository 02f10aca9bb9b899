/*
 * Serializable pair of a product identifier and a float price, with getters only, and a toString
 * that prints both.
 */
package core2.maz.com.core2.responsemodel;

import java.io.Serializable;

public class IAPModelResponse implements Serializable {

    private String identifier;
    /**
     * A float keeps about seven significant digits, so a price such as 12345.678 may come back
     * rounded.
     */
    private float price;

    public String getIdentifier() {
        return identifier;
    }

    public float getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "IAPModelResponse{" +
                "identifier='" + identifier + '\'' +
                ", price=" + price +
                '}';
    }
}
