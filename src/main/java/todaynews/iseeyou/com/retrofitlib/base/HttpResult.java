package todaynews.iseeyou.com.retrofitlib.base;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server reply: returnCode "00" is success, msg the text shown on failure, data
 * the payload (may be null on success). The key returnCode is the one the upload reply shows
 * (UpLoadingBean).
 */
public class HttpResult<T> {

    public static final String SUCCESS = "00";

    @SerializedName("returnCode")
    private String code;
    private String msg;
    private T data;

    public HttpResult() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
