/*
 * Suggestion request for a keyword; the reply items are Beans, each with a title.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class SearchSuggestApi implements IRequestApi {

    private String keyword;

    @Override
    public String getApi() { return "api/search/suggest"; }

    /**
     * Returns this, so the keyword can be set in the same expression that creates the request.
     */
    public SearchSuggestApi setParams(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public static class Bean {
        private String title;

        public String getTitle() { return title; }
    }
}
