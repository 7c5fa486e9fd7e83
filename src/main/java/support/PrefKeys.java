/*
 * String keys for values kept through SpUtils. The string values are what gets stored, so changing
 * one loses access to data saved under the old key.
 */
package support;

/**
 * Keys of SpUtils.
 */
public final class PrefKeys {

    public static final String privacyAgreed = "privacy_agreed";
    public static final String launchCount = "launch_count";
    public static final String savedSession = "saved_session";
    public static final String savedSessionSn = "saved_session_sn";
    /**
     * ConfigManager.startP2pSdk reads this value to start the proxy and get its port.
     */
    public static final String p2pConfig = "p2p_config";
    public static final String userToken = "user_token";
    public static final String userId = "user_id";
    public static final String cloudShare = "cloud_share";
    public static final String hostMain = "host_main";
    public static final String hostMainBackup = "host_main_backup";
    /** Server time in ms from the last clock check. */
    public static final String SERVER_TIME = "server_time";
    /** Time in ms until which the reward for the selected videos lasts. */
    public static final String VIDEO_SELECTED_EXPIRE = "video_selected_expire";
    /** Earliest time in ms for the next position-8 interstitial. */
    public static final String INSERT_AD_NEXT_TIME = "insert_ad_next_time";
    public static final String VIDEO_DOWNLOAD_COUNT = "video_download_count";
}
