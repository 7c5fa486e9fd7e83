/*
 * Appends a uid parameter to each url in a comma-separated list, using & when the url already has
 * a query.
 */
package f.ads;

/**
 * Adds the user id to each of the comma-separated host urls.
 */
public final class UrlBuilder {

    public static String build(String host, String userId) {
        StringBuilder sb = new StringBuilder();
        for (String url : host.split(",")) {
            url = url.trim();
            // Blank entries, such as one after a trailing comma, are skipped: "a.com/x,
            // b.com/y?p=1," with userId "7" gives "a.com/x?uid=7,b.com/y?p=1&uid=7".
            if (url.isEmpty()) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(url).append(url.contains("?") ? '&' : '?').append("uid=").append(userId);
        }
        return sb.toString();
    }
}
