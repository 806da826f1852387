/*
 * Linked-list node for one leg of a route: its section, end section, stop count and cost.
 */
package com.nornero.zuti;

public final class Leg {
    public Section section;
    public Section end;
    final RoutePlanner owner;
    public int stops;
    public int cost;
    public Leg next;

    public Leg(RoutePlanner routePlanner) {
        owner = routePlanner;
    }
}
