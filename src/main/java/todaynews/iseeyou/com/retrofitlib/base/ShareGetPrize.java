package todaynews.iseeyou.com.retrofitlib.base;

/**
 * 分享红包: the reward for a share. prize "0" means nothing was won and message says why;
 * otherwise prize is the amount in yuan.
 */
public class ShareGetPrize {

    private String prize;
    private String message;

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
