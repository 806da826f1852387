/*
 * Linked-list node for a route section: its from and to nodes, service, station and line fields,
 * plus timing, cost, transfer counts and a link to another section.
 */
package com.nornero.zuti;

public final class Section {
    final RoutePlanner owner;
    public int lineIn;
    public int lineOut;
    public int interval;
    public RouteNode to;
    public LineService service;
    public Section next;
    public int duration;
    public int pending;
    public int transfers;
    public RouteNode from;
    public int cost;
    public Station station;
    public Section link;

    public Section(RoutePlanner routePlanner) {
        owner = routePlanner;
    }
}
