package com.huawei.connection.nearby;

/**
 * How a module is found: scanMode 2 is the only mode NearFieldManager.startListen accepts; the
 * protocol names the discovery protocol ("CoAP"). It is checked on the client side and not sent to
 * the service.
 */
public class ScanOption {
    public int scanMode;

    public String protocol;

    public ScanOption(int scanMode, String protocol) {
        this.scanMode = scanMode;
        this.protocol = protocol;
    }
}
