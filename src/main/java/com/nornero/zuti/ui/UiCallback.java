/*
 * Declares a two-outcome callback that reports the success or failure of an operation.
 */
package com.nornero.zuti.ui;

public interface UiCallback
{
	public void onSuccess();
	
	public void onFailure();
}
