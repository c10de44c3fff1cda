package com.alnolor.base.entity;

import android.content.Context;

import com.alnolor.base.utils.BaseUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Gson form of assets/base.txt and of the control server's answer. Every section has a default,
 * so a config that leaves one out still reads.
 */
public class BaseConfig {
    private key key = new key();
    private ads_network_new ads_network_new = new ads_network_new();
    private config_ads config_ads = new config_ads();
    private thumnail_config thumnail_config = new thumnail_config();
    private ArrayList<more_apps> more_apps = new ArrayList<>();
    private ArrayList<shortcut_dynamic> shortcut_dynamic = new ArrayList<>();
    private update update = new update();

    public key getKey() {
        return key;
    }

    public ads_network_new getAds_network_new() {
        return ads_network_new;
    }

    public config_ads getConfig_ads() {
        return config_ads;
    }

    public thumnail_config getThumnail_config() {
        return thumnail_config;
    }

    public ArrayList<more_apps> getMore_apps() {
        return more_apps;
    }

    public ArrayList<shortcut_dynamic> getShortcut_dynamic() {
        return shortcut_dynamic;
    }

    public update getUpdate() {
        return update;
    }

    /**
     * Keeps in more_apps only the apps not installed on this device (this app included), so the
     * ads and the more-apps card offer other apps.
     */
    public void initOtherApps(Context context) {
        Iterator<more_apps> iterator = more_apps.iterator();
        while (iterator.hasNext()) {
            if (BaseUtils.isInstalled(context, iterator.next().getPackagename())) {
                iterator.remove();
            }
        }
    }

    public static class key {
        private admob admob = new admob();
        private facebook facebook = new facebook();

        public admob getAdmob() {
            return admob;
        }

        public facebook getFacebook() {
            return facebook;
        }
    }

    public static class admob {
        private String appid = "";
        private String banner = "";
        private String popup = "";

        public String getAppid() {
            return appid;
        }

        public String getBanner() {
            return banner;
        }

        public String getPopup() {
            return popup;
        }
    }

    public static class facebook {
        private String banner = "";
        private String popup = "";

        public String getBanner() {
            return banner;
        }

        public String getPopup() {
            return popup;
        }
    }

    /**
     * The network ("admob" or "facebook") used for banners and for popups.
     */
    public static class ads_network_new {
        private String banner = "admob";
        private String popup = "admob";

        public String getBanner() {
            return banner;
        }

        public String getPopup() {
            return popup;
        }
    }

    /**
     * Popup timing, in seconds.
     */
    public static class config_ads {
        private int time_start_show_popup = 0;
        private int offset_time_show_popup = 0;
        private int time_hidden_to_click_popup = 0;

        public int getTime_start_show_popup() {
            return time_start_show_popup;
        }

        public int getOffset_time_show_popup() {
            return offset_time_show_popup;
        }

        public int getTime_hidden_to_click_popup() {
            return time_hidden_to_click_popup;
        }
    }

    /**
     * Percent (0..100) of banners and popups taken from more_apps instead of the network.
     */
    public static class thumnail_config {
        private int random_show_thumbai_hdv = 0;
        private int random_show_popup_hdv = 0;

        public int getRandom_show_thumbai_hdv() {
            return random_show_thumbai_hdv;
        }

        public int getRandom_show_popup_hdv() {
            return random_show_popup_hdv;
        }
    }

    public static class more_apps {
        private String title = "";
        private String packagename = "";
        private String icon = "";
        private String banner = "";
        private String thumbai = "";
        private String popup = "";
        private String url_store = "";

        public String getTitle() {
            return title;
        }

        public String getPackagename() {
            return packagename;
        }

        public String getIcon() {
            return icon;
        }

        public String getBanner() {
            return banner;
        }

        public String getThumbai() {
            return thumbai;
        }

        public String getPopup() {
            return popup;
        }

        public String getUrl_store() {
            return url_store;
        }
    }

    /**
     * A home-screen shortcut to add; loop 0 adds it only once.
     */
    public static class shortcut_dynamic {
        private String id = "";
        private int loop = 0;
        private String icon = "";
        private String link = "";
        private String package_name = "";
        private String name_shotcut = "";

        public String getId() {
            return id;
        }

        public int getLoop() {
            return loop;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getName_shotcut() {
            return name_shotcut;
        }
    }

    /**
     * Status 0 no dialog, 1 offer versions above this one, 2 always ask; type "market" opens
     * url_store, any other downloads the apk from it. offset_show is in seconds.
     */
    public static class update {
        private int status = 0;
        private String version = "0";
        private int offset_show = 0;
        private String title = "";
        private String description = "";
        private String type = "market";
        private String url_store = "";

        public int getStatus() {
            return status;
        }

        public String getVersion() {
            return version;
        }

        public int getOffset_show() {
            return offset_show;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public String getUrl_store() {
            return url_store;
        }
    }
}
