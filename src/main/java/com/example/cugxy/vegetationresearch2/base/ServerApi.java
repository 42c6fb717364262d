/*
 * Builds and sends the app's HTTP requests to its backend: each static method packs its arguments
 * into a RequestParams under fixed keys and passes them, with the caller's
 * JsonHttpResponseHandler, to HttpClientUtil. The methods keep no state and do not depend on each
 * other, so any can be called in any order, and every response reaches the caller only through the
 * handler. Reads go through HttpClientUtil.getResolved with a relative path, writes through
 * HttpClientUtil.post. Some paths serve both a read and a write, such as "/track/track",
 * "/poi/poi", "/share/" and "/auth/third-part-connect". Only submitRecord returns the request
 * handle.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.core.Logger;
import app.data.db.HttpClientUtil;

public class ServerApi {
    /**
     * 提交记录
     * @param context the context
     * @param uuid record id
     * @param result 分类结果
     * @param description the description of vegetation
     * @param formationId the formation sent as vegetation_type
     * @param verifyStatus 审核状态
     * @param lat the latitude of the record
     * @param lon the longitude of the record
     * @param alt the altitude of the record
     * @param timestamp the time stamp of the record
     * @param gpsInfo the gps info
     * @param componetCount the image count
     * @param handler Callback Handler
     */
    public static RequestHandle submitRecord(Context context,
                                             String uuid,
                                             String result,
                                             String description,
                                             int formationId,
                                             int verifyStatus,
                                             double lat,
                                             double lon,
                                             double alt,
                                             long timestamp,
                                             String gpsInfo,
                                             int componetCount,
                                             JsonHttpResponseHandler handler){
        // Form for one record; the GPS, time and count values go in through typed put overloads,
        // while the formation id is turned into a string first, so formationId 12 is sent as
        // vegetation_type "12". Several keys differ from the parameter names: result goes as
        // review_result, verifyStatus as review_state and componetCount as img_count.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("review_result", result);
        params.put("description", description);
        params.put("vegetation_type", String.valueOf(formationId));

        params.put("gps_lat", lat);
        params.put("gps_lng", lon);
        params.put("gps_alt", alt);
        params.put("img_time", timestamp);
        params.put("review_state", verifyStatus);
        params.put("gps_info", gpsInfo);
        params.put("img_count", componetCount);

        // Gson serializes the RequestParams object only to build this log line; the request body
        // is built by the library from params itself, not from this JSON text.
        Log.i("Api", "commit2: "+new Gson().toJson(params));
        // Unlike every other method here, the RequestHandle from post is handed back, so the
        // caller can keep hold of the pending record upload, for example to cancel it.
        return HttpClientUtil.post(context, "/record2",  params, handler);
    }

    /**
     * 提交图像
     */
    public static void uploadImage(Context context,
                                   String image_uuid, String imagePath,
                                   JsonHttpResponseHandler handler){
        // The image is tied to its record only by img_uuid, and the picture itself goes as a file
        // part under the key "file".
        RequestParams params = new RequestParams();
        params.put("img_uuid",image_uuid);
        try {
            // A null path or a file that does not exist leaves out the file part, but the request
            // is still posted below carrying img_uuid alone.
            if (imagePath != null) {
                File file = new File(imagePath);
                if (file.exists()) {
                    params.put("file", file);
                }
            }
        }catch (Exception e){
            Log.i("Api", "commitImage2: "+e.toString());
            e.printStackTrace();
        }
        HttpClientUtil.post(context, "/image3", params, handler);
    }


    public static void getAltitude(Context context,
                                   double lat, double lon,
                                   JsonHttpResponseHandler handler){
        // Coordinates are sent as query fields lat and lng; the altitude value is returned only
        // through the handler, since this method returns nothing.
        RequestParams urlParams = new RequestParams();
        urlParams.put("lat", lat);
        urlParams.put("lng", lon);
        HttpClientUtil.getResolved(context, "/alt", urlParams, handler);
    }

    /**
     * 获取上传的记录(分页)
     * @param context 上下文
     * @param lastId 页码
     * @param user_id 用户id
     * @param handler 回调
     */
    public static void getRecords(Context context, int lastId, String user_id, JsonHttpResponseHandler handler){
        // The lastId argument is sent as the page number, String.valueOf turning 3 into "3". add
        // appends a value to a key instead of replacing it, but each key is added once here, so
        // each holds a single value.
        RequestParams params = new RequestParams();
        params.add("page", String.valueOf(lastId));
        params.add("user_id", user_id);
        // Logs the query text through Logger with an empty argument array, so no format arguments
        // are filled in.
        Logger.withTag("Api").print(params.toString(), new Object[0]);

        HttpClientUtil.getResolved(context, "/record", params, handler);
    }

    /**
     * 返回植被的分类
     * @param context 上下文
     * @param handler 回调
     */
    public static void getFormation(Context context,JsonHttpResponseHandler handler){
        Log.i("Api", "classifyUpdate: ");
        // Sends an empty parameter set to "/formation"; getFormationByUser hits the same path but
        // adds user_id.
        HttpClientUtil.getResolved(context, "/formation", new RequestParams(), handler);
    }

    /**
     * 获得范围内的点
     */
    public static void getRecordsInRange(Context context,
                                         String user_id,
                                         double left_top_lng,
                                         double left_top_lat,
                                         double right_top_lng,
                                         double right_top_lat,
                                         double right_bottom_lng,
                                         double right_bottom_lat,
                                         double left_bottom_lng,
                                         double left_bottom_lat,
                                         int count_w, int count_h,
                                         JsonHttpResponseHandler handler){
        // All four corners go as separate lng/lat pairs, so the area is not reduced to two
        // corners; each double becomes decimal text, for example 114.25 becomes "114.25". count_w
        // and count_h are sent as integer strings alongside.
        RequestParams params = new RequestParams();
        params.add("user_id", user_id);
        params.add("left_top_lng", String.valueOf(left_top_lng));
        params.add("left_top_lat", String.valueOf(left_top_lat));
        params.add("right_top_lng", String.valueOf(right_top_lng));
        params.add("right_top_lat", String.valueOf(right_top_lat));
        params.add("right_bottom_lng", String.valueOf(right_bottom_lng));
        params.add("right_bottom_lat", String.valueOf(right_bottom_lat));
        params.add("left_bottom_lng", String.valueOf(left_bottom_lng));
        params.add("left_bottom_lat", String.valueOf(left_bottom_lat));
        params.add("count_w", String.valueOf(count_w));
        params.add("count_h", String.valueOf(count_h));
        // Logs the whole query string of the range request before it is sent.
        Logger.withTag("Api").printObject((Object) params.toString());
        HttpClientUtil.getResolved(context,"/record-in-range",params,handler);
    }

    /**
     * 获取轨道
     */
    public static void getTracks(Context context,
                                 String user_id,
                                 int page,
                                 int page_size,
                                 JsonHttpResponseHandler handler){
        // The same "/track/track" path is read here with paging by page and page_size, and written
        // with POST in createTrack.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("page", page);
        params.put("page_size", page_size);
        HttpClientUtil.getResolved(context, "/track/track", params, handler);
    }

    /**
     * 获取Poi列表(分页)
     */
    public static void getPois(Context context,
                               String user_id,
                               int page,
                               JsonHttpResponseHandler handler){
        // Shares "/poi/poi" with createPoi's POST; this read pages by page only and sends no page
        // size.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("page", page);

        HttpClientUtil.getResolved(context, "/poi/poi", params, handler);
    }

    /**
     * 提交图片记录
     * @param context the context
     * @param uuid the img id
     * @param handler the callback
     */
    public static void commitImageRecord(Context context,
                                         String uuid,
                                         JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Only the image id is sent; the record is identified on the server side by img_uuid
        // alone.
        params.put("img_uuid",uuid);

        HttpClientUtil.post(context, "/commit-record", params, handler);
    }

    /**
     * 获取图像的缩略图
     * @param context 上下文
     * @param img_uuid 图片id
     */
    public static void getFullThumbImages(Context context,
                                          String img_uuid,
                                          String user_id,
                                          int tumb_size,
                                          JsonHttpResponseHandler handler){
        // The thumbnail size goes as text under size, so tumb_size 200 is sent as "200".
        RequestParams params = new RequestParams();
        params.add("img_uuid", img_uuid);
        params.add("user_id", user_id);
        params.add("size", String.valueOf(tumb_size));
        HttpClientUtil.getResolved(context, "/record-full-tumb-imgs", params, handler);
    }

    /**
     * 检测短信验证码
     */
    public static void checkPhoneCode(Context context,
                                      String phoneNumber,
                                      String phoneCode,
                                      JsonHttpResponseHandler handler){

        // The number and the code travel together; sendPhoneCode posts the number alone, so the
        // two calls form the send-then-check pair of one phone check.
        RequestParams params = new RequestParams();
        params.put("phone_number",phoneNumber);
        params.put("phone_code",phoneCode);
        HttpClientUtil.post(context, "/phone/check-code", params, handler);
    }

    /**
     * 更新提交的记录
     */
    public static void updateRecord(Context context, String record_id,
                                    String user_id, String description,
                                    double lat, double lng, double alt,
                                    String vegetation_result, JsonHttpResponseHandler handler){
        // The record is picked by record_id together with user_id; vegetation_result goes under
        // review_result, the same key submitRecord uses for its classification result.
        RequestParams params = new RequestParams();
        params.put("record_id", record_id);
        params.put("user_id", user_id);
        params.put("description", description);
        params.put("gps_lat", lat);
        params.put("gps_lng", lng);
        params.put("gps_alt", alt);
        params.put("review_result", vegetation_result);
        HttpClientUtil.post(context, "/update-record", params, handler);
    }

    /**
     * 和服务器同步轨道
     */
    public static void createTrack(Context context,
                                   String user_id,
                                   String name,
                                   String description,
                                   long create_time,
                                   JSONObject data_info,
                                   JSONObject geom_json,
                                   JsonHttpResponseHandler handler){
        // data_info and geom_json are put as JSONObject values straight into the form, and
        // create_time as a long, with no string conversion done here.
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("name", name);
        params.put("description", description);
        params.put("create_time", create_time);
        params.put("data_info", data_info);
        params.put("geom_json", geom_json);
        HttpClientUtil.post(context, "/track/track", params, handler);
    }

    /**
     * 用户意见反馈
     */
    public static void submitFeedback(Context context,
                                      String userId,
                                      String feedbackContent,
                                      String source,
                                      JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Any exception from these puts is printed and swallowed, and the post below is still
        // made.
        try{
            params.put("user_id",userId);
            params.put("feedback_result",feedbackContent);
        }catch (Exception e){
            e.printStackTrace();
        }
        HttpClientUtil.post(context, "/auth/feedback", params, handler);
    }

    /**
     * 在服务器上创建Poi
     */
    public static void createPoi(Context context,
                                 String uuid, String userID, String name,
                                 String description, long time, double lat,
                                 double lng, String dataInfoJson, int pointType,
                                 JsonHttpResponseHandler handler){
        // Unlike createTrack, the data info arrives here already as a JSON string and is sent
        // under data_info as given; pointType goes as an int.
        RequestParams params = new RequestParams();
        params.put("uuid", uuid);
        params.put("user_id", userID);
        params.put("name", name);
        params.put("description", description);
        params.put("create_time", time);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("data_info", dataInfoJson);
        params.put("point_type", pointType);
        HttpClientUtil.post(context, "/poi/poi", params, handler);
    }

    /**
     * 删除服务器上的记录
     */
    public static void deleteRecords(Context context,
                                List<String> toDeleteList,
                                String userID,
                                JsonHttpResponseHandler handler){

        RequestParams params = new RequestParams();
        // An empty list leaves out id_list, so only user_id is posted; a non-empty list is sent as
        // List.toString(), for example a list of "a" and "b" becomes "[a, b]". A null list throws
        // NullPointerException at size() before any request is made.
        if(toDeleteList.size() >0){
            params.put("id_list", toDeleteList.toString());
        }
        params.put("user_id", userID);
        // Logs the Gson form of the parameter object, including the id list, before posting.
        Log.d("Api", "deleteRecord: 删除：" +new Gson().toJson(params));
        HttpClientUtil.post(context, "/delete-record", params, handler);
    }

    /**
     * 创建share 对点的评论
     */
    public static void createShare(Context context, JSONObject shareInfo, JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // The share object is flattened with toString() into one form field; a null shareInfo
        // throws before any request. The same "/share/" path is read with GET in getShare.
        params.put("share_info", shareInfo.toString());
        HttpClientUtil.post(context, "/share/",  params, handler);
    }

    /**
     * 获取专家账户申请
     */
    public static void applyExpertAccount(String userId,JsonHttpResponseHandler handler){
        // Paging values are fixed at last 1, page 0 and page_size 10. Like the other
        // expert-application and password methods, this one takes no Context and uses the
        // application-wide context instead.
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("last", 1);
        params.put("page", 0);
        params.put("page_size", 10);
        Log.d("ApplyExpertAccount", new Gson().toJson(params));
        HttpClientUtil.getResolved(MyApplication.getAppContext(),"/auth/apply", params, handler);
    }

    /**
     * 申请成为专家用户
     */
    public static void submitExpertApplication(String userId, String extraRemarks,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Only the user id and remarks vary; apply_role is always "expert" and p_gb_code is always
        // the same constant.
        params.put("user_id", userId);
        params.put("apply_role", "expert");
        params.put("p_gb_code", "420000");
        params.put("remarks", extraRemarks);
        Log.d("applyExpertAccount", new Gson().toJson(params));
        HttpClientUtil.post(MyApplication.getAppContext(), "/auth/apply-for-action", params, handler);
    }

    /**
     * 修改密码
     */
    public static void changePassword(String userId, String password, String newPassword,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Current and new password are sent in one form, with user_id naming the account; compare
        // setNewPassword, which sends only the new one.
        params.put("user_id", userId);
        params.put("password", password);
        params.put("new_password", newPassword);
        HttpClientUtil.post(MyApplication.getAppContext(), "/auth/password", params, handler);
    }

    /**
     * 获取常见问题
     */
    public static void getFaq(Context context, JsonHttpResponseHandler handler){
        // The FAQ request carries no parameters.
        HttpClientUtil.getResolved(context, "/notification/FAQ", new RequestParams(), handler);
    }

    /**
     * 获取排行榜信息
     * @param page 第几页
     */
    public static void getUsersByScore(Context context, String user_id, int page, JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Sort field and direction are fixed, so every page is requested ordered by scores in
        // descending order; only user_id and page vary.
        params.put("user_id", user_id);
        params.put("page", page);
        params.put("order_by", "scores");
        params.put("ASC_DESC", "DESC");
        HttpClientUtil.getResolved(context, "/auth/user", params, handler);
    }


    /**
     * 根据userID获取植被分类
     */
    public static void getFormationByUser(Context context, String user_id, JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Same "/formation" path as getFormation, with user_id added to the query.
        params.put("user_id", user_id);
        HttpClientUtil.getResolved(context, "/formation", params, handler);
    }


    /**
     * 获取access_token
     */
    public static void getWeixinAccessToken(Context context,
                                            String code, String appid, String secret,
                                            JsonHttpResponseHandler handler){
        // The appid, secret and code come from the caller and grant_type is fixed at
        // authorization_code.
        RequestParams params = new RequestParams();
        params.add("appid", appid);
        params.add("secret", secret);
        params.add("code", code);
        params.add("grant_type","authorization_code");
        // Unlike the other calls, this goes through getRaw with an absolute URL of an external
        // OAuth token endpoint instead of a relative path, and the token arrives through the
        // handler.
        HttpClientUtil.getRaw(context, "https://api.weixin.qq.com/sns/oauth2/access_token", params, handler);
    }

    /**
     * 取消申请
     * @param user_id 用户id
     * @param apply_id 申请id
     */
    public static void cancelExpertApplication(String user_id, String apply_id,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // The application to withdraw is named by apply_id together with user_id; the parameters
        // are logged before the post.
        params.put("user_id", user_id);
        params.put("apply_id", apply_id);
        Log.d("cancelExpertAccount", new Gson().toJson(params));
        HttpClientUtil.post(MyApplication.getAppContext(), "/auth/cancel-apply", params, handler);
    }

    /**
     * 获取公告
     */
    public static void getNotifications(Context context, JsonHttpResponseHandler handler){
        // The announcement request carries no parameters.
        HttpClientUtil.getResolved(context, "/notification", new RequestParams(), handler);
    }


    /**
     * 获取某个share点下的所有评论的列表,指定share_id
     */
    public static void getShare(Context context, String share_id, JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Only share_id is sent; the same "/share/" path is written by createShare.
        params.put("share_id", share_id);
        HttpClientUtil.getResolved(context, "/share/", params, handler);
    }

    /**
     * 删除地图图层
     */
    public static void deleteLayer(Context context,
                                   String user_id,
                                   String layer_id,
                                   JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // The layer is named by layer_id, sent with user_id in a POST.
        params.put("user_id", user_id);
        params.put("layer_id", layer_id);
        HttpClientUtil.post(context, "/map/delete-layer", params, handler);
    }

    /**
     * 修改用户基本信息，提供头像和用户名
     */
    public static void modifyUserInfo(Context context,
                                      String user_id,
                                      String username,
                                      String avatarPath,
                                      JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        try {
            // user_id is always sent; username only when non-null, so passing null leaves the name
            // out of the form.
            params.put("user_id", user_id);
            if (username != null) {
                params.put("username", username);
            }
            if (avatarPath != null) {
                // File.length() returns 0 for both a missing and an empty file, so either case
                // leaves out the avatar part while the rest of the form is still posted.
                File file = new File(avatarPath);
                if (file.length() > 0) {
                    params.put("avatar", file);
                }
            }
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        HttpClientUtil.post(context, "/auth/modify", params, handler);
    }

    /**
     * 获取用户基本信息
     */
    public static void getUserInfo(Context context, JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // An empty parameter set is sent; no user id is passed by this method.
        HttpClientUtil.getResolved(context, "/auth/user-info", params, handler);
    }

    /**
     * 获取用户排名
     */
    public static void getUserRank(Context context, String user_id,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // The rank request carries only user_id.
        params.put("user_id", user_id);
        HttpClientUtil.getResolved(context, "/auth/user-rank", params, handler);
    }

    /**
     * 删除多条轨道
     */
    public static void deleteTracks(Context context, String user_id, String id_list, JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // id_list is a caller-built string sent as given, unlike deleteRecords, which formats a
        // List itself.
        params.put("user_id", user_id);
        params.put("id_list", id_list);
        HttpClientUtil.post(context, "/track/delete", params, handler);
    }

    /**
     * 注册用户
     */
    public static void registerUser(Context context, String user_id,
                                    String password, String username, JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Registration fields are added with add rather than put; each key is added once, so each
        // holds one value.
        params.add("user_id",user_id);
        params.add("password",password);
        params.add("username", username);
        HttpClientUtil.post(context,"/auth/register",params,handler);
    }

    /**
     *获取角色
     */
    public static void getUserRole(Context context, JsonHttpResponseHandler handler){
        // The role request carries no parameters.
        HttpClientUtil.getResolved(context, "/auth/role", new RequestParams(), handler);
    }

    /**
     * 获取图层
     */
    public static void getLayer(Context context, String uuid, JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // The layer is looked up by uuid alone.
        params.put("uuid", uuid);
        HttpClientUtil.getResolved(context, "/map/layer", params, handler);
    }

    /**
     * 删除多个Poi
     */
    public static void deletePois(Context context,
                                  String user_id,
                                  String delete_id_list,
                                  JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // As in deleteTracks, the id list is a ready-made string from the caller.
        params.put("user_id", user_id);
        params.put("id_list", delete_id_list);
        HttpClientUtil.post(context, "/poi/delete", params, handler);
    }

    /**
     * 第三方连接
     */
    public static void connectThirdPartAccount(Context context,
                                                String user_id, String third_part_type,
                                                String third_part_open_id, JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // The link is described by the account type and its open id; getThirdPartConnection reads
        // the same path with GET.
        params.put("user_id",user_id);
        params.put("third_part_type",third_part_type);
        params.put("third_part_open_id",third_part_open_id);
        HttpClientUtil.post(context, "/auth/third-part-connect", params, handler);
    }

    /**
     * 获取版本信息
     */
    public static void getVersion(Context context,JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // The platform field is always "Android", the only value this method sends.
        params.add("platform", "Android");
        HttpClientUtil.getResolved(context ,"/version", params, handler);
    }

    /**
     * 给手机发送验证码
     */
    public static void sendPhoneCode(Context context,
                                     String phone_number,
                                     JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Only the phone number is posted; the code received is later checked with checkPhoneCode.
        params.put("phone_number", phone_number);
        HttpClientUtil.post(context, "/phone/send-code", params, handler);
    }
    /**
     * 获取用户头像缩略图
     */
    public static void getUserThumbAvatar(Context context,
                                    String user_id,
                                    String avatar_uuid,
                                    JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Both the user id and the avatar id are sent to pick the thumbnail.
        params.put("user_id", user_id);
        params.put("avatar_uuid", avatar_uuid);
        HttpClientUtil.getResolved(context, "/auth/user-tumb-avatar", params, handler);
    }

    /**
     * 登出
     */
    public static void logout(Context context,JsonHttpResponseHandler handler){
        // Passes null instead of a RequestParams, unlike getFaq and getUserRole which pass an
        // empty one; no user id or other field is supplied by this method.
        HttpClientUtil.post(context, "/auth/logout", null, handler);
    }

    /**
     * 重置密码
     */
    public static void setNewPassword(Context context,
                                      String newPassword,
                                      JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Only new_password is sent, with no current password and no user_id, unlike
        // changePassword.
        params.put("new_password", newPassword);
        HttpClientUtil.post(context, "/auth/password2", params, handler);
    }

    /**
     * 字节转高保留
     */
    public static void transformHbl(Context context,
                                    String path_img,
                                    String userinfo,
                                    JsonHttpResponseHandler handler){

        RequestParams params = new RequestParams();
        // The path_img argument is sent unchanged under the key "base64"; nothing is read from
        // disk here, unlike uploadImage.
        params.put("base64", path_img);
        params.put("imguserinfo", userinfo);
        HttpClientUtil.post(context, "/transform/hbl", params, handler);
    }

    /**
     * 获取第三方账户连接
     */
    public static void getThirdPartConnection(Context context,
                                              String user_id,
                                              String third_part_type,
                                              JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Read counterpart of connectThirdPartAccount on the same path, taking no open id.
        params.put("user_id",user_id);
        params.put("third_part_type",third_part_type);
        HttpClientUtil.getResolved(context, "/auth/third-part-connect", params,handler);
    }

    /**
     * 登陆
     * @param handler 回调
     */
    public static void login(Context context,
                             String user_id,
                             String password,
                             JsonHttpResponseHandler handler){

        RequestParams params = new RequestParams();
        // The version name comes from the package info of the application context, so each login
        // also tells the server which app version is running.
        String versionName = ActivityStack.getPackageInfo(MyApplication.getAppContext()).versionName;
        params.add("user_id", user_id);
        params.add("password",password);
        params.add("version", versionName);
        HttpClientUtil.post(context, "/auth/login", params, handler);
    }

    /**
     * 更新用户介绍和性别
     * @param context 上下文
     * @param description 用户介绍
     * @param sex 性别
     * @param handler 回调
     */
    public static void updateUserProfile(Context context,
                                         String description,
                                        String sex,
                                        JsonHttpResponseHandler handler){

        RequestParams params = new RequestParams();
        // Sex and description are packed into one JSON object that is sent as a single data_info
        // field.
        JSONObject dataInfo = new JSONObject();
        try {
            // Sex is reduced to three values: "male" and "female" pass through, and anything else
            // becomes "other", for example "Male" because equals is case-sensitive. Calling equals
            // on the literal also sends a null sex to "other" without an exception.
            if("male".equals(sex)){
                dataInfo.put("sex","male");
            }else if("female".equals(sex)){
                dataInfo.put("sex","female");
            }else {
                dataInfo.put("sex", "other");
            }
            // A null description leaves out desc, so the object then holds only sex.
            if(description != null){
                try{
                    dataInfo.put("desc",description);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }catch (JSONException ex){
            ex.printStackTrace();
        }

        // The whole JSONObject goes in as one value under data_info.
        params.put("data_info", dataInfo);
        HttpClientUtil.post(context, "/auth/data_info", params, handler);
    }

    /**
     * 发送邮箱和用户ID用于找回密码
     */
    public static void resetPasswordByEmail(Context context,
                                            String user_id,
                                            String email,
                                            JsonHttpResponseHandler handler){

        RequestParams params = new RequestParams();
        // user_id and email are posted together so the server can match the address to the
        // account.
        params.put("user_id", user_id);
        params.put("email", email);
        HttpClientUtil.post(context, "/auth/reset-password", params, handler);
    }

    /**
     * 绑定userID
     */
    public static void setUserId(Context context,
                                 String user_id,
                                 String third_part_uuid,
                                 JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // The third-party id is sent under the key "uuid", not under a third_part name.
        params.put("user_id", user_id);
        params.put("uuid",third_part_uuid);
        HttpClientUtil.post(context, "/auth/set-userid", params, handler);
    }

    /**
     * 第三方取消连接
     */
    public static void disconnectThirdPartAccount(Context context,
                                                  String user_id,
                                                  String third_part_type,
                                                  JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Only the account type is needed to remove the link; no open id is sent.
        params.put("user_id",user_id);
        params.put("third_part_type",third_part_type);
        HttpClientUtil.post(context, "/auth/third-part-disconnect", params, handler);
    }


    /**
     * 第三方登陆
     */
    public static void loginWithThirdPart(Context context,
                                          String third_part_type,
                                          String third_part_open_id,
                                          JsonHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Login here uses only the account type and open id, with no user_id and, unlike login, no
        // app version.
        params.put("third_part_type", third_part_type);
        params.put("third_part_open_id",third_part_open_id);
        HttpClientUtil.post(context, "/auth/third-part-login", params, handler);
    }
}
