/*
 * Read-only system configuration reply that has getters only. PrefKeys holds keys with matching
 * names for host_main, host_main_backup, cloud_share and video_download_count, and a p2p config
 * key beside p2p_config_str.
 */
package com.http.apibean;

public class SysConf {

    private String p2p_config_str;
    private String cloud_share;
    private String host_main;
    private String host_main_backup;
    private String hide_share;
    private String show_beian;
    private int video_selected_switch;
    private int video_download_count;
    private int insertad_holiday;

    public String getP2p_config_str() { return p2p_config_str; }
    public String getCloud_share() { return cloud_share; }
    public String getHost_main() { return host_main; }
    public String getHost_main_backup() { return host_main_backup; }
    public String getHide_share() { return hide_share; }
    public String getShow_beian() { return show_beian; }
    public int getVideo_selected_switch() { return video_selected_switch; }
    public int getVideo_download_count() { return video_download_count; }
    public int getInsertad_holiday() { return insertad_holiday; }
}
