/*
 * Ends a fade-in started by FadeItemAnimator: the view is restored to its default transforms, then
 * the holder's add is reported to the owning animator.
 */
package com.nornero.zuti.animation;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class AddFadeListener extends ViewAnimatorListener
{
    final BaseItemAnimator owner;
    RecyclerView.ViewHolder holder;

    public AddFadeListener(BaseItemAnimator owner, RecyclerView.ViewHolder holder)
    {
        super();
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onAnimationStart(View view)
    {
    }

    @Override
    public final void onAnimationCancel(View view)
    {
        // On cancel only the view is reset; the holder stays in owner.additions and no finish is
        // dispatched here.
        ViewStateReset.resetView(view);
    }

    @Override
    public final void onAnimationEnd(View view)
    {
        ViewStateReset.resetView(view);
        owner.dispatchAddFinished(holder);
        owner.additions.remove(holder);
        owner.dispatchFinishedWhenDone();
    }
}
