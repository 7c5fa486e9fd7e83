/*
 * Registers itself as the static instance and with ContextHolder and Utils in onCreate, then
 * points EasyHttp at the server from resources, which later host setters overwrite. It also holds
 * run-wide state: sys conf and ad config fall back lazily to DataCache on first read, and domain
 * urls are kept as given.
 */
package com;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.hjq.http.EasyConfig;
import com.http.apibean.AdResp;
import com.http.apibean.SysConf;
import com.tiantiandouzaiji.R;

import java.util.ArrayList;
import java.util.List;

import f.ads.DataCache;
import support.base.utils.common.ContextHolder;

public class BaseApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static BaseApplication instance;

    /** Port of the local P2P proxy, 0 until it starts. */
    public int port;
    private SysConf sysConf;
    private AdResp adResp;
    private List<String> domainUrls = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ContextHolder.register(this);
        EasyConfig.getInstance().setServer(getString(R.string.api_server));
    }

    /** The config from init, or else the one cached on an earlier run. */
    public SysConf getSysConf() {
        if (sysConf == null) {
            // A cache miss leaves the field null, so the cache is read again on the next call.
            sysConf = DataCache.readCache(this, SysConf.class);
        }
        return sysConf;
    }

    public void setSysConf(SysConf sysConf) {
        this.sysConf = sysConf;
    }

    /**
     * Main and cloud hosts share one server setting, so whichever is set last wins.
     */
    public void setMainHost(String host) {
        setServer(host);
    }

    public void setCloudHost(String host) {
        setServer(host);
    }

    /** Requests are made as server + api path, so the server ends with "/". */
    private void setServer(String host) {
        // A host that already ends in "/" is kept as it is, so no double slash appears.
        EasyConfig.getInstance().setServer(host.endsWith("/") ? host : host + "/");
    }

    public void setDomainUrls(List<String> domainUrls) {
        this.domainUrls = domainUrls;
    }

    /** The ad config of this run, or else the one cached on an earlier run (initAdSdks reads it first). */
    public AdResp getAdResp() {
        if (adResp == null) {
            adResp = DataCache.readCache(this, AdResp.class);
        }
        return adResp;
    }

    public void setAdResp(AdResp adResp) {
        this.adResp = adResp;
    }

    public String getChannelName() {
        return getString(R.string.channel_name);
    }
}
