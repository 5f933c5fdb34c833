package com.pelmedex.stubs;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the stand-in Android host (listed in robolectric.properties): Robolectric fakes ViewAnimator
 * (its showNext divides by the child count, so an emptied ViewFlipper that goes on flipping throws).
 * This shadow lets the framework's own ViewAnimator code run, as on a device.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
