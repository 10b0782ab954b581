/*
 * Pairs one letter, zimo, with the list of CityBean entries filed under it.
 */
package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

import java.util.List;

public class MuDiDiBean2 {
    public List<CityBean> cityBeen;
    public String zimo;
}
