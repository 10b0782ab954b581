package todaynews.iseeyou.com.retrofitlib.model.questionbean;

/**
 * A convenience notice of a label's list (question/queryQuestionList). qid opens its detail;
 * imgUrl lists the pictures separated by commas, the first is shown.
 */
public class QuestionListBean {

    private int qid;
    private String title;
    private String qdesc;
    private String money;
    private String imgUrl;

    public int getQid() {
        return qid;
    }

    public String getTitle() {
        return title;
    }

    public String getQdesc() {
        return qdesc;
    }

    public String getMoney() {
        return money;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
