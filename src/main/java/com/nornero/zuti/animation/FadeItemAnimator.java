package com.nornero.zuti.animation;

import android.support.v4.view.bx;
import android.support.v7.widget.dy;

public final class FadeItemAnimator extends BaseItemAnimator
{

    public FadeItemAnimator()
    {
        super();
    }

    @Override
    protected final void animateRemoveImpl(dy holder)
    {
        bx.p(holder.a).a(0.0F).a(getDuration()).a(new RemoveFadeListener(this, holder)).c();
    }

    @Override
    protected final void preAnimateRemoveImpl(dy holder)
    {
        bx.c(holder.a, 0.0F);
    }

    @Override
    protected final void animateAddImpl(dy holder)
    {
        bx.p(holder.a).a(1.0F).a(getDuration()).a(new AddFadeListener(this, holder)).c();
    }
}
