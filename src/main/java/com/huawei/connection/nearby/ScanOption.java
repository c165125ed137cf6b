/*
 * A mutable holder for one scan mode value, with nothing else stored.
 */
package com.huawei.connection.nearby;

/**
 * How a module is found: scanMode 2 is the only mode NearFieldManager.startListen accepts. The
 * protocol argument names the discovery protocol ("CoAP"); nothing reads it, so it is not kept.
 * The option is checked on the client side and not sent to the service.
 */
public class ScanOption {
    public int scanMode;

    public ScanOption(int scanMode, String protocol) {
        this.scanMode = scanMode;
    }
}
