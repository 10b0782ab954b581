package todaynews.iseeyou.com.retrofitlib.model.minebean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a user's content (HomePage/myContentList). dynamicType is the adapter item type: 1 and
 * 3 article, 2 short video, 4 photo set, 5 video, 6 local topic, 7 convenience notice, 8 report.
 * targetId is the item's rid. coverImg may list several pictures separated by commas. isLike and
 * likesCnt are updated locally after a like.
 */
public class MyPersonalContentBean implements MultiItemEntity {

    private int targetId;
    private int targetType;
    private int dynamicType;
    private String title;
    private String qdesc;
    private String coverImg;
    private String video;
    private String headImg;
    private String nickName;
    private String createTime;
    private String shareUrl;
    private int readCnt;
    private int commentCnt;
    private int likesCnt;
    /**是否点赞*/
    private int isLike;

    public int getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public String getQdesc() {
        return qdesc;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getVideo() {
        return video;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public int getLikesCnt() {
        return likesCnt;
    }

    public void setLikesCnt(int likesCnt) {
        this.likesCnt = likesCnt;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    // 判断item的类型
    @Override
    public int getItemType() {
        return dynamicType;
    }
}
