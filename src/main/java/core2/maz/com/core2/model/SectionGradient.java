package core2.maz.com.core2.model;

import core2.maz.com.core2.responsemodel.SectionGradientResponseModel;

/**
 * A two-colour gradient, {"topColor": "#..", "bottomColor": "#.."}, read through getTop/getBottom.
 */
public class SectionGradient extends SectionGradientResponseModel {
}
