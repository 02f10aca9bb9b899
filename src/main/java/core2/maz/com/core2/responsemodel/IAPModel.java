package core2.maz.com.core2.responsemodel;

import core2.maz.com.core2.model.IAP;

/**
 * An item's "androidIap" (identifier, price). It is a model.IAP, so it can go straight into a
 * Menu's MenuAccess.
 */
public class IAPModel extends IAP {
}
