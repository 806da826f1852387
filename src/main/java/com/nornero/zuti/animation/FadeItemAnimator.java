/*
 * Fades RecyclerView items: removals animate alpha to 0 and additions from 0 to 1. Each uses the
 * animator's configured duration and a listener that resets the view and reports completion back
 * to this animator.
 */
package com.nornero.zuti.animation;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

public final class FadeItemAnimator extends BaseItemAnimator
{

    public FadeItemAnimator()
    {
        super();
    }

    @Override
    protected final void animateRemoveImpl(RecyclerView.ViewHolder holder)
    {
        ViewCompat.animate(holder.itemView).alpha(0.0F).setDuration(getRemoveDuration()).setListener(new RemoveFadeListener(this, holder)).start();
    }

    @Override
    protected final void preAnimateAddImpl(RecyclerView.ViewHolder holder)
    {
        // Starting added items fully transparent is what lets animateAddImpl fade them in.
        ViewCompat.setAlpha(holder.itemView, 0.0F);
    }

    @Override
    protected final void animateAddImpl(RecyclerView.ViewHolder holder)
    {
        ViewCompat.animate(holder.itemView).alpha(1.0F).setDuration(getAddDuration()).setListener(new AddFadeListener(this, holder)).start();
    }
}
