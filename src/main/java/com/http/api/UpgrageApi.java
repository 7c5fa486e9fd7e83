/*
 * Requests the latest app release. ConfigManager.getUpdateUrl offers url only when version_code is
 * above the installed app's version code. version_name and content play no part in that check.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class UpgrageApi implements IRequestApi {

    @Override
    public String getApi() { return "api/app/upgrade"; }

    public static class Bean {
        private int version_code;
        private String version_name;
        private String url;
        private String content;

        public int getVersion_code() { return version_code; }
        public String getVersion_name() { return version_name; }
        public String getUrl() { return url; }
        public String getContent() { return content; }
    }
}
