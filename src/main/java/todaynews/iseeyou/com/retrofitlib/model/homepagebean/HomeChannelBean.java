package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

/**
 * One channel tab: channelId goes to the tab's news list, channelTitle is the tab title.
 */
public class HomeChannelBean {

    private int channelId;
    private String channelTitle;

    public int getChannelId() {
        return channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }
}
