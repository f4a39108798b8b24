/*
 * Declares the app's HTTP endpoints as a Retrofit interface; Retrofit generates the implementation
 * and resolves each relative path against the base URL of the Retrofit instance that creates it.
 * GET methods send their arguments as @Query URL parameters. POST methods marked @FormUrlEncoded
 * send @Field or @FieldMap values as a form body. Every method returns an RxJava Observable of
 * BaseRes wrapping the typed payload, so the request is made when a caller subscribes, and the
 * result or error arrives through that subscription.
 */
package com.github.elleria.zixuetang.api;

import com.github.elleria.zixuetang.entity.AreaRoom;
import com.github.elleria.zixuetang.entity.Article;
import com.github.elleria.zixuetang.entity.Book;
import com.github.elleria.zixuetang.entity.BookDetails;
import com.github.elleria.zixuetang.entity.CardIntroShow;
import com.github.elleria.zixuetang.entity.CardMenu;
import com.github.elleria.zixuetang.entity.CardPayHistory;
import com.github.elleria.zixuetang.entity.ClassRoom;
import com.github.elleria.zixuetang.entity.Composition;
import com.github.elleria.zixuetang.entity.CompositionDetail;
import com.github.elleria.zixuetang.entity.DayTask;
import com.github.elleria.zixuetang.entity.IsRegist;
import com.github.elleria.zixuetang.entity.MyInfoDetail;
import com.github.elleria.zixuetang.entity.ParentCircle;
import com.github.elleria.zixuetang.entity.ParentCircleDetail;
import com.github.elleria.zixuetang.entity.RoomDetail;
import com.github.elleria.zixuetang.entity.StatusExamine;
import com.github.elleria.zixuetang.entity.StudyPaiHang;
import com.github.elleria.zixuetang.entity.StudyRecord;
import com.github.elleria.zixuetang.entity.TodayStudyDetail;
import com.github.elleria.zixuetang.entity.UserTable;
import com.github.elleria.zixuetang.entity.VipCard;
import com.github.elleria.zixuetang.entity.WXpayInfo;
import com.github.elleria.zixuetang.entity.YNVersion;
import com.brasaza.response.BaseRes;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * 获取验证码
     * @param mobileNumber
     * @return
     */
    @FormUrlEncoded
    @POST("userms/user/getSmsToken")
    Observable<BaseRes<String>> sendVerifyCode(@Field("phone") String mobileNumber);

    /**
     * 判断用户是否已注册
     * @param unionId
     * @return
     */
    @GET("userms/user/checkUserRegisted")
    Observable<BaseRes<IsRegist>> checkUserRegisted(@Query("unionId") String unionId);

    /**
     * 注册-登录
     * @return
     */
    @FormUrlEncoded
    @POST("userms/user/register")
    Observable<BaseRes<IsRegist>> loginOrRegister(@FieldMap Map<String,String> fields);


    /**
     * 验证验证码是否正确
     * @param mobileNumber
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("userms/token/queryToken")
    Observable<BaseRes<Object>> queryCodeToken(@Field("phone") String mobileNumber, @Field("code") String code);

    /**
     * 保存推送clientId
     * @param clientId
     * @return
     */
    @GET("userms/user/saveClientId")
    Observable<BaseRes<Boolean>> saveClientId(@Query("clientId") String clientId);

    /**
     * 获取上传token
     * @return
     */
    @GET("yipu/file/getToken")
    Observable<BaseRes<String>> getUploadToken();

    /**
     * 获取区域信息
     * @return
     */
    @GET("yipu/areaRoom/getAllAreaRoom")
    Observable<BaseRes<List<AreaRoom>>> getAllAreaRoom();

    /**
     * 获取板块信息
     * @param roomParentId
     * @return
     */
    @GET("yipu/classroom/classrooms")
    Observable<BaseRes<List<ClassRoom>>> getclassroomsByArea(@Query("roomParentId") String roomParentId);

    /**
     * 用户提交审核
     * @param roomNo
     * @param roomName
     * @return
     */
    @FormUrlEncoded
    @POST("userms/user/submitAudit")
    Observable<BaseRes<Boolean>> submitAudit(@Field("roomNo") String roomNo, @Field("roomName") String roomName);

    /**
     * 更新用户信息
     * @return
     */
    @FormUrlEncoded
    @POST("userms/user/updateUser")
    Observable<BaseRes<Boolean>> updateUser(@FieldMap Map<String,String> fields);

    /**
     * 房间详情
     * @param roomNo
     * @return
     */
    @FormUrlEncoded
    @POST("yipu/room/getRoomInfo")
    Observable<BaseRes<RoomDetail>> getRoomInfo(@Field("roomNo") String roomNo);

    /**
     * 获取审核状态
     * @return
     */
    @POST("userms/user/getStatusExamine")
    Observable<BaseRes<StatusExamine>> getStatusExamine();

    /**
     * 获取我的信息详情
     * @return
     */
    @GET("userms/user/getUserDetail")
    Observable<BaseRes<MyInfoDetail>> getMYInfoDetail();

    /**
     * 签到记录
     * @return
     */
    @GET("yipu/attendance/queryStudyRecord")
    Observable<BaseRes<StudyRecord>> queryStudyRecord(@Query("stsType") String stsType);

    /**
     * 签到月统计
     * @return
     */
    @GET("yipu/attendance/queryStudyMonthRecord")
    Observable<BaseRes<List<DayTask>>> queryStudyMonthRecord(@Query("year") String year, @Query("month") String month);

    /**
     * 查询签到时长及排名
     * @param stsType
     * @return
     */
    @GET("yipu/attendance/queryStudyDayAndTime")
    Observable<BaseRes<StudyPaiHang>> queryStudyDayAndTime(@Query("stsType") String stsType);

    /**
     * 今日学习详情
     * @return
     */
    @GET("yipu/attendance/getTodayStudyDetail")
    Observable<BaseRes<TodayStudyDetail>> getTodayStudyDetail(@Query("dayTime") String dayTime);

    /**
     * 查询包月卡剩余天数
     * @return
     */
    @GET("yipu/monthCard/queryMonthCardDays")
    Observable<BaseRes<VipCard>> queryMonthCardDays(@Query("id") String id);

    /**
     * 查询用户座位
     * @return
     */
    @GET("yipu/monthCard/queryUserTable")
    Observable<BaseRes<List<UserTable>>> queryUserTable();

    /**
     * 获取套餐列表
     * @return
     */
    @GET("yipu/cardMenu/getCardMenuList")
    Observable<BaseRes<CardMenu>> getCardMenuList();

    /**
     * 查询消费记录
     * @return
     */
    @GET("yipu/order/queryOrderList")
    Observable<BaseRes<List<CardPayHistory>>> queryOrderList(@Query("lastId") String lastId);

    /**
     * 支付宝支付
     * @param menuId
     * @param tableNo
     * @return
     */
    @GET("yipu/pay/alipay")
    Observable<BaseRes<String>> getAlipayInfo(@Query("menuId") String menuId, @Query("tableNo") Integer tableNo);

    /**
     * 微信支付
     * @param menuId
     * @param payType
     * @param tableNo
     * @return
     */
    @GET("yipu/pay/wxpay")
    Observable<BaseRes<WXpayInfo>> getWxpayInfo(@Query("menuId") String menuId, @Query("payType") String payType, @Query("tableNo") Integer tableNo);

    /**
     * 获取卡片展示信息
     * @return
     */
    @GET("userms/user/getCardShow")
    Observable<BaseRes<CardIntroShow>> getCardShow();

    /**
     * 获取文章列表
     * @return
     */
    @GET("booklist/article/showArticle")
    Observable<BaseRes<List<Article>>> showArticle();

    /**
     * 获取书单列表
     * @param lastBookListId
     * @return
     */
    @GET("booklist/booklist/showBookList")
    Observable<BaseRes<List<Book>>> showBookList(@Query("lastBookListId") String lastBookListId);

    /**
     * 获取书单详情
     * @param booklistId
     * @return
     */
    @GET("booklist/book/loginShowBook")
    Observable<BaseRes<BookDetails>> loginShowBook(@Query("booklistId") String booklistId);

    /**
     * 获取范文信息
     * @param lastCompositionId
     * @param title
     * @return
     */
    @GET("booklist/composition/showCompositionList")
    Observable<BaseRes<List<Composition>>> showCompositionList(@Query("lastCompositionId") String lastCompositionId, @Query("title") String title);

    /**
     * 获取范文详情
     * @param compositionId
     * @return
     */
    @GET("booklist/composition/getLoginComposition")
    Observable<BaseRes<CompositionDetail>> getLoginComposition(@Query("compositionId") String compositionId);

    /**
     * 获取家长圈列表
     * @param lastParentCircleId
     * @return
     */
    @GET("booklist/Parent/showParentCircleList")
    Observable<BaseRes<List<ParentCircle>>> showParentCircleList(@Query("lastParentCircleId") String lastParentCircleId);

    /**
     * 家长圈点赞
     * @param parentCircleId
     * @return
     */
    @GET("booklist/Parent/updatePraise")
    Observable<BaseRes<Boolean>> updatePraise(@Query("parentCircleId") String parentCircleId);

    /**
     * 获取家长圈文章详情
     * @param parentCircleId
     * @return
     */
    @GET("booklist/Parent/showLoginParentCircleDetail")
    Observable<BaseRes<ParentCircleDetail>> showLoginParentCircleDetail(@Query("id") String parentCircleId);

    /**
     * 收藏
     * @param id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("booklist/collect/addToCollection")
    Observable<BaseRes<Boolean>> addToCollection(@Field("id") String id, @Field("type") String type);

    /**
     * 取消收藏
     * @param id
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("booklist/collect/cancelCollection")
    Observable<BaseRes<Boolean>> cancelCollection(@Field("id") String id, @Field("type") String type);

    /**
     * 收藏范文列表
     * @param lastCompositionId
     * @return
     */
    @GET("booklist/composition/showCollectCompositionList")
    Observable<BaseRes<List<Composition>>> showCollectCompositionList(@Query("lastCompositionId") String lastCompositionId);

    /**
     * 收藏书单列表
     * @param lastBookListId
     * @return
     */
    @GET("booklist/booklist/showCollectBookList")
    Observable<BaseRes<List<Book>>> showCollectBookList(@Query("lastBookListId") String lastBookListId);

    /**
     * 收藏家长圈列表
     * @param lastParentCircleId
     * @return
     */
    @GET("booklist/Parent/showCollectParentCircleList")
    Observable<BaseRes<List<ParentCircle>>> showCollectParentCircleList(@Query("lastParentCircleId") String lastParentCircleId);

    /**
     * 获取版本信息
     * @return
     */
    @POST("userms/updateSoft/getansoft")
    Observable<BaseRes<YNVersion>> getansoft();

}
