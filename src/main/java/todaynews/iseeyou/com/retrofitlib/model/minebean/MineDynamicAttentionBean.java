package todaynews.iseeyou.com.retrofitlib.model.minebean;

/**
 * A row of personal/myReleaseList. The attention screens take the list but read no field of it.
 */
public class MineDynamicAttentionBean {
}
