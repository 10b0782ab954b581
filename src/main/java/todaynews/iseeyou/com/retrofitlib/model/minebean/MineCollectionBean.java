/*
 * Models one entry in the user's collection list and doubles as a multi-type list item for the
 * com.chad.library adapter through MultiItemEntity. Fields are set and read through plain
 * accessors with no checks. The only derived value is getItemType, which hands back dynamicType so
 * the adapter picks a row layout from it. Implementing Serializable lets a whole entry go through
 * Java serialization, which works because every field is a String or an int.
 */
package todaynews.iseeyou.com.retrofitlib.model.minebean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 我的收藏
 */
public class MineCollectionBean implements Serializable , MultiItemEntity {

    private int collectionId;
    private int commentCnt;
    private int coverCnt;
    /**
     * ispei, isp, iswei, iswu and iszhi are ints stored and returned unchanged; nothing in the
     * class reads them or limits their range.
     */
    private int ispei;
    private String coverImg;
    private String createTime;
    private int createUserId;
    private String createUserName;
    private int dynamicType;
    private int id;
    /**是否点赞*/
    private String isGiveLike;
    private int isVideo;
    private int likesCnt;
    private int readCnt;
    private int rid;
    private String title;
    private String video;
    private String headImg;
    private String content;
    private String imgurl;
    private int isp;
    private int iswei;
    private int iswu;
    private int iszhi;
    private String moneycon;
    private String murl;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getIsGiveLike() {
        return isGiveLike;
    }

    public void setIsGiveLike(String isGiveLike) {
        this.isGiveLike = isGiveLike;
    }

    /**
     * Only read access exists for id; no method in the class assigns it, so an instance filled
     * through setters alone returns 0 here.
     */
    public int getId() {
        return id;
    }

    public int getLikesCnt() {
        return likesCnt;
    }

    public void setLikesCnt(int likesCnt) {
        this.likesCnt = likesCnt;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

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

    /**
     * isVideo is an int flag kept apart from dynamicType; neither setter updates the other, so the
     * two can disagree, and getItemType follows only dynamicType.
     */
    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    /**
     * video and murl are plain strings kept as given; no method here checks whether they are empty
     * or well formed.
     */
    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Returns dynamicType unchanged, so the adapter's view type always equals the last value
     * passed to setDynamicType; for example setDynamicType(2) makes this return 2, and an entry
     * whose type was never set reports 0.
     */
    @Override
    public int getItemType() {
        return dynamicType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getIsp() {
        return isp;
    }

    public void setIsp(int isp) {
        this.isp = isp;
    }

    public int getIspei() {
        return ispei;
    }

    public void setIspei(int ispei) {
        this.ispei = ispei;
    }

    public int getIswei() {
        return iswei;
    }

    public void setIswei(int iswei) {
        this.iswei = iswei;
    }

    public int getIswu() {
        return iswu;
    }

    public void setIswu(int iswu) {
        this.iswu = iswu;
    }

    public int getIszhi() {
        return iszhi;
    }

    public void setIszhi(int iszhi) {
        this.iszhi = iszhi;
    }

    public String getMoneycon() {
        return moneycon;
    }

    public void setMoneycon(String moneycon) {
        this.moneycon = moneycon;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }
}
