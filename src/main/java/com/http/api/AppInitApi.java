/*
 * Init request carrying a session id and sn; its reply's Bean holds the sys conf and user info.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;
import com.http.apibean.SysConf;
import com.http.apibean.UserInfo;

public class AppInitApi implements IRequestApi {

    private String session_id;
    private String session_sn;

    @Override
    public String getApi() { return "api/app/init"; }

    /**
     * Returns this so it can be chained straight into the request call.
     */
    public AppInitApi setParams(String sessionId, String sessionSn) {
        this.session_id = sessionId;
        this.session_sn = sessionSn;
        return this;
    }

    public static class Bean {
        private SysConf sys_conf;
        private UserInfo user_info;

        public SysConf getSys_conf() { return sys_conf; }
        public UserInfo getUser_info() { return user_info; }
    }
}
