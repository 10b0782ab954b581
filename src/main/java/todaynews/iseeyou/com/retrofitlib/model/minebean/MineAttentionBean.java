package todaynews.iseeyou.com.retrofitlib.model.minebean;

/**
 * A followed user or a fan (personal/queryRecordFollow). isMutual 1 means followed, and is
 * flipped locally after a follow or unfollow.
 */
public class MineAttentionBean {

    private int userId;
    private String nickName;
    private String signature;
    private String headImg;
    private int isMutual;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getIsMutual() {
        return isMutual;
    }

    public void setIsMutual(int isMutual) {
        this.isMutual = isMutual;
    }
}
