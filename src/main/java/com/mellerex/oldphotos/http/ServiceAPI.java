/*
 * Retrofit service that declares the app's backend calls. Each method returns an RxJava Observable
 * that performs its HTTP request when subscribed. Most responses arrive wrapped in ResponseData,
 * with a typed payload where a type argument is given; where ResponseData has no type argument,
 * the payload is not mapped to an entity. @FormUrlEncoded methods send their @Field parameters as
 * form body fields, and Retrofit leaves any null String argument out of the form. Methods without
 * parameters post with no fields, getIp takes a complete URL instead of a relative path, and
 * getUpload sends a RequestBody the caller builds.
 */
package com.mellerex.oldphotos.http;

import com.mellerex.oldphotos.model.base.ResponseData;
import com.mellerex.oldphotos.model.entity.BannerEntity;
import com.mellerex.oldphotos.model.entity.CodeEntity;
import com.mellerex.oldphotos.model.entity.ConfigEntity;
import com.mellerex.oldphotos.model.entity.HomeListEntity;
import com.mellerex.oldphotos.model.entity.InfoEntity;
import com.mellerex.oldphotos.model.entity.IpResponseEntity;
import com.mellerex.oldphotos.model.entity.LoginEntity;
import com.mellerex.oldphotos.model.entity.OrderMoneyEntity;
import com.mellerex.oldphotos.model.entity.RecommendEntity;
import com.mellerex.oldphotos.model.entity.RecordListEntity;
import com.mellerex.oldphotos.model.entity.RepairInfoEntity;
import com.mellerex.oldphotos.model.entity.UploadEntity;
import com.mellerex.oldphotos.model.entity.UserInfoEntity;
import com.mellerex.oldphotos.model.entity.VersionEntity;
import com.mellerex.oldphotos.model.pay.PayOrderEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations, and the relative paths
 * resolve against the base URL of the Retrofit instance that creates it.
 */
public interface ServiceAPI {

    /**
     * 首页轮播图
     */
    @POST("api/home/banner")
    Observable<ResponseData<List<BannerEntity>>> getBanner();

    /**
     * 首页最新去修复
     */
    @POST("api/home/recommend")
    Observable<ResponseData<RecommendEntity>> getRecommend();

    /**
     * 首页内容
     */
    @POST("api/home/index")
    Observable<ResponseData<HomeListEntity>> getHomeList();

    /**
     * 引用详情数据
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("api/home/details")
    Observable<ResponseData<RepairInfoEntity>> getRepairInfo(@Field("type") int type);

    /**
     * 验证码
     * @param phone
     * @param sing
     * @param times
     * @return
     */
    @FormUrlEncoded
    @POST("api/login/get_code")
    Observable<ResponseData<CodeEntity>> sendSms(@Field("phone") String phone,@Field("sing") String sing,@Field("times") String times);

    /**
     * 登录
     * @param phone
     * @param code
     * @param type  登录类型
     * @return
     */
    @FormUrlEncoded
    @POST("api/login/login")
    Observable<ResponseData<LoginEntity>> login(@Field("phone") String phone, @Field("code")String code, @Field("type")String type);

    /**
     *  获取个人信息接口
     */
    @POST("api/user/info")
    Observable<ResponseData<UserInfoEntity>> getUserInfo();

    /**
     * 客户提交数据
     * @param con  反馈
     * @param email
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/feed_back")
    Observable<ResponseData> getfeedback(@Field("con") String con, @Field("email")String email);

    /**
     *
     * @param imei     (手机)设备id
     * @param androidid 设备id
     * @param chan_id 渠道id 包id
     * @param appid   应用id
     * @param oaid
     * @param ua
     * @param ua2
     * @param ip
     * @param pv     渠道版本
     * @param pe
     * @param pt
     * @param user_id
     * @param att_chan_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/index/info")
    Observable<ResponseData<InfoEntity>> androidInfo(@Field("imei") String imei,@Field("androidid") String androidid,
                                                     @Field("chan_id") String chan_id,@Field("app_id") String appid,
                                                     @Field("oaid") String oaid,@Field("ua")String ua,
                                                     @Field("ua2") String ua2,@Field("ip") String ip,
                                                     @Field("pv") String pv,@Field("pe") String pe,
                                                     @Field("pt") String pt,@Field("user_id") String user_id,
                                                     @Field("att_chan_id") String att_chan_id);

    /**
     * Sends type and price_id as decimal form fields and expects a PayOrderEntity payload; both
     * are primitives, so unlike nullable String fields they are always present in the form.
     */
    @FormUrlEncoded
    @POST("api/pay/getOrder")
    Observable<ResponseData<PayOrderEntity>> getPayOrder(@Field("type") int type,@Field("price_id") int price_id);

    /**兑换
     * @param vip_code
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay/exchange_vip")
    Observable<ResponseData> getExchangevip(@Field("vip_code") String vip_code);

    /**
     * Posts three strings as form fields; the untyped ResponseData leaves callers only the
     * wrapper's own fields to check.
     */
    @FormUrlEncoded
    @POST("api/img/artificial")
    Observable<ResponseData> getArtificial(@Field("name") String name, @Field("phone") String phone, @Field("note")String note);

    /**
     * 获取订单支付页面数据
     * @return
     */
    @POST("api/pay/getMoneyV2")
    Observable<ResponseData<OrderMoneyEntity>> getOrderMoney();

    /**
     * Sends a single log_id form field, and its untyped ResponseData means no payload entity is
     * parsed.
     */
    @FormUrlEncoded
    @POST("api/img/check_save")
    Observable<ResponseData> getCheckSave(@Field("log_id") String log_id);

    @GET
    Observable<IpResponseEntity> getIp(@Url String url);

    /**
     * Takes three String form fields; any argument passed as null is left out of the body rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("api/pay/order_status")
    Observable<ResponseData> getOrderStatus(@Field("code") String code, @Field("order_num") String order_num,@Field("status") String status);

    /**
     * Takes no parameters, so it posts without form fields and returns the ConfigEntity payload.
     */
    @POST("api/config/get_config")
    Observable<ResponseData<ConfigEntity>> getconfig();

    /**
     * Both int values are primitives, so every call sends page and pageone, and the result arrives
     * as a RecordListEntity inside ResponseData.
     */
    @FormUrlEncoded
    @POST("api/user/log_list")
    Observable<ResponseData<RecordListEntity>> getRecordList(@Field("page")int page, @Field("pageone") int pageone);

    /**
     * 历史记录的删除
     * @param log_id
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/log_del")
    Observable<ResponseData> delRecordList(@Field("log_id")String log_id);

    /**
     * 最新版本
     * @return
     */
    @POST("api/version/get_version")
    Observable<ResponseData<VersionEntity>> getversion();

    /**
     * 上传图片的接口
     * @param body
     * @return
     */
    @POST("api/img/img_up")
    Observable<ResponseData<UploadEntity>> getUpload(@Body RequestBody body);
}
