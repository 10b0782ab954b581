package com.obbero.todaynews.release.widget.utils;

/**
 * Abstract Runnable base. Subclasses supply run(), and every instance starts with mEncoding set to
 * UTF-8.
 */
public abstract class HttpCommon implements Runnable {

    /**
     * Default connection and socket timeout in milliseconds.
     */
    public static final int TIMEOUT_3G = 10000;

    /**
     * Timeouts are in milliseconds and grow as the network gets slower: 8 s for wifi/4G, 10 s for
     * 3G, 30 s for 2G.
     */
    public static final int TIMEOUT_WIFI_4G = 8000;

    public static final int TIMEOUT_2G = 30000;

    public static final int TIMEOUT_SHORT = 10000;

    public static final int TIMEOUT = 30000;

    /**
     * Default socket buffer size is 2048 bytes.
     */
    protected static final int SOCKET_BUFFER_SIZE = 2048;

    /**
     * Default buffered reader size is 8192 bytes.
     */
    protected static final int BUFFERED_READER_SIZE = 8192;

    protected String mEncoding;

    public HttpCommon() {
        mEncoding = "UTF-8";
    }

}
