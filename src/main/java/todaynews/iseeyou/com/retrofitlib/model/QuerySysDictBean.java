package todaynews.iseeyou.com.retrofitlib.model;

/**
 * One dictionary entry (querySysDict, querySysByCity, questionLabel). value is a page URL for the
 * terms, about and cooperation entries; label is a complaint reason; id, name and money describe a
 * convenience label and its daily price.
 */
public class QuerySysDictBean {

    private String id;
    private String name;
    private String label;
    private String value;
    private String money;
    /** 是否选中, set on the client only */
    private boolean isxuanz;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getMoney() {
        return money;
    }

    public boolean isxuanz() {
        return isxuanz;
    }

    public void setIsxuanz(boolean isxuanz) {
        this.isxuanz = isxuanz;
    }
}
