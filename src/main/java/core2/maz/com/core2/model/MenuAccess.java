/*
 * Serializable pair of an int timed value, which defaults to 0, and an IAP object, which defaults
 * to null, each with a getter and setter.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

public class MenuAccess implements Serializable {

    private int timed;

    private IAP iap;

    public int getTimed() {
        return timed;
    }

    public void setTimed(int timed) {
        this.timed = timed;
    }

    public IAP getIap() {
        return iap;
    }

    public void setIap(IAP iap) {
        this.iap = iap;
    }
}
