package todaynews.iseeyou.com.retrofitlib.model.questionbean;

import java.util.List;

/**
 * The tippers of a release (release/getAppreciateList): their number and their avatars.
 */
public class ApperciateList {

    private int num;
    private List<ListBean> list;

    public int getNum() {
        return num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String headImg;

        public String getHeadImg() {
            return headImg;
        }
    }
}
