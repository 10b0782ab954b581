package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

import java.util.List;

/**
 * An article's detail (content/queryContentDetail). The release fields (title, createUserId,
 * createUserName, headImg, createTime, coverImg, isFollow, isLike, likesCnt) come from
 * ReleaseInfoBean. keyword holds the tags separated by "|"; coverImg may list several pictures
 * separated by commas. The is* ints are 0/1 flags.
 */
public class QueryContentDetailBean extends ReleaseInfoBean {

    private String contentUrl;
    private String shareUrl;
    private String keyword;
    private int commentCnt;
    private int isCollection;
    private int isTread;
    private Adv1Bean adv1;
    private List<NewsListBean> recommendNewsList;
    private List<SjListBean> recommendSjList;

    public String getContentUrl() {
        return contentUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public int getIsTread() {
        return isTread;
    }

    public Adv1Bean getAdv1() {
        return adv1;
    }

    public List<NewsListBean> getRecommendNewsList() {
        return recommendNewsList;
    }

    public List<SjListBean> getRecommendSjList() {
        return recommendSjList;
    }

    /**
     * The ad shown inside the article; it is hidden when advImg is empty.
     */
    public static class Adv1Bean {

        private String title;
        private String advImg;
        private String advUrl;

        public String getTitle() {
            return title;
        }

        public String getAdvImg() {
            return advImg;
        }

        public String getAdvUrl() {
            return advUrl;
        }
    }

    /**
     * A recommended article; type 2 is an ad that opens advUrl, any other type the article rid.
     * title and coverImg are what TuiJianNewsAdapter shows.
     */
    public static class NewsListBean {

        private int type;
        private int rid;
        private String advUrl;
        private String title;
        private String coverImg;

        public int getType() {
            return type;
        }

        public int getRid() {
            return rid;
        }

        public String getAdvUrl() {
            return advUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverImg() {
            return coverImg;
        }
    }

    /**
     * A recommended account; isFollows is 0 or 1 and is flipped locally after a follow.
     */
    public static class SjListBean {

        private int id;
        private String nickName;
        private String headImg;
        private int isFollows;

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getIsFollows() {
            return isFollows;
        }

        public void setIsFollows(int isFollows) {
            this.isFollows = isFollows;
        }
    }
}
