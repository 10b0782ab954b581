package todaynews.iseeyou.com.retrofitlib.model.questionbean;

/**
 * The answer of question/questionRelease (qid, the new notice's id) and of weiXin/wxPay (value,
 * a JSON text with the pay request fields appid, partnerid, prepayid, package, noncestr,
 * timestamp and sign).
 */
public class ReleaseQuestionBean {

    private String qid;
    private String value;

    public String getQid() {
        return qid;
    }

    public String getValue() {
        return value;
    }
}
