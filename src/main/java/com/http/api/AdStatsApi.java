/*
 * Request for reporting one ad event to the stats endpoint; EasyHttp sends its fields, named as
 * the server's parameters, and all are set once in the constructor.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class AdStatsApi implements IRequestApi {

    private String tag_id;
    // 0 request, 1 exposure, 2 click, 3 failure, 4 close
    private int event_type;
    private int platform;
    private String message;

    public AdStatsApi(String tagId, int eventType, int platform, String message) {
        this.tag_id = tagId;
        this.event_type = eventType;
        this.platform = platform;
        this.message = message;
    }

    @Override
    public String getApi() { return "api/ad/stats"; }
}
