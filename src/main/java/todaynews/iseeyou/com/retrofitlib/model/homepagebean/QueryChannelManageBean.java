package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

/**
 * A channel row of the channel manager (channel/queryChannelManage). It is the same row as
 * HomeChannelBean under another name.
 */
public class QueryChannelManageBean extends HomeChannelBean {
}
