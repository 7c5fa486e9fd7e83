/*
 * Gathers the ad platform ids compared against the ad config and reads both agreement urls from
 * the running application's string resources.
 */
package app;

import com.BaseApplication;
import com.tiantiandouzaiji.R;

/**
 * Ad SDK ids as the ad config names them, and the agreement urls.
 */
public final class AppConstants {

    /**
     * The ids are instance fields, so callers reach them through this one object.
     */
    public static final AppConstants INSTANCE = new AppConstants();

    /** Own image ad. */
    public final String Local = "1";
    public final String MoQi = "2";
    /** TaKu (TopOn). */
    public final String TaKu = "3";

    public String getAgreementUrl() {
        return BaseApplication.getInstance().getString(R.string.agreement_url);
    }

    public String getPrivacyUrl() {
        return BaseApplication.getInstance().getString(R.string.privacy_url);
    }
}
