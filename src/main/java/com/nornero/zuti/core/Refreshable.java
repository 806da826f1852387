/*
 * Callback that PreferenceChangeDispatcher calls when the watched preference key changes.
 */
package com.nornero.zuti.core;

interface Refreshable
{
    void refresh();
}
