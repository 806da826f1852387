/*
 * Package-private final class with no members, holding no state or behaviour.
 */
package com.nornero.zuti;

final class DrawerSwitchMap {}
