/*
 * Adds nothing to its parent, so the icon passes the same bubble channel to the reward pre-check.
 */
package app.core.main;

import com.lormerio.app.MainActivity;

/**
 * The header's gold icon acts as the gold amount does.
 */
public class GoldIconClickListener extends GoldClickListener {

    public GoldIconClickListener(MainActivity activity) {
        super(activity);
    }
}
