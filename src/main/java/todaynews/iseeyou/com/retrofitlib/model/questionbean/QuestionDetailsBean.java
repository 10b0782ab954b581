package todaynews.iseeyou.com.retrofitlib.model.questionbean;

/**
 * A convenience notice's detail (question/questionDetail). imgUrl lists the pictures separated
 * by commas; remarks is the address; tel the number to dial.
 */
public class QuestionDetailsBean {

    private String title;
    private String money;
    private String content;
    private String remarks;
    private String imgUrl;
    private String tel;
    private int readCnt;

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTel() {
        return tel;
    }

    public int getReadCnt() {
        return readCnt;
    }
}
