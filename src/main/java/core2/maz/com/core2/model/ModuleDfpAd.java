/*
 * Subclass with no data of its own; only its isDfpAd override differs.
 */
package core2.maz.com.core2.model;

/**
 * The DFP ad slot placed between modules.
 */
public class ModuleDfpAd extends ModuleAd {

    @Override
    public boolean isDfpAd() {
        return true;
    }
}
