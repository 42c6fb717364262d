/*
 * Shows a list of notifications, taken either from a cached server response or from a fresh
 * request. onResume reads the "notification_list" cache entry. If it is empty, a Volley request is
 * sent, and a reply with status 1 is cached and passed to loadNotifications. loadNotifications
 * refills the notifications list that the adapter shares and redraws it. Tapping a row passes that
 * item, serialized to JSON, to NotificationDetailActivity. onCreate must build the adapter before
 * loadNotifications runs, because loadNotifications calls notifyDataSetChanged on it.
 */
package com.example.cugxy.vegetationresearch2.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.data.db.CacheUtil;
import app.data.db.HttpClientUtil;
import app.data.db.StringUtils;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;

    private ListView listView;

    /**
     * The adapter gets this same list object, so loadNotifications changes it in place and never
     * replaces it, or the adapter would keep showing the old rows.
     */
    private List<NotificationItem> notifications = new ArrayList<>();
    private NotificationAdapter adapter = null;

    /**
     * On a status 1 reply the whole response is cached and shown. Any other status shows the
     * server's msg. JSON parse errors and JSON error replies show the generic network error toast,
     * while plain-text failures are only logged.
     */
    private JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("NotificationActivity", "onFailure: " + responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }

        @Override
        public void onStart() {
            super.onStart();
            Log.d("NotificationActivity", "onStart: ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.d("NotificationActivity", response.toString());

            try {
                // A missing "status" key throws JSONException, which the catch below turns into
                // the network error toast.
                int status = response.getInt("status");
                if (status == 1) { //请求成功
                    //保存至cache
                    CacheUtil.saveOrUpdate("notification_list", response.toString());
                    loadNotifications(response);
                } else {
                    String msg = response.getString("msg");
                    ToastUtil.showShortToast(MyApplication.getAppContext(), msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            }
        }
    };

    /**
     * Expects the shape {"data":{"list":[...]}}. Each array element is turned back into a string
     * and mapped by Gson to a NotificationItem, so a list of 3 objects gives 3 rows. A missing
     * "data" or "list" throws before the clear, which leaves the current rows as they were.
     */
    private void loadNotifications(JSONObject response) throws JSONException {
        Gson gson = new Gson();
        JSONObject data = response.getJSONObject("data");
        JSONArray list = data.getJSONArray("list");
        // The list is cleared first so that a reload replaces the rows instead of adding to them.
        notifications.clear();
        for (int i = 0; i < list.length(); i++) {
            NotificationItem item = gson.fromJson(list.get(i).toString(), NotificationItem.class);
            notifications.add(item);
        }
        // This relies on onCreate having created the adapter; onResume always follows onCreate, so
        // that holds on the resume path.
        adapter.notifyDataSetChanged();
    }

    private void requestNotifications() {
        // This constructor form of StringRequest sends a GET request. The listener repeats
        // mHandler's status handling for a plain string body.
        StringRequest request = new StringRequest(HttpClientUtil.route(HttpClientUtil.baseUrl + "/notification"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("NotificationActivity", "onResponse: " + response);
                // Here a malformed body is only printed, with no toast shown.
                try {
                    JSONObject responseJson = new JSONObject(response);
                    int status = responseJson.getInt("status");
                    if (status == 1) { //请求成功
                        //保存至cache
                        CacheUtil.saveOrUpdate("notification_list", responseJson.toString());
                        loadNotifications(responseJson);
                    } else {
                        String msg = responseJson.getString("msg");
                        ToastUtil.showShortToast(MyApplication.getAppContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP failures show the Volley error's text to the user.
                ToastUtil.showShortToast(MyApplication.getInstance().getApplicationContext(), volleyError.toString());
            }
        });
        // Volley delivers both listeners on the main thread, so loadNotifications can update the
        // adapter directly.
        MyApplication.getRequestQueue().add(request);
    }

    @OnClick({R.id.btn_toolbar_back})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        setTitle(getString(R.string.zhongyaoxiaoxi));

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new NotificationAdapter(this, notifications);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes directly into the notifications list that backs the
                // adapter.
                NotificationItem item = notifications.get(position);
                Intent intent = new Intent(NotificationActivity.this, NotificationDetailActivity.class);
                Gson gson = new Gson();
                // The item goes across as a JSON string under "notification", and
                // NotificationDetailActivity parses it back with Gson.
                intent.putExtra("notification", gson.toJson(item));
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            //从cache中取数据
            String dataStr = CacheUtil.getFreshValue("notification_list");
            if(StringUtils.isEmpty(dataStr)) {
                Log.d("NotificationActivity", "onResume: 1111");
                requestNotifications();
            } else {    //使用缓存的数据
                JSONObject json = new JSONObject(dataStr);
                loadNotifications(json);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
