/*
 * Holds one reply in a question comment's reply list, with the same cuser and f-prefixed fields as
 * the hot-comment bean plus aid, createDate, createUserId, createUserName and commentCnt. Its
 * fields are declared in two groups, one above and one below the accessors; Java resolves fields
 * anywhere in the class body, so their placement has no effect on behaviour. Accessors store and
 * return values unchanged, and toString lists all eighteen fields.
 */
package todaynews.iseeyou.com.retrofitlib.model.questionbean;

public class QuestionCommentAllReplyBean {

    private int cuserId;
    private String cuserNickName;
    private String fcontent;
    private String fheadImg;
    private int fuserId;
    private String fuserNickName;
    private int id;
    private String content;
    private int aid;
    private String createDate;
    private int createUserId;

    /**
     * belongsId is a String here, unlike the int of the same name in QueryHotCommentBean, so code
     * that copies between the two beans must convert it.
     */
    public String getBelongsId() {
        return belongsId;
    }

    public void setBelongsId(String belongsId) {
        this.belongsId = belongsId;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    /**
     * Two timestamps are kept, createTime and createDate, each as an unparsed String with its own
     * accessors; setting one leaves the other untouched.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    /**
     * commentCnt is a plain int with no link to any list held here; the setter accepts any value,
     * negative included.
     */
    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * These fields back accessors defined earlier in the class; moving or reordering them changes
     * neither the accessors nor the toString output, whose order is fixed by its own text.
     */
    private String createUserName;
    private String headImg;
    private int isLike;
    private int likeCnt;

    private String belongsId;
    private String createTime;

    private int commentCnt;

    @Override
    public String toString() {
        // Prints fields in a fixed order that differs from declaration order, with belongsId
        // first; a String field never set shows as 'null' in quotes, for example belongsId='null',
        // and an unset int shows 0.
        return "QuestionCommentAllReplyBean{" +
                "belongsId='" + belongsId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", cuserId=" + cuserId +
                ", cuserNickName='" + cuserNickName + '\'' +
                ", fcontent='" + fcontent + '\'' +
                ", fheadImg='" + fheadImg + '\'' +
                ", fuserId=" + fuserId +
                ", fuserNickName='" + fuserNickName + '\'' +
                ", id=" + id +
                ", content='" + content + '\'' +
                ", commentCnt=" + commentCnt +
                ", aid=" + aid +
                ", createDate='" + createDate + '\'' +
                ", createUserId=" + createUserId +
                ", createUserName='" + createUserName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", isLike=" + isLike +
                ", likeCnt=" + likeCnt +
                '}';
    }
}
