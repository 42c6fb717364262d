/*
 * Models the signed-in user: account id and password, profile fields, score, avatar reference and
 * decoded image, and a list of permission codes. fromJSON fills it from a server response. read
 * and save move most fields to and from a PrefsStore, storing the password as Base64 of its UTF-8
 * bytes and the avatar bitmap through ImageUtil. havaAction checks a permission code against the
 * list fromJSON parsed.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.data.db.ImageUtil;
import app.data.db.PrefsStore;

import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    /**
     * These keys are shared by the JSON response and the preference store. Renaming one stops read
     * from finding values saved under the old key.
     */
    public static final String USER_ID = "user_id";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
    public static final String SCORES = "scores";
    public static final String AVATAR_UUID = "avatar_uuid";
    public static final String AVATAR_URL = "avatar_url";
    public static final String AVATAR_IMG_DATA = "avatar_img_data";
    public static final String DESC = "desc";
    public static final String SEX = "sex";
    public static final String DATA_INFO = "data_info";
    public static final String ACTION = "actions";


    private Bitmap mAvatarImgData;
    private String mUserId;
    private String mSex;
    private String mPassword;
    private String mUserName;
    private int mScores;
    private String mAvatarUuid;
    private String mAvatarUrl;
    private String mDesc;
    private List<Permission> actions;

    /**
     * Starts the string fields as empty rather than null; mSex, the avatar bitmap and actions stay
     * null.
     */
    public User() {
        mUserId = "";
        mPassword = "";
        mUserName = "";
        mScores = 0;
        mAvatarUuid = "";
        mAvatarUrl = "";
        mDesc = "";
    }

    /**
     * Calls this() first so the other profile fields get their empty defaults.
     */
    public User(String userId, String password) {
        this();
        this.mUserId = userId;
        this.mPassword = password;
    }

    /**
     * user_id, username, scores, avatar_uuid, avatar_url and avatar_img_data are required and
     * throw JSONException when absent. data_info is optional, and its own errors are printed and
     * skipped, keeping any desc or sex already read. Returns true on success.
     */
    public boolean fromJSON(JSONObject oj) throws JSONException {
        mUserId = oj.getString(USER_ID);
        mUserName = oj.getString(USERNAME);
        mScores = oj.getInt(SCORES);
        mAvatarUuid = oj.getString(AVATAR_UUID);
        mAvatarUrl = oj.getString(AVATAR_URL);
        try {
            if (oj.has(DATA_INFO)) {
                JSONObject dataObj = oj.getJSONObject(DATA_INFO);
                if (dataObj.has(DESC)) mDesc = dataObj.getString(DESC);
                if (dataObj.has(SEX)) mSex = dataObj.getString(SEX);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String imgDataStr = oj.getString(AVATAR_IMG_DATA);
        // An empty image string leaves the previous bitmap in place. Flag 0 is Base64.DEFAULT, and
        // bytes that are not an image make decodeByteArray return null.
        if (imgDataStr.length() > 0) {
            byte[] buffer = Base64.decode(imgDataStr, 0);
            mAvatarImgData = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        }

        // The actions value is read as a string holding a JSON list, which Gson parses into
        // Permission objects. When the key is absent, the previous list is kept.
        if (oj.has(ACTION)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Permission>>() {
            }.getType();
            actions = gson.fromJson(oj.getString(ACTION), type);
        }
        return true;
    }

    public String getMDesc() {
        return mDesc;
    }

    public Bitmap getmAvatarImgData() {
        return mAvatarImgData;
    }

    public String getmAvatarUrl() {
        return mAvatarUrl;
    }

    public String getmAvatarUuid() {
        return mAvatarUuid;
    }

    public String getmPassword() {
        return mPassword;
    }

    public int getmScores() {
        return mScores;
    }

    public String getmSex() {
        return mSex;
    }

    public String getmUserId() {
        return mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    /**
     * Scans the list for a permission whose code equals the argument, and returns false when no
     * list was parsed. A null code throws NullPointerException once the list has an entry.
     */
    public boolean havaAction(String code) {
        if (actions == null) return false;
        for (Permission act : actions) {
            if (code.equals(act.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when no user id or password is stored, with mUserId already overwritten. The
     * password is decoded from Base64 back to UTF-8 text, reversing save. Any exception, such as a
     * non-numeric score, is printed and gives false, keeping the fields read so far. Sex and
     * actions are never read here.
     */
    public boolean read() {
        try {

            PrefsStore store = new PrefsStore(MyApplication.getAppContext());

            mUserId = store.get(USER_ID);
            if (mUserId == null || mUserId.length() == 0) return false;

            String password = store.get(PASSWORD);
            if (password == null || password.length() == 0) return false;
            mPassword = new String(Base64.decode(password, Base64.NO_WRAP), "utf-8");

            mUserName = store.get(USERNAME);
            mDesc = store.get(DESC);
            String sco = store.get(SCORES);
            if (sco != null && sco.length() != 0)
                mScores = Integer.parseInt(sco);

            mAvatarUuid = store.get(AVATAR_UUID);
            mAvatarUrl = store.get(AVATAR_URL);
            String imgDataStr = store.get(AVATAR_IMG_DATA);
            if (imgDataStr != null && imgDataStr.length() != 0)
                mAvatarImgData = ImageUtil.base64ToBitmap(imgDataStr);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes all keys in one putAll call. Sex and actions are not stored, so they are lost across
     * a save and read. A null password is stored as null; the password "abc" is stored as "YWJj".
     */
    public boolean save() {
        try {
            PrefsStore store = new PrefsStore(MyApplication.getAppContext());
            Map<String, String> map = new HashMap<>();
            map.put(USER_ID, mUserId);
            map.put(PASSWORD, mPassword != null ?
                    Base64.encodeToString(mPassword.getBytes("utf-8"), Base64.NO_WRAP) : null);
            map.put(USERNAME, mUserName);
            map.put(DESC, mDesc);
            map.put(SCORES, String.valueOf(mScores));
            map.put(AVATAR_UUID, mAvatarUuid);
            map.put(AVATAR_URL, mAvatarUrl);
            map.put(AVATAR_IMG_DATA,
                    ImageUtil.bitmapToBase64(mAvatarImgData));
            store.putAll(map);
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setmAvatarImgData(Bitmap mAvatarImgData) {
        this.mAvatarImgData = mAvatarImgData;
    }

    public void setmAvatarUrl(String mAvatarUrl) {
        this.mAvatarUrl = mAvatarUrl;
    }

    public void setmAvatarUuid(String mAvatarUuid) {
        this.mAvatarUuid = mAvatarUuid;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setmScores(int mScores) {
        this.mScores = mScores;
    }

    public void setmSex(String mSex) {
        this.mSex = mSex;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }
}
