package com.nornero.zuti.adapter;

/**
 * Header row of a section in a SectionedAdapter: a title and the gap height in dp
 */
public final class SectionHeader {

    public final String title;

    public final int height;

    public SectionHeader(String title, int height) {
        this.title = title;
        this.height = height;
    }
}
