/*
 * Holds a record's cover image, title, creator id, name and head image, a latitude and longitude,
 * like and read counters, and two time fields, each private with a getter and setter. The class
 * does no checks or conversions; every value is stored and returned exactly as given.
 */
package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

public class ReleaseInfoBean {

    private String coverImg;
    private String createTime;
    private int createUserId;
    private String createUserName;
    private String headImg;
    /**
     * isFollow and isLike are ints rather than booleans, so callers compare them as numbers.
     */
    private int isFollow;
    private int isLike;
    /**
     * latitude and longitude are Strings; a caller needing arithmetic must parse them and handle
     * text that is not a number.
     */
    private String latitude;
    private int likesCnt;
    private int readCnt;
    private String longitude;
    /**
     * rid has no range check, and 0 is also its value before any set.
     */
    private int rid;
    /**
     * timing is a long while createTime is a String; the class does not derive one from the other,
     * so the two can disagree.
     */
    private long timing;
    private String title;

    public int getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(int readCnt) {
        this.readCnt = readCnt;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getLikesCnt() {
        return likesCnt;
    }

    public void setLikesCnt(int likesCnt) {
        this.likesCnt = likesCnt;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public long getTiming() {
        return timing;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The text leaves out readCnt and isLike. Every other field appears, Strings in single
        // quotes and numbers bare, for example title='x' and rid=3.
        return "ReleaseInfoBean{" +
                "coverImg='" + coverImg + '\'' +
                ", createTime='" + createTime + '\'' +
                ", createUserId=" + createUserId +
                ", createUserName='" + createUserName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", isFollow=" + isFollow +
                ", latitude='" + latitude + '\'' +
                ", likesCnt=" + likesCnt +
                ", longitude='" + longitude + '\'' +
                ", rid=" + rid +
                ", timing=" + timing +
                ", title='" + title + '\'' +
                '}';
    }
}
