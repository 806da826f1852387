/*
 * Returns a view to an untransformed state: full opacity, unit scale, no translation or rotation,
 * horizontal pivot at the centre, and no interpolator on its ViewPropertyAnimatorCompat.
 */
package com.nornero.zuti.animation;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewStateReset
{
    public static void resetView(View view)
    {
        ViewCompat.setAlpha(view, 1.0F);
        ViewCompat.setScaleY(view, 1.0F);
        ViewCompat.setScaleX(view, 1.0F);
        ViewCompat.setTranslationY(view, 0.0F);
        ViewCompat.setTranslationX(view, 0.0F);
        ViewCompat.setRotation(view, 0.0F);
        ViewCompat.setRotationY(view, 0.0F);
        ViewCompat.setRotationX(view, 0.0F);
        // Integer division, so an odd width such as 101 puts the pivot at 50.
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null);
    }
}
