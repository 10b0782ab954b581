/*
 * Models one home content response: a refresh count plus two lists of DataListBean items. Each
 * DataListBean carries one feed entry's text, images, video, author and counters. As a
 * MultiItemEntity from the BaseRecyclerViewAdapterHelper library, it reports its own view type
 * through getItemType. That type is worked out from flagTypeDesc, dynamicType and coverCnt, so
 * those three fields must be set before a list adapter asks for it. The outer class only stores
 * the lists; it does not merge, sort or check them.
 */
package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class QueryHomeContentBean {


    /**
     * refreshCnt also exists on each DataListBean; the two are separate fields and nothing here
     * keeps them in step.
     */
    private int refreshCnt;
    private List<DataListBean> dataList;
    /**
     * dataList and dataList2 are independent of each other, and either stays null if never set.
     */
    private List<DataListBean> dataList2;

    public List<DataListBean> getDataList2() {
        return dataList2;
    }

    public void setDataList2(List<DataListBean> dataList2) {
        this.dataList2 = dataList2;
    }

    public int getRefreshCnt() {
        return refreshCnt;
    }

    public void setRefreshCnt(int refreshCnt) {
        this.refreshCnt = refreshCnt;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it alter this object; the same
     * holds for getDataList2.
     */
    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        // Prints each list through its elements' own toString, so a long list yields a long
        // string.
        return "QueryHomeContentBean{" +
                "refreshCnt=" + refreshCnt +
                ", dataList=" + dataList +
                ", dataList2=" + dataList2 +
                '}';
    }

    /**
     * A static nested class, so it can be created without an outer QueryHomeContentBean; it is
     * Serializable, so an item can be passed whole wherever Java serialization is used.
     */
    public static class DataListBean implements Serializable, MultiItemEntity {

        private String advUrl;
        private int commentCnt;
        private int coverCnt;
        private String coverImg;
        private String img;
        private String createDate;
        private String createTime;
        /**
         * dataType and dynamicType are separate ints, and only dynamicType feeds getItemType.
         */
        private int dataType;
        private int dynamicType;
        /**
         * Starts as an empty string, not null, because getItemType calls flagTypeDesc.equals
         * directly; setting it to null later makes getItemType throw NullPointerException.
         */
        private String flagTypeDesc = "";
        /**
         * forwardCnt and isCollection are Strings, unlike the int counters and flags around them,
         * so callers must parse or compare them as text.
         */
        private String forwardCnt;
        private String isCollection;
        private String headImg;
        private int likesCnt;
        private int isGiveLike;
        private int readCnt;
        private int rid;
        private String sjname;
        private String timeDesc;
        /**
         * timing is a long, while createDate, createTime and timeDesc are Strings, so timing is
         * the only numeric one of these.
         */
        private long timing;
        private String title;
        private int refreshCnt;
        private int userId;
        private String video;
        /**
         * page and channelId are public fields that also have getters and setters, so they can be
         * changed either way.
         */
        public int page;
        public int channelId;

        //时间
        public String nowTime;
        /**
         * getItemType does not read isTop; whether an item gets the pinned view type depends on
         * flagTypeDesc only.
         */
        private int isTop;
        private String shareUrl;


        private String content;
        private String timeCon;
        private int timeLength;

        public String getAdvUrl() {
            return advUrl;
        }

        public void setAdvUrl(String advUrl) {
            this.advUrl = advUrl;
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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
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

        public String getForwardCnt() {
            return forwardCnt;
        }

        public void setForwardCnt(String forwardCnt) {
            this.forwardCnt = forwardCnt;
        }

        public String getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(String isCollection) {
            this.isCollection = isCollection;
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

        public int getIsGiveLike() {
            return isGiveLike;
        }

        public void setIsGiveLike(int isGiveLike) {
            this.isGiveLike = isGiveLike;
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

        public int getRefreshCnt() {
            return refreshCnt;
        }

        public void setRefreshCnt(int refreshCnt) {
            this.refreshCnt = refreshCnt;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public String getNowTime() {
            return nowTime;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTimeCon() {
            return timeCon;
        }

        public void setTimeCon(String timeCon) {
            this.timeCon = timeCon;
        }

        public int getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(int timeLength) {
            this.timeLength = timeLength;
        }

        @Override
        public String toString() {
            // Lists every field of the item, the public ones included, for logging.
            return "DataListBean{" +
                    "advUrl='" + advUrl + '\'' +
                    ", commentCnt=" + commentCnt +
                    ", coverCnt=" + coverCnt +
                    ", coverImg='" + coverImg + '\'' +
                    ", img='" + img + '\'' +
                    ", createDate='" + createDate + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", dataType=" + dataType +
                    ", dynamicType=" + dynamicType +
                    ", flagTypeDesc='" + flagTypeDesc + '\'' +
                    ", forwardCnt='" + forwardCnt + '\'' +
                    ", isCollection='" + isCollection + '\'' +
                    ", headImg='" + headImg + '\'' +
                    ", likesCnt=" + likesCnt +
                    ", isGiveLike=" + isGiveLike +
                    ", readCnt=" + readCnt +
                    ", rid=" + rid +
                    ", sjname='" + sjname + '\'' +
                    ", timeDesc='" + timeDesc + '\'' +
                    ", timing=" + timing +
                    ", title='" + title + '\'' +
                    ", refreshCnt=" + refreshCnt +
                    ", userId=" + userId +
                    ", video='" + video + '\'' +
                    ", page=" + page +
                    ", channelId=" + channelId +
                    ", nowTime='" + nowTime + '\'' +
                    ", isTop=" + isTop +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", content='" + content + '\'' +
                    ", timeCon='" + timeCon + '\'' +
                    ", timeLength=" + timeLength +
                    '}';
        }

        // 判断item的类型
        @Override
        public int getItemType() {
            // Starts at -1, but every branch below assigns a value, so -1 comes back only when
            // dynamicType is itself -1 on the last branch.
            int itemType = -1;
            // A flagTypeDesc equal to the literal "置顶" wins over every other field: such an item
            // returns 7 whatever its dynamicType or coverCnt.
            if (flagTypeDesc.equals("置顶")) {
                itemType = 7;
            } else if (dynamicType == 1 || dynamicType == 3) {
                if (this.coverCnt != 1) {
                    itemType = 3;
                } else {
                    itemType = 1;
                }
            } else {
                // Any other dynamicType is passed through unchanged: 2 returns 2 and 5 returns 5,
                // and a dynamicType of 7 returns the same type as a pinned item.
                itemType = dynamicType;
            }
            return itemType;
        }


    }
}
