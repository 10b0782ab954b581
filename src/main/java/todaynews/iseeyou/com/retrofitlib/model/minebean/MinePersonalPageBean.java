package todaynews.iseeyou.com.retrofitlib.model.minebean;

import java.util.List;

/**
 * A user's home page (HomePage/queryHomePageInfoWithDetails): the user header and the latest
 * contents (details.res).
 */
public class MinePersonalPageBean {

    private UserBean user;
    private DetailsBean details;

    public UserBean getUser() {
        return user;
    }

    public DetailsBean getDetails() {
        return details;
    }

    /**
     * The header: the fields of MineHomeInfoBean plus the collection count (key spelled
     * collectonCnt), isVip and isFollow (0 or 1, whether the viewer follows this user).
     */
    public static class UserBean extends MineHomeInfoBean {

        private int collectonCnt;
        private int isVip;
        private int isFollow;

        public int getCollectonCnt() {
            return collectonCnt;
        }

        public int getIsVip() {
            return isVip;
        }

        public int getIsFollow() {
            return isFollow;
        }
    }

    public static class DetailsBean {

        private List<ResBean> res;

        public List<ResBean> getRes() {
            return res;
        }

        /**
         * One latest content. It is the row of MyPersonalContentBean under another name;
         * targetType picks the screen it opens.
         */
        public static class ResBean extends MyPersonalContentBean {
        }
    }
}
