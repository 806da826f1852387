package com.nornero.zuti;

public final class Leg {
    public Section first;
    public Section last;
    final RoutePlanner owner;
    public int startY;
    public int startX;
    public Leg next;

    public Leg(RoutePlanner routePlanner) {
        owner = routePlanner;
    }
}
