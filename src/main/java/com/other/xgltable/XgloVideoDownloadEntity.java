/*
 * Read-only description of a downloaded video that travels between screens by Java serialization.
 * Every field must itself be serializable. No serialVersionUID is declared, so adding or removing
 * fields changes the computed one, and data serialized under the old shape then fails to read
 * back.
 */
package com.other.xgltable;

import java.io.Serializable;

/**
 * A downloaded video, passed to OfflineActivity as a Serializable extra.
 */
public class XgloVideoDownloadEntity implements Serializable {

    private int id;
    /** 1 movie, 2 series, 3 variety, 4 anime. */
    private int videoType;
    private int video_position;
    private int total;
    private String name;
    private String complete_name;
    private String url;
    private String orginal_url;
    private String coverUrl;

    public int getId() { return id; }
    public int getVideoType() { return videoType; }
    public int getVideo_position() { return video_position; }
    public int getTotal() { return total; }
    public String getName() { return name; }
    public String getComplete_name() { return complete_name; }
    public String getUrl() { return url; }
    public String getOrginal_url() { return orginal_url; }
    public String getCoverUrl() { return coverUrl; }
}
