package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

/**
 * "Not interested" reasons of one item, given as one comma-separated keyword string.
 */
public class LoseInterestBean {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
