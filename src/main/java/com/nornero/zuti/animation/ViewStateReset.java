package com.nornero.zuti.animation;

import android.support.v4.view.bx;
import android.view.View;
import android.view.animation.Interpolator;

public final class ViewStateReset
{
    public static void resetView(View view)
    {
        bx.c(view, 1.0F);
        bx.e(view, 1.0F);
        bx.d(view, 1.0F);
        bx.b(view, 0.0F);
        bx.a(view, 0.0F);
        bx.q(view);
        bx.s(view);
        bx.r(view);
        bx.f(view, (float)(view.getMeasuredWidth() / 2));
        bx.p(view).a((Interpolator)null);
    }
}
