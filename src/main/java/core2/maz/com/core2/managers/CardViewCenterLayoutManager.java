/*
 * Configures CenterLayoutManager as a left-to-right horizontal list with fling snapping turned on
 * and adds nothing else.
 */
package core2.maz.com.core2.managers;

import android.content.Context;

/**
 * Layout of the "cards" section layout: a horizontal carousel of cards that settles with one card
 * in the middle.
 */
public class CardViewCenterLayoutManager extends CenterLayoutManager {

    public CardViewCenterLayoutManager(Context context) {
        super(context, HORIZONTAL, false, true);
    }
}
