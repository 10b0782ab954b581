/*
 * Carries the details of one image post: the author's id, name and head image, the lists of image
 * URLs and captions, counts of images, comments, likes and reads, and several int flags. Every
 * field is private and reached through getters and setters, except userName and shareUrl. Those
 * two have getters only, so outside code can read them but not assign them.
 */
package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

import java.util.List;

public class ImgsDetailBean {

    private int commentCnt;
    private int createUserId;
    private String headImg;
    private int imgCnt;
    /**
     * Flags such as isCollection, isGiveLike and isFollow are ints, not booleans, so callers
     * compare them as numbers.
     */
    private int isCollection;
    /**
     * imgContent and imgUrl are two separate lists; nothing here keeps their lengths equal to each
     * other or to imgCnt.
     */
    private List<String> imgContent;
    private List<String> imgUrl;
    private String timeDesc;
    private String userName;

    private int likesCnt;
    private int isGiveLike;
    private int isFollow;
    private int readCnt;
    private String shareUrl;

    public String getUserName() {
        return userName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getIsGiveLike() {
        return isGiveLike;
    }

    public void setIsGiveLike(int isGiveLike) {
        this.isGiveLike = isGiveLike;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getLikesCnt() {
        return likesCnt;
    }

    public void setLikesCnt(int likesCnt) {
        this.likesCnt = likesCnt;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(int readCnt) {
        this.readCnt = readCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getImgCnt() {
        return imgCnt;
    }

    public void setImgCnt(int imgCnt) {
        this.imgCnt = imgCnt;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public List<String> getImgContent() {
        return imgContent;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are seen through
     * getImgContent; setImgUrl does the same.
     */
    public void setImgContent(List<String> imgContent) {
        this.imgContent = imgContent;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * The text covers commentCnt through imgUrl only; the likes, follow, read, time, user name and
     * share URL fields are left out.
     */
    @Override
    public String toString() {
        return "ImgsDetailBean{" +
                "commentCnt=" + commentCnt +
                ", createUserId=" + createUserId +
                ", headImg='" + headImg + '\'' +
                ", imgCnt=" + imgCnt +
                ", isCollection=" + isCollection +
                ", imgContent=" + imgContent +
                ", imgUrl=" + imgUrl +
                '}';
    }
}
