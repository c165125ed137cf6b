package com.huawei.hms.kitframework.kitmanager.apilevel;

/**
 * Log switch
 *
 */
public abstract class LogSwitch {
    /**
     * Debug switch
     */
    public static final Boolean DEBUG = true;
}
