/*
 * Turns a share code found on the clipboard into local data. checkClipboardShare recognises text
 * of the form "type:<digit>?shareId:<id>", clears the clipboard and asks whether to keep the
 * shared item. If a logged-in user confirms, fetchShareContent downloads the item through
 * ServerApi.getShare. A successful reply is stored through DataBaseUtil as a trajectory (type 1)
 * or a point of interest (type 2), and the main map then opens at the item's location. Outcomes
 * are reported only through ToastUtil.
 */
package app.data.db;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil {
    public static void checkClipboardShare(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null) {
            // Only the first clip item is read.
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && item.getText() != null) {
                String content = item.getText().toString();
                // matches requires the whole text to fit: exactly one digit after "type:", then
                // anything, possibly nothing, after "shareId:".
                Pattern pattern = Pattern.compile("^type:\\d\\?shareId:.*");
                if (pattern.matcher(content).matches()) {
                    // The offsets follow the fixed prefix. "type:" is 5 characters, so the digit
                    // sits at index 5, and "type:N?shareId:" is 15 characters, so
                    // "type:2?shareId:ab" yields type 2 and id "ab".
                    final int type = Integer.valueOf(content.substring(5, 6));
                    final String shareId = content.substring(15);
                    Log.d("ZZZ", "type = " + type);
                    Log.d("ZZZ", "share id = " + shareId);
                    // Clearing the clipboard before the dialog appears stops the same code from
                    // prompting again on the next check, whichever button is chosen.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("注意");
                    // Types other than 1 and 2 still get a dialog, just with no message.
                    if (type == 1) {
                        alertDialog.setMessage("是否要将此分享的轨迹保存到本地？");
                    } else if (type == 2) {
                        alertDialog.setMessage("是否要将此分享的兴趣点保存到本地？");
                    }
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "保存本地", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            User user = MyApplication.getInstance().getCurrentUser();
                            String loginType = new PrefsStore(MyApplication.getAppContext()).
                                    get("LOGIN_TYPE");
                            // Saving needs both a current user and a stored login type other than
                            // LT_NoLogin, because the user id later becomes the owner of the saved
                            // record.
                            if (user != null && !loginType.equals(LoginType.LT_NoLogin.toString())) {
                                fetchShareContent(context, type, shareId);
                            } else {
                                ToastUtil.showLongToast(context, "未登录，无法保存分享的内容");
                            }
                        }
                    });
                    alertDialog.show();
                }
            }
        }
    }

    private static void fetchShareContent(final Context context, final int type, String shareId) {
        ServerApi.getShare(context, shareId, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ToastUtil.showShortToast(MyApplication.getAppContext(), context.getString(R.string.common_net_try));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int status = response.getInt("status");
                    // share_info is read before status is checked. A reply missing data.share_info
                    // therefore reaches the JSONException branch and shows the network-retry toast
                    // even when status is not 1.
                    JSONObject share_info = response.getJSONObject("data").getJSONObject("share_info");
                    if (status == 1) {
                        DataBaseUtil dbHelper = new DataBaseUtil(context);
                        if (type == 1) {
                            TrajectoryRecord trajectoryRecord = new TrajectoryRecord();
                            Date create_time = new Date();
                            // create_time arrives in seconds and is scaled to milliseconds; for
                            // example, 1000 becomes 1000000.
                            create_time.setTime(share_info.getLong("create_time") * 1000);
                            trajectoryRecord.setCreateTime(create_time);
                            trajectoryRecord.setDataInfo(share_info.getString("data_info"));
                            trajectoryRecord.setDescription(share_info.getString("description"));
                            trajectoryRecord.setGeomJson(share_info.getString("geom_json"));
                            // An "ison" value of "yes" maps to loadMap 1, and any other value maps
                            // to 0.
                            trajectoryRecord.setLoadMap(share_info.getString("ison").equals("yes") ? 1 : 0);
                            trajectoryRecord.setName(share_info.getString("name"));
                            trajectoryRecord.setUserId(MyApplication.getInstance().getCurrentUser().getmUserId());
                            // Each save assigns a fresh random UUID. A false return from
                            // insertTrajectory is reported as the trajectory already existing.
                            trajectoryRecord.setUuid(UUID.randomUUID().toString());
                            if (dbHelper.insertTrajectory(trajectoryRecord)) {
                                ToastUtil.showShortToast(context, "保存成功");
                            } else {
                                ToastUtil.showShortToast(context, "轨迹己存在");
                            }
                            // geom_json is parsed again to centre the map on its first coordinate,
                            // read as [lng, lat]. The map opens whether or not the insert
                            // succeeded.
                            JSONObject geomJson = new JSONObject(share_info.getString("geom_json"));
                            JSONArray coordinates = geomJson.getJSONArray("coordinates");
                            if (coordinates.length() > 0) {
                                double lng = coordinates.getJSONArray(0).getDouble(0);
                                double lat = coordinates.getJSONArray(0).getDouble(1);
                                MainActivity2.launchWithLocation(context, lng, lat);
                            }
                        } else if (type == 2) {
                            POI poi = new POI();
                            long updateTime = share_info.getLong("create_time") * 1000;
                            poi.setmCreateTime(new Date(updateTime));
                            JSONObject dataInfo = share_info.getJSONObject("data_info");
                            // Every key of data_info is copied as a string. A value that getString
                            // cannot read is logged and stored as null.
                            if (dataInfo != null) {
                                Map<String, String> desc = new HashMap<>();
                                Iterator it = dataInfo.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    String value = null;
                                    try {
                                        value = dataInfo.getString(key);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    desc.put(key, value);
                                }
                                poi.setmDataInfo(desc);
                            }
                            poi.setmDesc(share_info.getString("descriptions"));
                            JSONArray geom = share_info.getJSONArray("geom");
                            // geom is read as [lat, lng], the reverse of the order used for
                            // trajectory coordinates.
                            poi.setmLat(geom.getDouble(0));
                            poi.setmLng(geom.getDouble(1));
                            // The POI keeps the server's "id" as its uuid. Any insertPoi result
                            // other than 1 is reported as the point already existing.
                            poi.setmUuid(share_info.getString("id"));
                            poi.setmName(share_info.getString("name"));
                            poi.setType(POI.PoiType.fromValue(share_info.getInt("pointtype")));
                            poi.setmUserId(MyApplication.getInstance().getCurrentUser().getmUserId());
                            poi.setmMapLoad(true);
                            if (dbHelper.insertPoi(poi) == 1) {
                                ToastUtil.showShortToast(context, "保存成功");
                            } else {
                                ToastUtil.showShortToast(context, "兴趣点己存在");
                            }
                            // Unlike the trajectory branch, the point goes through convertLatLng
                            // before the map opens, so it is shifted when the current map source
                            // calls for it.
                            LatLng centre = CoordConverter.convertLatLng(new LatLng(poi.getmLat(), poi.getmLng()));
                            MainActivity2.launchWithLocation(context, centre.longitude, centre.latitude);
                        }
                        Log.d("ZZZ", "get share content success " + share_info);
                    } else {
                        // A status other than 1 shows a generic failure toast and stores nothing.
                        ToastUtil.showShortToast(MyApplication.getAppContext(), "获取分享数据失败，请稍后再试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(MyApplication.getAppContext(), context.getString(R.string.common_net_try));
                }

            }
        });
    }
}
