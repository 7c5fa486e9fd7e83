/*
 * Mutable record of the last video watched. Callers fill it field by field through the setters.
 */
package com.http.apibean;

public class LastWatchVideo {

    private String name;
    private int vodId;
    // playback position in ms
    private long watchTime;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getVodId() { return vodId; }
    public void setVodId(int vodId) { this.vodId = vodId; }
    public long getWatchTime() { return watchTime; }
    public void setWatchTime(long watchTime) { this.watchTime = watchTime; }
}
