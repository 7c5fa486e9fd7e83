/*
 * Request descriptor for the hot search ranking endpoint; it sends no parameters.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class SearchHotRankApi implements IRequestApi {

    @Override
    public String getApi() { return "api/search/hot_rank"; }
}
