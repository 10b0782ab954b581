package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

import java.io.Serializable;

/**
 * One city of a letter group in MuDiDiBean. Serializable because MuDiDiBean is.
 */
public class CityBean implements Serializable {
}
