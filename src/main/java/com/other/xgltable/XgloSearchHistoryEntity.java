/*
 * Mutable search history row whose two fields change only through the setters.
 */
package com.other.xgltable;

/**
 * A search term and when it was searched (ms).
 */
public class XgloSearchHistoryEntity {

    private String name;
    private long time;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
