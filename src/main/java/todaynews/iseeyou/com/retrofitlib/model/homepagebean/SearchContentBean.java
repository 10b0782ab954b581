/*
 * Holds one search result entry as plain mutable state: counts, image and time strings, ids and a
 * title, each behind a getter and setter pair. No method validates or derives anything, so every
 * getter returns exactly what the matching setter last stored, or the Java default (0, 0L or null)
 * if it was never set. toString lists all fifteen fields in declaration order for logging.
 */
package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

public class SearchContentBean {

    /**
     * Counter fields are plain ints with no bounds check; a setter accepts a negative value and
     * stores it unchanged.
     */
    private int commentCnt;
    private int coverCnt;
    /**
     * Image and time values are kept as raw strings; nothing here parses them or checks their
     * format.
     */
    private String coverImg;
    private String createTime;
    private int dynamicType;
    private String flagTypeDesc;
    private String headImg;
    private int likesCnt;
    private int readCnt;
    private int rid;
    private String sjname;
    private String timeDesc;
    /**
     * timing is the only long field, and its accessors keep the long type, so values beyond the
     * int range are stored without truncation.
     */
    private long timing;
    private String title;
    private int userId;

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getCoverCnt() {
        return coverCnt;
    }

    public void setCoverCnt(int coverCnt) {
        this.coverCnt = coverCnt;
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

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getFlagTypeDesc() {
        return flagTypeDesc;
    }

    public void setFlagTypeDesc(String flagTypeDesc) {
        this.flagTypeDesc = flagTypeDesc;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getLikesCnt() {
        return likesCnt;
    }

    public void setLikesCnt(int likesCnt) {
        this.likesCnt = likesCnt;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(int readCnt) {
        this.readCnt = readCnt;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getSjname() {
        return sjname;
    }

    public void setSjname(String sjname) {
        this.sjname = sjname;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null String field prints inside its quotes
        // as 'null'; for example a title never set gives title='null', while unset int fields and
        // timing print 0.
        return "SearchContentBean{" +
                "commentCnt=" + commentCnt +
                ", coverCnt=" + coverCnt +
                ", coverImg='" + coverImg + '\'' +
                ", createTime='" + createTime + '\'' +
                ", dynamicType=" + dynamicType +
                ", flagTypeDesc='" + flagTypeDesc + '\'' +
                ", headImg='" + headImg + '\'' +
                ", likesCnt=" + likesCnt +
                ", readCnt=" + readCnt +
                ", rid=" + rid +
                ", sjname='" + sjname + '\'' +
                ", timeDesc='" + timeDesc + '\'' +
                ", timing=" + timing +
                ", title='" + title + '\'' +
                ", userId=" + userId +
                '}';
    }
}
