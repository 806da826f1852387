/*
 * Collects add and remove requests from RecyclerView and starts them together in
 * runPendingAnimations, leaving the actual motion to subclasses. Starting a holder moves it from a
 * pending list into removals or additions. endAnimation cancels the view's animation, finishes a
 * still-pending holder at once, and reports overall completion when all four lists are empty.
 * Nothing here removes holders from removals or additions, so isRunning stays true until other
 * code does. Moves and changes are reported finished immediately and return false.
 */
package com.nornero.zuti.animation;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.SimpleItemAnimator;

import java.util.ArrayList;

/** Minimal add/remove item animator (after recyclerview-animators' BaseItemAnimator); moves and changes are not animated. */
public abstract class BaseItemAnimator extends SimpleItemAnimator
{
    private ArrayList<ViewHolder> pendingRemovals = new ArrayList<>(), pendingAdditions = new ArrayList<>();
    ArrayList<ViewHolder> removals = new ArrayList<>(), additions = new ArrayList<>();

    protected abstract void animateRemoveImpl(ViewHolder holder);

    protected abstract void animateAddImpl(ViewHolder holder);

    protected void preAnimateRemoveImpl(ViewHolder holder) {}

    protected void preAnimateAddImpl(ViewHolder holder) {}

    @Override
    public boolean animateRemove(ViewHolder holder) {
        // Ending first keeps a holder from being queued twice or left mid-animation before its
        // start state is set.
        endAnimation(holder);
        preAnimateRemoveImpl(holder);
        pendingRemovals.add(holder);
        // Returning true asks RecyclerView to call runPendingAnimations.
        return true;
    }

    @Override
    public boolean animateAdd(ViewHolder holder) {
        endAnimation(holder);
        preAnimateAddImpl(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Finished at once; false tells RecyclerView there is nothing to run for this holder.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        dispatchChangeFinished(oldHolder, true);
        // The new holder is reported separately only when it is a different holder; a same-holder
        // change is reported once.
        if (newHolder != null && newHolder != oldHolder) dispatchChangeFinished(newHolder, false);
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Iterating over copies lets the hooks change the pending lists without
        // ConcurrentModificationException; removals start before additions.
        ArrayList<ViewHolder> r = new ArrayList<>(pendingRemovals), a = new ArrayList<>(pendingAdditions);
        pendingRemovals.clear();
        pendingAdditions.clear();
        removals.addAll(r);
        additions.addAll(a);
        for (ViewHolder holder : r) animateRemoveImpl(holder);
        for (ViewHolder holder : a) animateAddImpl(holder);
    }

    @Override
    public void endAnimation(ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel(); // a running fade ends through its listener
        // A holder still pending never started, so its view is reset and reported finished here.
        if (pendingRemovals.remove(holder)) { ViewStateReset.resetView(holder.itemView); dispatchRemoveFinished(holder); }
        if (pendingAdditions.remove(holder)) { ViewStateReset.resetView(holder.itemView); dispatchAddFinished(holder); }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Snapshot of all four lists, since endAnimation removes from the pending ones during the
        // loop.
        ArrayList<ViewHolder> all = new ArrayList<>(pendingRemovals);
        all.addAll(pendingAdditions);
        all.addAll(removals);
        all.addAll(additions);
        for (ViewHolder holder : all) endAnimation(holder);
        // Also reports completion when every list was already empty and the loop did nothing.
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        // Stays true while started holders remain in removals or additions.
        return !(pendingRemovals.isEmpty() && pendingAdditions.isEmpty() && removals.isEmpty() && additions.isEmpty());
    }

    void dispatchFinishedWhenDone() {
        if (!isRunning()) dispatchAnimationsFinished();
    }
}
