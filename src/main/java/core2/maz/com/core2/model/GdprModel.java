/*
 * Serializable pair of nullable Boolean flags, shown by toString.
 */
package core2.maz.com.core2.model;

import java.io.Serializable;

public class GdprModel implements Serializable {
    private Boolean partner;
    private Boolean third_party;

    /**
     * Only true is stored: a false argument leaves its field null, and a null argument throws
     * NullPointerException when it is unboxed in the if.
     */
    public GdprModel(Boolean partner, Boolean third_party) {
        if (partner) {
            this.partner = true;
        }
        if (third_party) {
            this.third_party = true;
        }
    }
    @Override
    public String toString() {
        return "GdprModel{" +
                "partner=" + partner +
                ", third_party=" + third_party +
                '}';
    }
}
