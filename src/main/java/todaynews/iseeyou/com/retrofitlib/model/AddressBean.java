package todaynews.iseeyou.com.retrofitlib.model;

/**
 * One province, city or county row of the address pickers. code is the key for the next level
 * and is sent as cityCode; name is the label. A new AddressBean() with both null is the
 * placeholder row of an empty level.
 */
public class AddressBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
