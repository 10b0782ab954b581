/*
 * Holds one comment row for a hot-comment query: the comment's own id, content and time, two sets
 * of user identity marked by the cuser and f prefixes, and like state. Every accessor stores or
 * returns its field unchanged with no checks, and toString renders all thirteen fields for
 * logging.
 */
package todaynews.iseeyou.com.retrofitlib.model.questionbean;

public class QueryHotCommentBean {

    /**
     * belongsId ties the comment to a parent record only by number; the class holds no reference
     * to that record.
     */
    private int belongsId;
    private String content;
    private String createTime;
    private int cuserId;
    private String cuserNickName;
    /**
     * fcontent, fheadImg, fuserId and fuserNickName form a second set of content and identity
     * beside content, headImg and cuserId; each field is set independently.
     */
    private String fcontent;
    private String fheadImg;
    private int fuserId;
    private String fuserNickName;
    private String headImg;
    private int id;
    /**
     * isLike is an int rather than a boolean, so any value is accepted; likeCnt is separate, and
     * no setter keeps the two in step.
     */
    private int isLike;
    private int likeCnt;

    public int getBelongsId() {
        return belongsId;
    }

    public void setBelongsId(int belongsId) {
        this.belongsId = belongsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCuserId() {
        return cuserId;
    }

    public void setCuserId(int cuserId) {
        this.cuserId = cuserId;
    }

    public String getCuserNickName() {
        return cuserNickName;
    }

    public void setCuserNickName(String cuserNickName) {
        this.cuserNickName = cuserNickName;
    }

    public String getFcontent() {
        return fcontent;
    }

    public void setFcontent(String fcontent) {
        this.fcontent = fcontent;
    }

    public String getFheadImg() {
        return fheadImg;
    }

    public void setFheadImg(String fheadImg) {
        this.fheadImg = fheadImg;
    }

    public int getFuserId() {
        return fuserId;
    }

    public void setFuserId(int fuserId) {
        this.fuserId = fuserId;
    }

    public String getFuserNickName() {
        return fuserNickName;
    }

    public void setFuserNickName(String fuserNickName) {
        this.fuserNickName = fuserNickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order; a null String appears as 'null' inside
        // quotes, so an unset fcontent prints fcontent='null', while unset ints print 0.
        return "QueryHotCommentBean{" +
                "belongsId=" + belongsId +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", cuserId=" + cuserId +
                ", cuserNickName='" + cuserNickName + '\'' +
                ", fcontent='" + fcontent + '\'' +
                ", fheadImg='" + fheadImg + '\'' +
                ", fuserId=" + fuserId +
                ", fuserNickName='" + fuserNickName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", id=" + id +
                ", isLike=" + isLike +
                ", likeCnt=" + likeCnt +
                '}';
    }
}
