/*
 * Node in the planner's singly linked list of named HTML info entries.
 */
package com.nornero.zuti;

public final class InfoItem {
    final RoutePlanner owner;
    public InfoItem next;
    public String html;
    public String name;

    public InfoItem(RoutePlanner routePlanner) {
        owner = routePlanner;
    }
}
