package com.nornero.zuti;

public final class Section {
    final RoutePlanner owner;
    public int y;
    public int x;
    public int length;
    public RouteNode to;
    public LineService line;
    public Section next;
    public int weight;
    public int fromY;
    public int fromX;
    public RouteNode from;
    public int order;
    public Station station;
    public Section previous;

    public Section(RoutePlanner routePlanner) {
        owner = routePlanner;
    }
}
