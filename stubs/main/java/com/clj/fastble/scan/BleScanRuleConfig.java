// A small stand-in for a BLE library that is not served here: only the members that the app calls,
// done over Android's own Bluetooth API.
package com.clj.fastble.scan;

import java.util.UUID;

/**
 * Scan rule: the devices a scan reports, how long it runs, and whether connections to them use
 * Android's autoConnect. Null or empty filters let every device through.
 */
public class BleScanRuleConfig {
    private UUID[] serviceUuids;
    private String[] deviceNames;
    private boolean fuzzy;
    private String deviceMac;
    private boolean autoConnect;
    private long timeout;

    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    /**
     * With fuzzy names a device matches when its name contains one of the names, else when it
     * equals one.
     */
    public boolean isFuzzy() {
        return fuzzy;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private UUID[] serviceUuids;
        private String[] deviceNames;
        private boolean fuzzy;
        private String deviceMac;
        private boolean autoConnect;
        private long timeout = 10000;

        public Builder setServiceUuids(UUID[] serviceUuids) {
            this.serviceUuids = serviceUuids;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... deviceNames) {
            this.fuzzy = fuzzy;
            this.deviceNames = deviceNames;
            return this;
        }

        public Builder setDeviceMac(String deviceMac) {
            this.deviceMac = deviceMac;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        /**
         * Scan time in milliseconds (10000 unless set).
         */
        public Builder setScanTimeOut(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig rule = new BleScanRuleConfig();
            rule.serviceUuids = serviceUuids;
            rule.deviceNames = deviceNames;
            rule.fuzzy = fuzzy;
            rule.deviceMac = deviceMac;
            rule.autoConnect = autoConnect;
            rule.timeout = timeout;
            return rule;
        }
    }
}
