package todaynews.iseeyou.com.retrofitlib.model.minebean;

/**
 * One wallet record (HomePage/moneyDetail, HomePage/seachMoneyDetail): the amount as text and the
 * date it was made.
 */
public class TransactionRecordBean {

    private String gold;
    private String createDate;

    public String getGold() {
        return gold;
    }

    public String getCreateDate() {
        return createDate;
    }
}
