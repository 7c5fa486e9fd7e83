/*
 * One video entry, listed in BlockBean.vod_list; vod_id identifies it and type uses the codes
 * noted on the field.
 */
package com.http.apibean;

public class VodBean {

    private int vod_id;
    private String title;
    private String pic;
    // 1 movie, 2 series, 3 variety, 4 anime
    private int type;
    private int hits;

    public int getVod_id() { return vod_id; }
    public String getTitle() { return title; }
    public String getPic() { return pic; }
    public int getType() { return type; }
    public int getHits() { return hits; }
}
