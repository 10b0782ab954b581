/*
 * Read-only holder of the header values: every field has a getter and none has a setter, so the
 * page shows exactly what the reply carried.
 */
package todaynews.iseeyou.com.retrofitlib.model.minebean;

/**
 * The header of "my" page (personal/myPage). isCertification 1 shows the badge picked by
 * certificationId (2 to 5).
 */
public class MineHomeInfoBean {

    private String nickName;
    private String signature;
    private String headImg;
    /**
     * The counts are ints, so a count that is never set reads as 0.
     */
    private int dynamicCnt;
    private int fansCnt;
    private int followCnt;
    private int isCertification;
    private int certificationId;

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getDynamicCnt() {
        return dynamicCnt;
    }

    public int getFansCnt() {
        return fansCnt;
    }

    public int getFollowCnt() {
        return followCnt;
    }

    public int getIsCertification() {
        return isCertification;
    }

    public int getCertificationId() {
        return certificationId;
    }
}
