/*
 * Linked-list node for one station with its name and numeric id.
 */
package com.nornero.zuti;

public final class Station {
    public Station next;
    final RoutePlanner owner;
    public String name;
    public int id;

    public Station(RoutePlanner routePlanner) {
        owner = routePlanner;
    }
}
