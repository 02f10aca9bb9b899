/*
 * ItemNAd subtype whose only change is to report itself as a DFP ad through isDfpAd.
 */
package core2.maz.com.core2.model;

public class DfpAd extends ItemNAd {

    @Override
    public boolean isDfpAd() {
        return true;
    }

}
