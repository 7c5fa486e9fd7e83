/*
 * Percent-encodes a whole url as one query value, so its "&", "=" and "/" do not split the proxy's
 * own query; spaces become "+".
 */
package app.ads;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ProxyUtils {

    /** Url-encodes a url for the src parameter of the P2P proxy. */
    public static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
