package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

/**
 * A short video of the video feed (release/queryVideoContent). It is a home content item
 * (rid, title, sjname, headImg, coverImg, video) under another name.
 */
public class SmallVideoBean extends QueryHomeContentBean.DataListBean {
}
