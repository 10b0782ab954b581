package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

import todaynews.iseeyou.com.retrofitlib.model.questionbean.QueryHotCommentBean;

/**
 * A reply to a comment (comment/queryAllComment, comment/queryHotComment). It is the same row as
 * QueryHotCommentBean under another name.
 */
public class QueryAllCommentBean extends QueryHotCommentBean {
}
