// Stands in for the EasyHttp library's IRequestApi: a request whose fields form the JSON body.
package com.hjq.http.config;

public interface IRequestApi {

    /** Path under the server url, without a leading slash. */
    String getApi();
}
