/*
 * App-wide runtime configuration held in one shared instance. Switches come from saveSwitches or
 * else from the DataCache file. Ad lookups read the AdResp held by BaseApplication. The bean
 * stored by saveUpgradeInfo feeds getUpdateUrl. startP2pSdk starts the proxy from a saved
 * preference.
 */
package f.ads;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.WebsiteActivity;

import com.BaseApplication;
import com.blankj.utilcode.util.AppUtils;
import com.http.api.SwitchApi;
import com.http.api.UpgrageApi;
import com.http.apibean.AdResp;
import com.http.apibean.OpenStatus;
import com.p2p.P2pProxy;
import com.tiantiandouzaiji.R;

import java.util.List;

import support.PrefKeys;
import support.base.utils.common.SpUtils;

public final class ConfigManager {

    /**
     * Eagerly created single instance, reached through this field.
     */
    public static final ConfigManager instance = new ConfigManager();

    public int launchState;
    public boolean hideShare;
    private int initType;
    private int launchType;
    private List<SwitchApi.Bean> switches;
    private UpgrageApi.Bean upgradeInfo;

    public void setInitType(int initType) {
        this.initType = initType;
    }

    public void recordLaunch(int type) {
        launchType = type;
    }

    public void saveSwitches(List<SwitchApi.Bean> list) {
        switches = list;
    }

    /** This run's switches, or else those cached on an earlier run. */
    private List<SwitchApi.Bean> getSwitches() {
        // A null list, including one passed to saveSwitches, makes the next call reload from the
        // file. readList never returns null, so isOpen can loop without a check.
        if (switches == null) {
            switches = DataCache.readList(BaseApplication.getInstance(), SwitchApi.Bean.class);
        }
        return switches;
    }

    public boolean isOpen(String key) {
        for (SwitchApi.Bean bean : getSwitches()) {
            // The first bean with the key decides. Only status 1 counts as open, and a missing key
            // counts as closed.
            if (key.equals(bean.getKey())) return bean.getStatus() == 1;
        }
        return false;
    }

    /** With no switches known yet (first launch) the dialog shows. */
    public boolean shouldShowPrivacy() {
        // Once switches exist, the privacy switch decides, and a status other than 1 hides the
        // dialog.
        return getSwitches().isEmpty() || isOpen(OpenStatus.PRIVACY);
    }

    public AdResp.AdBean getAdBean(String pos) {
        AdResp resp = BaseApplication.getInstance().getAdResp();
        // With no AdResp yet, or no ads in it, no position has an ad, so isAdEnabled returns
        // false.
        if (resp == null || resp.getAds() == null) return null;
        for (AdResp.AdBean bean : resp.getAds()) {
            if (pos.equals(bean.getPosition())) return bean;
        }
        return null;
    }

    public boolean isAdEnabled(String pos) {
        return getAdBean(pos) != null;
    }

    /** "app_id", "key", or else an ad position's placement id; null when unknown. */
    public String getConfig(String key, String sdkId) {
        AdResp resp = BaseApplication.getInstance().getAdResp();
        if (resp == null || resp.getSdks() == null) return null;
        for (AdResp.SdkBean sdk : resp.getSdks()) {
            // Only the first sdk with the matching id is used. "app_id" and "key" return its
            // fields, and any other key is looked up in its pos_ids.
            if (!sdkId.equals(sdk.getSdk_id())) continue;
            if ("app_id".equals(key)) return sdk.getApp_id();
            if ("key".equals(key)) return sdk.getKey();
            return sdk.getPos_ids() == null ? null : sdk.getPos_ids().get(key);
        }
        return null;
    }

    public void jump(Activity activity, int jumpId, int type, String url) {
        // Opens WebsiteActivity with the url and an empty tpl_name extra.
        Intent intent = new Intent(activity, WebsiteActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tpl_name", "");
        activity.startActivity(intent);
    }

    public String getCloudDomain() {
        // The cloud domain comes from a string resource, not from server config.
        return BaseApplication.getInstance().getString(R.string.cloud_domain_url);
    }

    public void saveUpgradeInfo(UpgrageApi.Bean bean) {
        upgradeInfo = bean;
    }

    /** The download url when the saved upgrade is newer than this app, else "". */
    public String getUpdateUrl() {
        // A saved version_code of 12 against an installed version code of 11 returns the url. 11
        // or lower returns "", as does having no saved info.
        if (upgradeInfo != null && upgradeInfo.getUrl() != null
                && upgradeInfo.getVersion_code() > AppUtils.getAppVersionCode()) {
            return upgradeInfo.getUrl();
        }
        return "";
    }

    public void startP2pSdk() {
        // Starts the proxy with the config saved under PrefKeys.p2pConfig and keeps the returned
        // port on the application.
        BaseApplication.getInstance().port = P2pProxy.start(SpUtils.getInstance().getString(PrefKeys.p2pConfig));
    }
}
