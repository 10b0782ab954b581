package todaynews.iseeyou.com.retrofitlib.model.minebean;

/**
 * The editable profile (personal/personalInfo): the user fields of MineHomeInfoBean plus the
 * name of the city the user belongs to.
 */
public class PersonalInfoBean extends MineHomeInfoBean {

    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
