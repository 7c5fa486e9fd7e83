/*
 * Request for invite records with no parameters; each record in the reply maps to a Bean whose
 * nickname, create_time and pic are strings.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class InviteRecordApi implements IRequestApi {

    @Override
    public String getApi() { return "api/user/invite_record"; }

    public static class Bean {
        private String nickname;
        private String create_time;
        private String pic;

        public String getNickname() { return nickname; }
        public String getCreate_time() { return create_time; }
        public String getPic() { return pic; }
    }
}
