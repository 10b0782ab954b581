/*
 * An empty class: it declares no fields, methods or behaviour of its own.
 */
package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

public class AddCommentBean {
}
