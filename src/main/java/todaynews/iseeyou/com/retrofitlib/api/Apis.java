/*
 * Declares the remote endpoints for content, comments, channels, questions, merchants, profiles
 * and wallet records as a Retrofit service interface, which Retrofit implements at runtime as a
 * proxy. Each method turns its arguments into a request, mostly a form-encoded POST whose @Field
 * names become body keys. It returns an RxJava Observable that emits the reply decoded into an
 * HttpResult wrapper around the typed payload. No request is sent until that Observable is
 * subscribed. Relative paths resolve against the base URL given to the Retrofit builder, but
 * releaseTu carries an absolute URL of its own.
 */
package todaynews.iseeyou.com.retrofitlib.api;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

import todaynews.iseeyou.com.retrofitlib.base.HttpResult;
import todaynews.iseeyou.com.retrofitlib.base.ShareGetPrize;
import todaynews.iseeyou.com.retrofitlib.model.AddressBean;
import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.model.circle.CircleModel;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.Activebean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.HomeChannelBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.ImgsDetailBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.LoseInterestBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryAllCommentBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryChannelManageBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryCommentListBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryContentDetailBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryHomeContentBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.SmallVideoBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.BankCardBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineAttentionBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineCollectionBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineDynamicAttentionBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineHomeInfoBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineMessageCenterBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MinePersonalPageBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineRecommandAttentionBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MyPersonalContentBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.PersonalInfoBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.TransactionRecordBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.WalletBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ApperciateList;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.QuestionDetailsBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.QuestionListBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ReleaseQuestionBean;

/**
 * Retrofit.create builds the proxy; by default each method is parsed on its first call, so an
 * annotation mistake shows up then as an IllegalArgumentException rather than at compile time.
 */
public interface Apis {

    /**
     * Interface constants are implicitly public static final; this one must stay a compile-time
     * constant because releaseTu uses it as an annotation value.
     */
    String RELEASE_URL = "https://me.newsapp.example/jjm/releaseTu";
    /**
     * The trailing slash matters for UP_LOAD_FILE, which concatenates onto it; without it, the
     * last segment and common would run together.
     */
    String ROOT_URL = "https://my.newsapp.example/lebao/";
    String PIC_URL = "https://me.newsapp.example/pic";
    /**
     * Joined at compile time, so it names the same path the single-body uploadImg posts to
     * whenever ROOT_URL is also the Retrofit base URL.
     */
    String UP_LOAD_FILE = ROOT_URL + "common/uploadImg";

    @FormUrlEncoded
    @POST("release/getAppreciateList")
    Observable<HttpResult<ApperciateList>> apperciateList(@Field("releaseId")String id);

    /**
     * The wire keys are the annotation strings, so renaming Java parameters never changes the
     * request.
     */
    @FormUrlEncoded
    @POST("channel/dislikeReason")
    Observable<HttpResult<LoseInterestBean>> loseInterest(@Field("appType")String appType , @Field("rid")String rid , @Field("sign")String sign);

    /**
     * HttpResult<Object> leaves the payload in whatever untyped form the registered converter
     * produces.
     */
    @FormUrlEncoded
    @POST("user/updateBelonging")
    Observable<HttpResult<Object>>  updateBelonging(@Field("userId") String userId, @Field("cityCode") String cityCode);


    /**
     * keyword is sent beside rid; a null keyword is dropped from the body rather than sent as
     * text.
     */
    @FormUrlEncoded
    @POST("channel/shieldNotice")
    Observable<HttpResult<String>> messageshield(@Field("appType")String appType, @Field("userId") String   userId,
                                                 @Field("rid")String rid, @Field("keyword") String keyword,
                                                 @Field("sign") String sign);

    @GET("user/getAdvPath")
    Observable<HttpResult<Activebean>> active();

    /**
     * The int type is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("dynamic/dynamicDelete")
    Observable<HttpResult<String>> deleteDynamic(@Field("appType")String appType, @Field("userId") String userId,
                                                 @Field("rid") String rid, @Field("type") int type,
                                                 @Field("sign") String sign);

    /**
     * The Java belongId goes out under the key belongsId; targetId and targetType are text here,
     * unlike the int targetType of queryComplainInfo.
     */
    @FormUrlEncoded
    @POST("comment/replyComment")
    Observable<HttpResult<String>> replyComment(@Field("appType") String appType, @Field("userId") String userId, @Field("belongsId") String belongId,
                                                @Field("targetId") String targetId, @Field("targetType") String targetType, @Field("content") String content,
                                                @Field("sign") String sign);

    /**
     * Uses the same keys as replyComment, except that transmit takes the place of belongsId.
     */
    @FormUrlEncoded
    @POST("comment/addComment")
    Observable<HttpResult<String>> addComment(@Field("appType") String appType, @Field("userId") String userId, @Field("targetId") String targetId,
                                              @Field("targetType") String targetType, @Field("content") String content, @Field("transmit") String transmit,
                                              @Field("sign") String sign);

    /**
     * Returns a single QueryContentDetailBean, not a list.
     */
    @FormUrlEncoded
    @POST("content/queryContentDetail")
    Observable<HttpResult<QueryContentDetailBean>> queryContentDetail(@Field("appType") String appType, @Field("rid") String rid,
                                                                      @Field("userId") String userId, @Field("cityCode") String cityCode,
                                                                      @Field("sign") String sign);

    /**
     * List<String> keeps its generic argument because Retrofit hands the full parameterized type
     * to the converter.
     */
    @FormUrlEncoded
    @POST("channel/queryHotSearch")
    Observable<HttpResult<List<String>>> queryHotSearch(@Field("appType") String appType, @Field("sign") String sign);


    /**
     * The Java phone and psw go out as mobile and password; the body carries the password string
     * exactly as passed.
     */
    @FormUrlEncoded
    @POST("common/resetPwd")
    Observable<HttpResult<String>> correctPassword(@Field("appType") String appType, @Field(
            "mobile") String phone, @Field("password") String psw, @Field(
            "checkCode") String checkCode);

    /**
     * pazeSize is sent under pageSize. Results decode into the DataListBean element type of
     * queryHomeContent, so search hits and feed items share one class.
     */
    @FormUrlEncoded
    @POST("content/searchContent")
    Observable<HttpResult<List<QueryHomeContentBean.DataListBean>>> searchContent(@Field("appType") String appType, @Field("searchCon") String searchCon
            , @Field("pageSize") String pazeSize, @Field("pageNum") String pageNum,
                                                                                  @Field("searchFlag") String searchFlag, @Field("type") int type,
                                                                                  @Field("sign") String sign);

    /**
     * The upper-case Collection segment is kept as written, since URL paths are case-sensitive.
     */
    @FormUrlEncoded
    @POST("Collection/queryCollectionInfo")
    Observable<HttpResult<String>> queryCollectionInfo(@Field("appType") String appType, @Field(
            "userId") String id, @Field("rid") String rid,
                                                       @Field("operTag") String operTag, @Field("type") int type);

    /**
     * Posts to record/queryRecordTips; the three int fields can't be null, so they are always
     * present, with 0 sent as the text 0.
     */
    @FormUrlEncoded
    @POST("record/queryRecordTips")
    Observable<HttpResult<String>> queryComplainInfo(@Field("appType") String appType, @Field(
            "userId") String id, @Field("targetId") int targetId,
                                                     @Field("targetType") int targetType, @Field(
            "beTipsUserId") int beTipsUserId, @Field("remarks") String remarks);


    /**
     * operFlag is an int, so 1 is sent as operFlag=1, while the target fields are Strings.
     */
    @FormUrlEncoded
    @POST("record/queryRecordLike")
    Observable<HttpResult<String>> queryRecordLike(@Field("appType") String appType, @Field(
            "userId") String id, @Field("targetId") String targetId,
                                                   @Field("targetType") String targetType, @Field(
            "operFlag") int operFlag, @Field("sign") String sign);

    /**
     * operFlag is a String here, unlike in queryRecordLike, so a null flag is dropped instead of
     * defaulting to 0.
     */
    @FormUrlEncoded
    @POST("record/queryFellowOrNot")
    Observable<HttpResult<String>> queryFellowOrNot(@Field("appType") String appType, @Field(
            "fansId") String fansId, @Field("userId") String userId,
                                                    @Field("operFlag") String operFlag, @Field(
            "sign") String sign);

    /**
     * Paging values are Strings, so a caller passes text such as "20" and "1".
     */
    @FormUrlEncoded
    @POST("comment/queryCommentList")
    Observable<HttpResult<List<QueryCommentListBean>>> queryCommentList(@Field("appType") String appType, @Field(
            "userId") String id, @Field("targetId") String targetId,
                                                                        @Field("targetType") String targetType,
                                                                        @Field("pageSize") String pageSize, @Field(
            "pageNum") String pageNum, @Field("sign") String sign);

    /**
     * Paged by commentId; it decodes into the same element type as queryHotComment.
     */
    @FormUrlEncoded
    @POST("comment/queryAllComment")
    Observable<HttpResult<List<QueryAllCommentBean>>> queryAllComment(@Field(
            "appType") String appType, @Field("commentId") String commentId, @Field(
            "userId") String userId, @Field("pageSize") String pageSize, @Field(
            "pageNum") String pageNum, @Field("sign") String sign);

    /**
     * Takes the same keys as queryAllComment, minus pageSize and pageNum.
     */
    @FormUrlEncoded
    @POST("comment/queryHotComment")
    Observable<HttpResult<List<QueryAllCommentBean>>> queryHotComment(@Field(
            "appType") String appType, @Field("commentId") String commentId, @Field(
            "userId") String userId, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("channel/queryChannelManage")
    Observable<HttpResult<List<QueryChannelManageBean>>> queryChannelManage(
            @Field("appType") String appType, @Field("userId") String userId, @Field(
            "sign") String sign);

    /**
     * Takes queryChannelManage's keys plus channelType, but decodes HomeChannelBean elements.
     */
    @FormUrlEncoded
    @POST("channel/homeChannel")
    Observable<HttpResult<List<HomeChannelBean>>> homeChannel(@Field(
            "appType") String appType, @Field("userId") String userId, @Field(
            "channelType") String channelType, @Field("sign") String sign);

    /**
     * All ids travel in one channelIds string, so the caller must join them first; a List
     * parameter would instead be sent as repeated channelIds keys.
     */
    @FormUrlEncoded
    @POST("channel/addMyChannel")
    Observable<HttpResult<String>> addMyChannel(@Field("appType") String appType, @Field(
            "userId") String userId, @Field("channelIds") String channelIds, @Field("sign") String sign);


    /**
     * contents and tel are free text, URL-encoded into the form body.
     */
    @FormUrlEncoded
    @POST("common/feedBack")
    Observable<HttpResult<String>> insertFeedBack(@Field("appType") String appType, @Field("userId") String userId, @Field("contents")
            String contents, @Field("tel") String tel, @Field("sign") String sign);

    /**
     * pageNum is an int here, but a String in many other list calls.
     */
    @FormUrlEncoded
    @POST("content/queryHomeContent")
    Observable<HttpResult<QueryHomeContentBean>> queryHomeContent(@Field("appType") String appType, @Field("userId") String userId, @Field("channelId")
            String channelId, @Field("cityCode") String cityCode, @Field("pageNum") int pageNum, @Field("sign") String sign);

    @POST("common/uploadImg")
    Observable<HttpResult<String>> uploadImg(@Body RequestBody file);

    /**
     * Keys and values come wholly from the map; Retrofit throws IllegalArgumentException if the
     * map, a key or a value is null, so optional entries must be left out.
     */
    @FormUrlEncoded
    @POST("release/insertRelease")
    Observable<HttpResult<Object>> insertRelease(@FieldMap Map<String, String> params);

    /**
     * Same map rules as insertRelease; the payload type is also the one wxPay returns.
     */
    @FormUrlEncoded
    @POST("question/questionRelease")
    Observable<HttpResult<ReleaseQuestionBean>> questionRelease(@FieldMap Map<String, String> params);

    /**
     * Looks up one question by qid.
     */
    @FormUrlEncoded
    @POST("question/questionDetail")
    Observable<HttpResult<QuestionDetailsBean>> questionDetail(@Field("appType") String appType, @Field("userId") String userId, @Field("qid") String qid, @Field("sign") String sign);

    /**
     * Sends only cityCode, with no appType or sign, and returns the QuerySysDictBean type shared
     * with querySysDict and querySysByCity.
     */
    @FormUrlEncoded
    @POST("question/questionLabel")
    Observable<HttpResult<List<QuerySysDictBean>>> questionLabel(@Field("cityCode") String cityCode);

    /**
     * Overloads uploadImg and is chosen when a Map is passed. Each entry becomes one form-data
     * part named by its key, a null map or value throws, and it posts to common/uploadImgs
     * instead.
     */
    @Multipart
    @POST("common/uploadImgs")
    Observable<HttpResult<String>> uploadImg(@PartMap Map<String, RequestBody> params);

    /**
     * RELEASE_URL is absolute, so Retrofit ignores the builder's base URL here; the map follows
     * insertRelease's null rules.
     */
    @FormUrlEncoded
    @POST(RELEASE_URL)
    Observable<HttpResult<Object>> releaseTu(@FieldMap Map<String, String> params);

    /**
     * Same map rules as insertRelease, with a plain String payload.
     */
    @FormUrlEncoded
    @POST("user/certification")
    Observable<HttpResult<String>> certification(@FieldMap Map<String, String> params);

    /**
     * code is the only field; it returns AddressBean entries, as queryProvince and queryRegion do.
     */
    @FormUrlEncoded
    @POST("common/queryCity")
    Observable<HttpResult<List<AddressBean>>> queryCity(@Field("code") String code);

    /**
     * Same request shape as queryCity; only the path differs.
     */
    @FormUrlEncoded
    @POST("common/queryRegion")
    Observable<HttpResult<List<AddressBean>>> queryRegion(@Field("code") String code);

    /**
     * The Java userId goes out as loginUserId, next to a separate targetUserId.
     */
    @FormUrlEncoded
    @POST("personal/queryRecordFollow")
    Observable<HttpResult<List<MineAttentionBean>>> myAttention(@Field("appType") String appType, @Field(
            "loginUserId") String userId, @Field("queryType") String queryType,
                                                                @Field("pageSize") String pageSize, @Field("pageNum") String pageNum,
                                                                @Field("targetUserId") String targetUserId);

    /**
     * A parameterless GET, so the request is the same on every call.
     */
    @GET("common/querySheng")
    Observable<HttpResult<List<AddressBean>>> queryProvince();

    /**
     * Returns one CircleModel, whose nested MerchantBean is the element type of
     * queryMerchantContent and searchMerchant.
     */
    @FormUrlEncoded
    @POST("merchant/queryLifeContent")
    Observable<HttpResult<CircleModel>> queryLifeContent(@Field("userId") String userId, @Field("cityCode") String cityCode);

    @FormUrlEncoded
    @POST("detail/imgsDetail")
    Observable<HttpResult<ImgsDetailBean>> imgsDetail(@Field("appType") String appType, @Field(
            "rid") String rid, @Field("userId") String userId, @Field("sign") String sign);

    /**
     * prize is sent as text exactly as passed.
     */
    @FormUrlEncoded
    @POST("adv/getPrize")
    Observable<HttpResult<Object>> getPrize(@Field("appType")String appType,
                                            @Field("userId")String userId,
                                            @Field("prize")String prize);

    /**
     * cityCode is an int here, so a leading zero is lost: a value parsed from "0571" is sent as
     * 571, while String cityCode fields elsewhere keep their text.
     */
    @FormUrlEncoded
    @POST("personal/recommendList")
    Observable<HttpResult<List<MineRecommandAttentionBean>>> myRecommendAttention(
            @Field("appType") String appType, @Field("userId") String id,
            @Field("pageSize") String pageSize, @Field("pageNum") String pageNum,
            @Field("sign") String sign, @Field("cityCode") int cityCode);


    /**
     * The Java belongs is sent under the key type, so belongs 1 yields type=1; no sign is sent.
     */
    @FormUrlEncoded
    @POST("personal/myCollectionList")
    Observable<HttpResult<List<MineCollectionBean>>> myCollect(@Field("appType") String appType,
                                                               @Field("userId") String id,
                                                               @Field("pageSize") String pageSize, @Field("pageNum") String pageNum,
                                                               @Field("type") int belongs);

    @FormUrlEncoded
    @POST("personal/myReleaseList")
    Observable<HttpResult<List<MineDynamicAttentionBean>>> myDynamicAttention(
            @Field("appType") String appType, @Field("userId") String id,
            @Field("pageSize") String pageSize, @Field("pageNum") String pageNum,
            @Field("sign") String sign);

    /**
     * Here type and the paging fields are Strings.
     */
    @FormUrlEncoded
    @POST("personal/myNoticeList")
    Observable<HttpResult<List<MineMessageCenterBean>>> myMessageCenter(
            @Field("appType") String appType, @Field("userId") String id,
            @Field("type") String type, @Field("pageSize") String pageSize,
            @Field("pageNum") String pageNum, @Field("sign") String sign);


    /**
     * Sends only userId, so the request names no card; its path sits under content/ unlike the
     * other card calls.
     */
    @FormUrlEncoded
    @POST("content/deleteBankCard")
    Observable<HttpResult<String>> deleteBankCard(@Field("userId") String userId);


    /**
     * startTime and endTime are sent as text, in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("HomePage/seachMoneyDetail")
    Observable<HttpResult<List<TransactionRecordBean>>> seachMoneyDetail(@Field("userId") String userId,
                                                                         @Field("startTime") String startTime,
                                                                         @Field("endTime") String endTime,
                                                                         @Field("pageNum") int pageNum,
                                                                         @Field("pageSize") int pageSize);

    /**
     * Filters by an int type instead of a time range; all three ints are always present.
     */
    @FormUrlEncoded
    @POST("HomePage/moneyDetail")
    Observable<HttpResult<List<TransactionRecordBean>>> moneyDetail(@Field("userId") String userId,
                                                                    @Field("pageNum") int pageNum,
                                                                    @Field("pageSize") int pageSize,
                                                                    @Field("type") int type);

    /**
     * WalletBean is also the reply type of bindBankCard and updateBankCard.
     */
    @FormUrlEncoded
    @POST("HomePage/myMoney")
    Observable<HttpResult<WalletBean>> myMoney(@Field("userId") String userId);

    /**
     * Sends the same four keys as updateBankCard; only the path differs.
     */
    @FormUrlEncoded
    @POST("HomePage/bindBankCard")
    Observable<HttpResult<WalletBean>> bindBankCard(@Field("userId") String userId, @Field("cardName") String cardName
            , @Field("cardNum") String cardNum, @Field("openCard") String openCard);

    /**
     * The Java apppType, userId and targetId go out as appType, loginUserId and targetUserId.
     */
    @FormUrlEncoded
    @POST("HomePage/queryHomePageInfoWithDetails")
    Observable<HttpResult<MinePersonalPageBean>> myPersonalPage(@Field("appType") String apppType,
                                                                @Field("loginUserId") String userId,
                                                                @Field("targetUserId") String targetId,
                                                                @Field("pageSize") String pageSize,
                                                                @Field("pageNum") String pageNum);


    /**
     * money is a String, so the amount keeps the caller's formatting, e.g. "0.50" is sent
     * unchanged.
     */
    @FormUrlEncoded
    @POST("weiXin/wxPay")
    Observable<HttpResult<ReleaseQuestionBean>> wxPay(@Field("userId") String userId, @Field("payType") int payType
            , @Field("money") String money, @Field("qid") String qid);

    /**
     * Uses queryHomeContent's keys plus an int pageSize.
     */
    @FormUrlEncoded
    @POST("release/queryVideoContent")
    Observable<HttpResult<List<SmallVideoBean>>> queryVideoContent(@Field("appType") String appType, @Field("userId") String userId, @Field("channelId")
            String channelId, @Field("cityCode") String cityCode, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("HomePage/seachBankCard")
    Observable<HttpResult<BankCardBean>> seachBankCard(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("HomePage/updateBankCard")
    Observable<HttpResult<WalletBean>> updateBankCard(@Field("userId") String userId, @Field("cardName") String cardName
            , @Field("cardNum") String cardNum, @Field("openCard") String openCard);

    /**
     * Fields are written in parameter order, so userId comes before appType here.
     */
    @FormUrlEncoded
    @POST("personal/myPage")
    Observable<HttpResult<MineHomeInfoBean>> myPage(@Field("userId") String userId,
                                                    @Field("appType") String appType,
                                                    @Field("sign") String sign);

    @FormUrlEncoded
    @POST("personal/personalInfo")
    Observable<HttpResult<PersonalInfoBean>> myPersonal(@Field("appType") String apppType,
                                                        @Field("userId") String userId,
                                                        @Field("sign") String sign);


    /**
     * Each profile field is its own String, and a null one is left out of the body, so a caller
     * can send only the fields it sets.
     */
    @FormUrlEncoded
    @POST("personal/updatePersonalInfo")
    Observable<HttpResult<String>> updatePersonalInfo(@Field("appType") String apppType,
                                                      @Field("userId") String userId,
                                                      @Field("headImg") String headImg,
                                                      @Field("nickName") String nickName,
                                                      @Field("signature") String signature,
                                                      @Field("sex") String sex,
                                                      @Field("age") String age,
                                                      @Field("cityCode") String cityCode,
                                                      @Field("pname") String pname,
                                                      @Field("bgImg") String bgImg,
                                                      @Field("sign") String sign);

    @FormUrlEncoded
    @POST("HomePage/myContentList")
    Observable<HttpResult<List<MyPersonalContentBean>>> queryPersonContent(@Field("appType") String apppType,
                                                                           @Field("userId") String userId,
                                                                           @Field("type") String type,
                                                                           @Field("pageSize") String pageSize,
                                                                           @Field("pageNum") String pageNum,
                                                                           @Field("sign") String sign);

    /**
     * money is text; the bank details go under bankCardName and bankCardNum, not bindBankCard's
     * cardName and cardNum keys.
     */
    @FormUrlEncoded
    @POST("HomePage/cashWithdrawal")
    Observable<HttpResult<String>> cashWithdrawal(@Field("userId") String userId, @Field("money") String money,
                                                  @Field("bankCardName") String bankCardName
            , @Field("bankCardNum") String bankCardNum, @Field("cityCode") String cityCode);

    /**
     * mtype is text, while paging uses ints.
     */
    @FormUrlEncoded
    @POST("merchant/queryMerchantContent")
    Observable<HttpResult<List<CircleModel.MerchantBean>>> queryMerchantContent(@Field("mtype")
                                                                                        String mtype,
                                                                                @Field("userId") String userId,
                                                                                @Field("cityCode") String cityCode,
                                                                                @Field("pageNum") int pageNum,
                                                                                @Field("pageSize") int pageSize);

    /**
     * The search text is sent under title.
     */
    @FormUrlEncoded
    @POST("merchant/searchMerchant")
    Observable<HttpResult<List<CircleModel.MerchantBean>>> searchMerchant(@Field("title") String title, @Field("userId") String userId,
                                                                          @Field("cityCode") String cityCode, @Field("pageNum") int pageNum,
                                                                          @Field("pageSize") int pageSize);

    /**
     * Uses querySysDict's type key, narrowed by cityCode and sent without sign.
     */
    @FormUrlEncoded
    @POST("common/querySysByCity")
    Observable<HttpResult<List<QuerySysDictBean>>> querySysByCity(@Field("type") String type,
                                                                  @Field("cityCode") String cityCode);

    @FormUrlEncoded
    @POST("release/shareGetPrize")
    Observable<HttpResult<ShareGetPrize>> shareGetPrize(@Field("appType") String appType, @Field("userId") String userId, @Field("releaseId") String releaseId);

    @FormUrlEncoded
    @POST("common/querySysDict")
    Observable<HttpResult<List<QuerySysDictBean>>> querySysDict(@Field("type") String type, @Field("sign") String sign);

    /**
     * Paging uses ints here; questionFlags and cityCode travel as text.
     */
    @FormUrlEncoded
    @POST("question/queryQuestionList")
    Observable<HttpResult<List<QuestionListBean>>> queryQuestionList(@Field("appType") String appType, @Field("pageSize") int pageSize,
                                                                                   @Field("pageNum") int pageNum, @Field("questionFlags") String questionFlags,
                                                                                   @Field("sign") String sign, @Field("cityCode") String cityCode);
}
