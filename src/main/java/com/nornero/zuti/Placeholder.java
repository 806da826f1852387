/*
 * Public final class with no members, holding neither state nor behaviour.
 */
package com.nornero.zuti;

public final class Placeholder {
}
