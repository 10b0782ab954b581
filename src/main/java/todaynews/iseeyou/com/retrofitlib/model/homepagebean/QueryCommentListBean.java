/*
 * Holds one comment as read from the reply. Only isLike and likeCnt have setters, so every other
 * field keeps what the server sent.
 */
package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

import java.util.List;

/**
 * A comment on an item (comment/queryCommentList). commentList holds its first replies, shown as
 * "cuserNickName: contents". isLike is 0 or 1; callers update isLike and likeCnt after a like.
 */
public class QueryCommentListBean {

    private int commentId;
    private int userId;
    private String nickName;
    private String headImg;
    private String content;
    private String createTime;
    private int commentCnt;
    private int likeCnt;
    /**是否点赞*/
    private int isLike;
    private List<CommentListBean> commentList;

    public int getCommentId() {
        return commentId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * Static nested reply row with no link to the outer comment object. It has getters only, so
     * its text cannot be changed through this class.
     */
    public static class CommentListBean {

        private String cuserNickName;
        private String contents;

        public String getCuserNickName() {
            return cuserNickName;
        }

        public String getContents() {
            return contents;
        }
    }
}
