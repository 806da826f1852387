/*
 * Adds no members; subclasses inherit BaseFragmentActivity unchanged.
 */
package com.nornero.zuti.ui;

public class SinglePaneBaseActivity extends BaseFragmentActivity {
}
