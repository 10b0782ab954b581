/*
 * Declares an empty question-list bean with no fields or methods.
 */
package todaynews.iseeyou.com.retrofitlib.model.questionbean;

public class MyQuestionListBean {
}
