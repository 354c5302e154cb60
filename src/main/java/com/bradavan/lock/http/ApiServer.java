package com.bradavan.lock.http;

import com.bradavan.lock.http.httpbean.AccessToken;
import com.bradavan.lock.http.httpbean.AlertMessageList;
import com.bradavan.lock.http.httpbean.DeviceTempUserBean;
import com.bradavan.lock.http.httpbean.DeviceUser;
import com.bradavan.lock.http.httpbean.GetUserAccoutList;
import com.bradavan.lock.http.httpbean.IsBindResult;
import com.bradavan.lock.http.httpbean.LanDeviceBean;
import com.bradavan.lock.http.httpbean.MessageBean;
import com.bradavan.lock.http.httpbean.OpenRecordList;
import com.bradavan.lock.http.httpbean.RefreshAccessToken;
import com.bradavan.lock.http.httpbean.ResponseData;
import com.bradavan.lock.http.httpbean.WechatLogin;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 主要用来填写接口地址,使用Retrofit+RxJava的方式配合使用
 */

public interface ApiServer {
    /*发送登录注册验证码*/
    @POST("new/user/send_vcode")
    @FormUrlEncoded
    Observable<ResponseData> sendCheckCode(@FieldMap Map<String,Object> map);
    /*修改绑定手机*/
    @POST("new/user/bind_mobile")
    @FormUrlEncoded
    Observable<ResponseData> modifyBindPhone(@FieldMap Map<String,Object> map);
    /*第三方登录（微信登录）*/
    @POST("new/user/third_login")
    @FormUrlEncoded
    Observable<ResponseData<WechatLogin>> weChatLogin(@FieldMap Map<String ,Object> map);
    /*微信授权*/
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<ResponseData<AccessToken>> getAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);
    /*刷新token*/
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
     Observable<ResponseData<RefreshAccessToken>> refreshAccessToken(@Query("appid") String appid,@Query("grant_type") String grant_type,@Query("refresh_token") String refresh_token);
    /*设置用户信息*/
    @POST("new/user/set_user_info")
    @FormUrlEncoded
    Observable<ResponseData> setUserInfo(@FieldMap Map<String,Object> map);
    /*绑定设备*/
    @POST("device/bind")
    @FormUrlEncoded
    Observable<ResponseData> bindDevice(@FieldMap Map<String,Object> map);
    /*获取设备用户列表*/
    @POST("mouyigong/device_user/get_list")
    @FormUrlEncoded
    Observable<ResponseData<List<DeviceUser>>> deviceUserGetList(@FieldMap Map<String,Object> map);
    /*获取临时用户列表*/
    @POST("mouyigong/device_user/get_tmp_list")
    @FormUrlEncoded
    Observable<ResponseData<List<DeviceTempUserBean>>> getDeviceTempList(@FieldMap Map<String,Object> map);
    /*修改用户昵称*/
    @POST("mouyigong/device_user/edit_name")
    @FormUrlEncoded
    Observable<ResponseData> editDeviceUserName(@FieldMap Map<String,Object> map);
    /*修改临时用户昵称*/
    @POST("mouyigong/device_user/edit_tmp_user")
    @FormUrlEncoded
    Observable<ResponseData> editTmpUser(@FieldMap Map<String,Object> map);
    /*新建用户*/
    @POST("mouyigong/device_user/save")
    @FormUrlEncoded
    Observable<ResponseData> deviceUserSave(@FieldMap Map<String,Object> map);
    /*获取局域网下设备列表*/
    @POST("mouyigong/device_list/get_list")
    @FormUrlEncoded
    Observable<ResponseData<List<LanDeviceBean>>> getLanDeviceList(@FieldMap Map<String,Object> map);
    /*获取设备绑定用户列表*/
    @POST("device/get_device_bind_user")
    @FormUrlEncoded
    Observable<ResponseData<List<GetUserAccoutList>>> getDeviceAccount(@FieldMap Map<String,Object> map);
    /*删除设备绑定用户*/
    @POST("device/del_device_bind_user")
    @FormUrlEncoded
    Observable<ResponseData> deleteDeviceAccount(@FieldMap Map<String,Object> map);
    /*删除设备管理里面删除设备*/
    @POST("device/del_user_device")
    @FormUrlEncoded
    Observable<ResponseData> deleteUserDevice(@FieldMap Map<String,Object> map);
    /*删除列表消息*/
    @POST("new/message/del")
    @FormUrlEncoded
    Observable<ResponseData> deleteMessage(@FieldMap Map<String,Object> map);
    /*获取消息列表*/
    @POST("new/message/get_list2")
    @FormUrlEncoded
    Observable<ResponseData<List<MessageBean>>> getMessageList(@FieldMap Map<String,Object> map);

    /*获取报警消息列表*/
    @POST("mouyigong/alert/get_list")
    @FormUrlEncoded
    Observable<ResponseData<List<AlertMessageList>>> getAlerMessage(@FieldMap Map<String,Object> map);

    /*上传推送的token*/
    @POST("jpush/upload_device_token")
    @FormUrlEncoded
    Observable<ResponseData> registerPush(@FieldMap Map<String,Object> map);
    /*删除临时用户*/
    @POST("mouyigong/device_user/del_tmp_user")
    @FormUrlEncoded
    Observable<ResponseData> delTmpUser(@FieldMap Map<String,Object> map);
    /*删除用户*/
    @POST("mouyigong/device_user/del_user")
    @FormUrlEncoded
    Observable<ResponseData> delUser(@FieldMap Map<String,Object> map);
    /*意见反馈*/
    @POST("new/feedback/user_feedback")
    @FormUrlEncoded
    Observable<ResponseData> feedBack(@FieldMap Map<String,Object> map);
    /*查询设备绑定状态*/
    @POST("mouyigong/device/check_isbind")
    @FormUrlEncoded
    Observable<IsBindResult> getIsBindDevice(@FieldMap Map<String,Object> map);
    /*获取开门记录*/
    @POST("mouyigong/open/get_list")
    @FormUrlEncoded
    Observable<ResponseData<List<OpenRecordList>>> getOpenRecordList(@FieldMap Map<String,Object> map);
    /*开锁记录删除*/
    @POST("mouyigong/open/del")
    @FormUrlEncoded
    Observable<ResponseData> deleteOpenRecord(@FieldMap Map<String,Object> map);
    /*报警消息删除*/
    @POST("mouyigong/alert/del")
    @FormUrlEncoded
    Observable<ResponseData> deleteAlerMessage(@FieldMap Map<String,Object> map);
    /*设备重命名*/
    @POST("mouyigong/device_list/rename")
    @FormUrlEncoded
    Observable<ResponseData> renameDevice(@FieldMap Map<String,Object> map);

}
