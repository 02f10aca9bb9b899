/*
 * Base row type whose isDfpAd answers false; ModuleDfpAd overrides it, so rows in one list can be
 * told apart without instanceof.
 */
package core2.maz.com.core2.model;

/**
 * A row of a module-layout section: a module (ModuleResponseModel) or an ad slot (ModuleDfpAd).
 */
public class ModuleAd {

    /**
     * Checks whether the row is a DFP ad slot.
     *
     * @return true for ad slots, false for modules
     */
    public boolean isDfpAd() {
        return false;
    }
}
