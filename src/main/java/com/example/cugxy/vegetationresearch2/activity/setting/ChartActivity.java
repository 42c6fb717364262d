/*
 * Shows a leaderboard: the signed-in user's avatar, score and name, their rank out of a total, and
 * a list of users loaded page by page by score. onCreate binds the views, and initData then sends
 * the rank request and the page-1 users request. initView fills the header and attaches the
 * adapter and the scroll listener. Three JsonHttpResponseHandlers feed results back: rankHandler
 * fills the rank text, usersHandler appends a page to users and asks for avatars missing from the
 * local cache, and avatarHandler decodes a returned avatar, sets it on a matching user and caches
 * it. The scroll listener and usersHandler share the paging state page, atListEnd and pageLoading.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.adapter.UserListAdapter;
import app.data.db.DataBaseUtil;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartActivity extends BaseActivity {
    @BindView(R.id.navigation)
    public  RelativeLayout topbarLayout;
    @BindView(R.id.user_list_view)
    public ListView mListView;
    @BindView(R.id.btn_toolbar_back)
    public Button mBtnToolbarback;
    @BindView(R.id.view)
    public View divideView;
    @BindView(R.id.imageview_user_icon)
    public ImageView mImageUserIcon;
    @BindView(R.id.textview_user_score)
    public TextView mTextUserScore;
    @BindView(R.id.textview_rank_user)
    public TextView mTextRank;
    @BindView(R.id.textview_rank_total)
    public  TextView mTextRankTotal;
    @BindView(R.id.textview_user_name)
    public TextView mTextUserName;

    /**
     * Created in initView; usersHandler and avatarHandler call notifyDataSetChanged on it, so it
     * must exist before any response is handled.
     */
    private UserListAdapter userAdapter;
    /**
     * The list that backs userAdapter. usersHandler appends each page to it and avatarHandler
     * searches it by avatar uuid; it is never cleared, so pages accumulate.
     */
    private List<User> users = new ArrayList<>();
    private User currentUser;
    /**
     * Avatar bitmaps stored locally by avatar uuid. usersHandler reads it before asking the
     * server, and avatarHandler writes to it after decoding.
     */
    private DataBaseUtil avatarCache;
    /**
     * Written by onScroll on every scroll and read by onScrollStateChanged to decide whether to
     * request the next page.
     */
    private Boolean atListEnd = false;
    /**
     * Number of the next page to request. initData asks for page 1 literally, and only a
     * successful usersHandler reply raises it, so after the first page arrives it is 2 and the
     * next scroll to the end requests page 2.
     */
    private int page = 1;
    /**
     * True while a page request is pending, so the same page is not requested twice.
     */
    private boolean pageLoading = false;
    MyApplication app;

    /**
     * With no current user no request is sent, so the rank stays unset and the list stays empty.
     */
    private void initData() {
        avatarCache = new DataBaseUtil(MyApplication.getAppContext());
        app=(MyApplication)getApplication();
        currentUser=app.getCurrentUser();
        if (currentUser != null) {
            String userId = currentUser.getmUserId();
            // The rank request is separate from the paging state and can finish before or after
            // the users request.
            ServerApi.getUserRank(MyApplication.getAppContext(), userId, rankHandler);
            // Set before the first users request so the scroll listener cannot send a second
            // request until usersHandler clears the flag.
            pageLoading = true;
            ServerApi.getUsersByScore(MyApplication.getAppContext(), userId, 1, usersHandler);
        }
    }
    private void initView(){
        topbarLayout.setBackgroundResource(R.color.transparent);
        divideView.setVisibility(View.GONE);
        setTitle(getString(R.string.leaderboard));
        //用户个人信息展示
        if (currentUser != null) {
            // The header shows whatever avatar bitmap the current user object already holds; this
            // screen never fetches the user's own avatar.
            this.mImageUserIcon.setImageBitmap(currentUser.getmAvatarImgData());
            this.mTextUserScore.setText(String.valueOf(currentUser.getmScores()));
            this.mTextUserName.setText(currentUser.getmUserName());
        }
        //新建adapter并且实现滑动
        userAdapter = new UserListAdapter(getLayoutInflater(), users);
        mListView.setAdapter(userAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override // 用于监控 ListView 的滚动状态
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动停止且已到底部时，加载下一页
                if (atListEnd && scrollState == SCROLL_STATE_IDLE && currentUser != null && !pageLoading) {
                    String userId = currentUser.getmUserId();
                    pageLoading = true;
                    // Uses page, which only a successful reply advances; after a failed reply the
                    // same page is requested again.
                    ServerApi.getUsersByScore(MyApplication.getAppContext(), userId, page, usersHandler);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //滑动到底判断
                atListEnd = (firstVisibleItem + visibleItemCount == totalItemCount) ?
                        true : false;
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initData and initView touch them, and initData must run first
        // because it sets currentUser, which initView reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @OnClick({R.id.btn_toolbar_back})
    public void onClick(View v) {
        // Only the back button is routed here, and it closes the screen.
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                 break;
            default:
                break;
        }
    }

    //排名结果展示
    private JsonHttpResponseHandler rankHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                if (status == 0 || -1 == status) {
                    return;
                }
                JSONObject data = response.getJSONObject("data");
                int rank = data.getInt("rank");
                int total = data.getInt("total");
                mTextRank.setText(String.valueOf(rank)+"/");
                mTextRankTotal.setText(String.valueOf(total));
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            super.onFailure(statusCode, headers, throwable, response);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }
    };

    //得到user数组后，给出头像操作
    private JsonHttpResponseHandler usersHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            pageLoading = false;
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                if (status == 0 || -1 == status) {
                    return;
                }
                // Advanced before parsing the users, so a reply that fails to parse part way still
                // counts as loaded.
                page += 1;
                //获取数据更新
                JSONObject data = response.getJSONObject("data");
                JSONArray jsonUsers = data.getJSONArray("users");
                for (int i = 0, len = jsonUsers.length(); i < len; ++i) {
                    JSONObject jsonUser = jsonUsers.getJSONObject(i);
                    User user = new User();
                    // Entries that User.fromJSON rejects are skipped and not added.
                    if (!user.fromJSON(jsonUser))
                        continue;
                    String avatar_uuid = user.getmAvatarUuid();
                    Bitmap avatar = avatarCache.getAvatar(avatar_uuid);
                    // 缓存中没有头像时从服务器获取
                    if (avatar != null) {
                        user.setmAvatarImgData(avatar);
                    } else {
                        String userId = user.getmUserId();
                        ServerApi.getUserThumbAvatar(MyApplication.getAppContext(), userId, avatar_uuid, avatarHandler);
                    }
                    users.add(user);
                    // Runs once per user added, so rows appear one at a time as the page is
                    // parsed.
                    userAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            super.onFailure(statusCode, headers, throwable, response);
            // Clears the pending flag without advancing page, so the next idle scroll at the end
            // retries the same page.
            pageLoading = false;
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }
    };

    private JsonHttpResponseHandler avatarHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                if (status == 0 || -1 == status) {
                    return;
                }
                JSONObject data = response.getJSONObject("data");
                String avatar_uuid = data.getString("avatar_uuid");
                for (User user: users) {
                    if (avatar_uuid.equals(user.getmAvatarUuid())) {
                        String img_data = data.getString("img_data");
                        if (img_data == null) {
                            return;
                        }
                        byte[] bitmapArray = Base64.decode(img_data, Base64.DEFAULT);
                        //将Base64的String数据转Bitmap
                        Bitmap avatar = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                        if (avatar == null) {
                            return;
                        }
                        user.setmAvatarImgData(avatar);
                        userAdapter.notifyDataSetChanged();
                        // Cached after it is shown, so users on later pages with this uuid take
                        // the bitmap from getAvatar and need no request.
                        avatarCache.saveAvatar(avatar_uuid, avatar);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            super.onFailure(statusCode, headers, throwable, response);
            // A failed avatar request only shows a toast; the user's row keeps no avatar.
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }
    };

}
