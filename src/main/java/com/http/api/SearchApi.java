/*
 * Search request sending its keyword and type fields as parameters, both set together by the
 * chainable setParams.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Replies with a List of VodBean.
 */
public class SearchApi implements IRequestApi {

    private String keyword;
    // 0 all, 1 movie, 2 series, 3 variety, 4 anime
    private int type;

    @Override
    public String getApi() { return "api/search/vod"; }

    public SearchApi setParams(String keyword, int type) {
        this.keyword = keyword;
        this.type = type;
        return this;
    }
}
