// Stand-in for the cloud SDK's firmware check/upgrade result.
package com.bradavan.dtcloud.push;

/**
 * 1 newer firmware exists, 2 up to date, 3/4 downloading, 5 upgraded, 6 upgrade failed.
 */
public class DTFirmwareUpgradeResult {
    private int result;

    public int getResult() {
        return result;
    }
}
