/*
 * Holds two values, an int advStatus and a String advUrl, each read and written through a plain
 * getter and setter pair.
 */
package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

public class Activebean {
    private int advStatus;
    private String advUrl;

    public int getAdvStatus() {
        return advStatus;
    }

    public void setAdvStatus(int advStatus) {
        this.advStatus = advStatus;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }
}
