package com.nornero.zuti.animation;

import android.support.v4.view.ViewPropertyAnimatorListener;

/** No-op base for the fade listeners (recyclerview-animators' VpaListenerAdapter). */
public abstract class ViewAnimatorListener implements ViewPropertyAnimatorListener {
}
