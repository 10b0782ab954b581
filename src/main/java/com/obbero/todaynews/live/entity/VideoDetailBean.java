/*
 * Holds one video detail response: the video's own fields, the author, counters, the viewer's 0/1
 * flags, an optional ad object and a list of recommended videos. Most fields have only getters.
 * The four counters and four flags also have setters, so these are the values that can change on
 * an object after it has been filled.
 */
package com.obbero.todaynews.live.entity;

import java.util.List;

/**
 * Data of content/videoDetail: the video, its author, the counters and the viewer's own flags
 * (0/1), one ad and the recommended videos.
 */
public class VideoDetailBean {
    /**
     * Text fields are held exactly as received; nothing here parses or checks them.
     */
    private String title;
    private String contentUrl;
    private String coverImg;
    /**
     * Kept as text; no date parsing happens in this class.
     */
    private String createTime;
    private int createUserId;
    private String createUserName;
    private String headImg;
    private String shareUrl;
    /**
     * Counters for collections, comments, likes and treads. They stay 0 when no value is set.
     */
    private int collectionCnt;
    private int commentCnt;
    private int likesCnt;
    private int treadCnt;
    /**
     * Viewer state flags, 0 or 1 per the class comment. Each one pairs with the counter above it.
     */
    private int isCollection;
    private int isFollow;
    private int isLike;
    private int isTread;
    /**
     * Null when no ad is present, so callers must check before reading it.
     */
    private Adv1Bean adv1;
    /**
     * Null when absent. The getter returns this same list object, so changes made through it
     * affect the bean.
     */
    private List<RecommendVideoListBean> recommendVideoList;

    public String getTitle() {
        return title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getCollectionCnt() {
        return collectionCnt;
    }

    /**
     * Assigns the local copy only; each setter here just stores its argument.
     */
    public void setCollectionCnt(int collectionCnt) {
        this.collectionCnt = collectionCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getLikesCnt() {
        return likesCnt;
    }

    public void setLikesCnt(int likesCnt) {
        this.likesCnt = likesCnt;
    }

    public int getTreadCnt() {
        return treadCnt;
    }

    public void setTreadCnt(int treadCnt) {
        this.treadCnt = treadCnt;
    }

    public int getIsCollection() {
        return isCollection;
    }

    /**
     * A flag setter does not adjust the matching counter, so callers change both when the user
     * acts.
     */
    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsTread() {
        return isTread;
    }

    public void setIsTread(int isTread) {
        this.isTread = isTread;
    }

    public Adv1Bean getAdv1() {
        return adv1;
    }

    public List<RecommendVideoListBean> getRecommendVideoList() {
        return recommendVideoList;
    }

    /**
     * The ad under the video; advUrl opens in the web view.
     */
    public static class Adv1Bean {
        /**
         * Image, caption and target address of the ad, read-only once filled.
         */
        private String advImg;
        private String title;
        private String advUrl;

        public String getAdvImg() {
            return advImg;
        }

        public String getTitle() {
            return title;
        }

        public String getAdvUrl() {
            return advUrl;
        }
    }

    /**
     * One recommended video; timeCon is the duration text shown on the cover.
     */
    public static class RecommendVideoListBean {
        /**
         * Identifies the recommended video; the author fields below describe who made that video,
         * not the main one.
         */
        private int videoId;
        private String title;
        private String coverImg;
        private int createUserId;
        private String createUserName;
        /**
         * Read count shown for the recommendation; 0 when not set.
         */
        private int readCnt;
        private String timeCon;

        public int getVideoId() {
            return videoId;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public int getReadCnt() {
            return readCnt;
        }

        public String getTimeCon() {
            return timeCon;
        }
    }
}
