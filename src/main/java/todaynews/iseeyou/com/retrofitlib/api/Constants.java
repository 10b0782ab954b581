/*
 * Holds one shared constant, a cache path string, as static final.
 */
package todaynews.iseeyou.com.retrofitlib.api;

public class Constants {
    /**
     * 缓存路径
     */
    public static final String PATH_CACHE = "";
}
