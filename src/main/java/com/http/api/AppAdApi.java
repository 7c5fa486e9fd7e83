/*
 * Request for the ad config endpoint; it carries no parameters.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class AppAdApi implements IRequestApi {

    @Override
    public String getApi() { return "api/app/ad"; }
}
