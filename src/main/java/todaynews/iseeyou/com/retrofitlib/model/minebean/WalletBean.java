package todaynews.iseeyou.com.retrofitlib.model.minebean;

/**
 * The wallet (HomePage/myMoney; also the answer of bindBankCard and updateBankCard). balance is
 * the amount as text.
 */
public class WalletBean {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
