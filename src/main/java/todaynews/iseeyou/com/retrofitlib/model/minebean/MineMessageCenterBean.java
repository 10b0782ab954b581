package todaynews.iseeyou.com.retrofitlib.model.minebean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A notice (personal/myNoticeList). type is the notice type asked for: 1 system notice, 2
 * comment or follow notice; it is also the adapter item type. targetId is the commented item,
 * operUserId the user who acted.
 */
public class MineMessageCenterBean implements MultiItemEntity {

    private int type;
    private int targetId;
    private int operUserId;
    private String nickName;
    private String headImg;
    private String content;
    private String createTime;
    private String imgUrl;
    private String targetContent;

    public int getTargetId() {
        return targetId;
    }

    public int getOperUserId() {
        return operUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTargetContent() {
        return targetContent;
    }

    // 判断item的类型
    @Override
    public int getItemType() {
        return type;
    }
}
