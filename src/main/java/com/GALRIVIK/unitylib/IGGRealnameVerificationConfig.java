/*
 * Lazily created process-wide holder for real-name verification and anti-addiction settings: a
 * spending limit, two enable switches and a minor flag, all starting at zero or false. The
 * accessors only read and write fields; nothing here acts on the values.
 */
package com.GALRIVIK.unitylib;

public class IGGRealnameVerificationConfig {
    private static final String TAG = "IGGRealnameVerificationConfig";

    /**
     * Any float is stored as given, with no range check in setAmoutOfLimit.
     */
    private float amoutOfLimit = 0;

    // 是否启用实名认证
    private boolean isEnableRealnameVerification = false;

    // 防沉迷相关
    private boolean isEnableAntiAddiction = false;
    private boolean isMinor = false;


    //IGGRealnameVerificationConfig单例模式
    private static IGGRealnameVerificationConfig instance = null;

    private IGGRealnameVerificationConfig() {
    }

    /**
     * get singleton
     */
    public static synchronized IGGRealnameVerificationConfig sharedInstance() {
        // Synchronized, so concurrent first calls still create one instance; the private
        // constructor makes this the only way to get it.
        if (instance == null) {
            instance = new IGGRealnameVerificationConfig();
        }

        return instance;
    }

    /**
     * isEnableRealnameVerification
     */
    public boolean isEnableRealnameVerification() {
        return isEnableRealnameVerification;
    }

    /**
     * setEnableRealnameVerification
     */
    public void setEnableRealnameVerification(boolean enableRealnameVerification) {
        isEnableRealnameVerification = enableRealnameVerification;
    }

    public float getAmoutOfLimit() {
        return amoutOfLimit;
    }

    /**
     * amoutOfLimit
     */
    public void setAmoutOfLimit(float amoutOfLimit) {
        this.amoutOfLimit = amoutOfLimit;
    }

    public boolean isEnableAntiAddiction() {
        return isEnableAntiAddiction;
    }

    public void setEnableAntiAddiction(boolean enableAntiAddiction) {
        isEnableAntiAddiction = enableAntiAddiction;
    }

    public boolean isMinor() {
        return isMinor;
    }

    public void setMinor(boolean minor) {
        isMinor = minor;
    }
}
