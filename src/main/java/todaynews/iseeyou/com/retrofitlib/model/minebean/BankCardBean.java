/*
 * Carries cardNum and openCard through a Parcel as two strings, written and read in the same
 * order.
 */
package todaynews.iseeyou.com.retrofitlib.model.minebean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The bound bank card (HomePage/seachBankCard). Parcelable because the card list hands the
 * chosen card back to the withdrawal screen in an Intent.
 */
public class BankCardBean implements Parcelable {

    private String cardNum;
    private String openCard;

    public BankCardBean() {
    }

    /**
     * Reads in the order writeToParcel writes, cardNum then openCard. Adding a field means
     * changing both methods in step, or the values shift.
     */
    protected BankCardBean(Parcel in) {
        cardNum = in.readString();
        openCard = in.readString();
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getOpenCard() {
        return openCard;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNum);
        dest.writeString(openCard);
    }

    /**
     * Parcelable looks up this static field by the name CREATOR to rebuild the card when the
     * Intent is read.
     */
    public static final Creator<BankCardBean> CREATOR = new Creator<BankCardBean>() {
        @Override
        public BankCardBean createFromParcel(Parcel in) {
            return new BankCardBean(in);
        }

        @Override
        public BankCardBean[] newArray(int size) {
            return new BankCardBean[size];
        }
    };
}
