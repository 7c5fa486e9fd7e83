/*
 * Ad configuration reply: ads lists placements and sdks lists ad SDK accounts.
 * ConfigManager.getAdBean picks the first ad whose position matches, and getConfig picks the first
 * sdk whose sdk_id matches.
 */
package com.http.apibean;

import java.util.List;
import java.util.Map;

public class AdResp {

    private List<AdBean> ads;
    private List<SdkBean> sdks;

    public List<AdBean> getAds() { return ads; }
    public List<SdkBean> getSdks() { return sdks; }

    public static class AdBean {
        private String position;
        /**
         * This is an int, while SdkBean.sdk_id is a String, so matching an ad to its SDK entry
         * needs a conversion.
         */
        private int sdk_id;
        private int sdk_type;
        private String img_url;
        private int jump_id;
        private String jump_url;
        private String tag_id;

        public String getPosition() { return position; }
        public int getSdk_id() { return sdk_id; }
        public int getSdk_type() { return sdk_type; }
        public String getImg_url() { return img_url; }
        public int getJump_id() { return jump_id; }
        public String getJump_url() { return jump_url; }
        public String getTag_id() { return tag_id; }
    }

    /**
     * pos_ids may be absent; ConfigManager.getConfig then returns null for any position key.
     */
    public static class SdkBean {
        private String sdk_id;
        private String app_id;
        private String key;
        // ad position -> placement id
        private Map<String, String> pos_ids;

        public String getSdk_id() { return sdk_id; }
        public String getApp_id() { return app_id; }
        public String getKey() { return key; }
        public Map<String, String> getPos_ids() { return pos_ids; }
    }
}
