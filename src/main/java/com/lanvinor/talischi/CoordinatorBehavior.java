/*
 * Empty CoordinatorLayout behavior that keeps all the inherited default handling.
 */
package com.lanvinor.talischi;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class CoordinatorBehavior extends CoordinatorLayout.Behavior {
}
