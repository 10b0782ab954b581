package todaynews.iseeyou.com.retrofitlib.model.circle;

import java.util.List;

/**
 * The life page of a city: banner (roastingChart), label grid (labelling), ads (lifeadv) and
 * merchants. MerchantBean is also the row of the merchant list and merchant search.
 */
public class CircleModel {

    private List<RoastingChartBean> roastingChart;
    private List<LabellingBean> labelling;
    private List<LabellingBean> lifeadv;
    private List<MerchantBean> merchant;

    public List<RoastingChartBean> getRoastingChart() {
        return roastingChart;
    }

    public List<LabellingBean> getLabelling() {
        return labelling;
    }

    public List<LabellingBean> getLifeadv() {
        return lifeadv;
    }

    public List<MerchantBean> getMerchant() {
        return merchant;
    }

    /**
     * A banner picture: value is the image path, description the page it opens, label its title.
     */
    public static class RoastingChartBean {

        private String label;
        private String value;
        private String description;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * A label or an ad. isbian 1 opens the convenience notices, any other value the merchants of
     * the label id. The key is spelled descriptoin, unlike RoastingChartBean's description.
     */
    public static class LabellingBean {

        private int id;
        private String label;
        private String value;
        private String descriptoin;
        private int isbian;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getDescriptoin() {
            return descriptoin;
        }

        public int getIsbian() {
            return isbian;
        }
    }

    /**
     * A merchant. id is sent as rid when collecting (type 3); isCollection is 0 or 1 and is
     * flipped locally after the call.
     */
    public static class MerchantBean {

        private String id;
        private String title;
        private String content;
        private String imgurl;
        private String moneycon;
        private String murl;
        private int isCollection;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getMoneycon() {
            return moneycon;
        }

        public String getMurl() {
            return murl;
        }

        public int getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }
    }
}
