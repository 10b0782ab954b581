package com.github.cytetec.library.netstatus;

/**
 * Network types handed to the activities' onNetworkConnected hook.
 */
public class NetUtils {

    public enum NetType {
        WIFI, CMNET, CMWAP, NONE
    }
}
