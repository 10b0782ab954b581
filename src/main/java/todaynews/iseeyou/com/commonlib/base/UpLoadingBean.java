package todaynews.iseeyou.com.commonlib.base;

/**
 * Reply of the image upload (common/uploadImg) read as plain JSON; returnCode "00" is success.
 */
public class UpLoadingBean {

    private String returnCode;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
}
