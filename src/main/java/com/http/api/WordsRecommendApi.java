/*
 * Requests recommended search words. Each Bean holds a display title, a word, a mark and a vod_id,
 * whose zero case is noted on the field.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class WordsRecommendApi implements IRequestApi {

    @Override
    public String getApi() { return "api/search/words"; }

    public static class Bean {
        private String title;
        // 0: search the title as text
        private int vod_id;
        private String mark;
        private String word;

        public String getTitle() { return title; }
        public int getVod_id() { return vod_id; }
        public String getMark() { return mark; }
        public String getWord() { return word; }
    }
}
