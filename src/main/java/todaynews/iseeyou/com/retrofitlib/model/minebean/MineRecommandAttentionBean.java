package todaynews.iseeyou.com.retrofitlib.model.minebean;

/**
 * A recommended account (personal/recommendList). id is the user id; isFollow is 0 or 1 and is
 * flipped locally after a follow.
 */
public class MineRecommandAttentionBean {

    private int id;
    private String nickName;
    private String signature;
    private String headImg;
    private int isFollow;

    public int getId() {
        return id;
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

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
