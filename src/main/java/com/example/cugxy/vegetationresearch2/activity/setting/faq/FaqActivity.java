/*
 * Lists FAQ entries fetched from the server and routes to the detail, manual and feedback screens.
 * onCreate sets up the list with an adapter over the faqs list, then asks ServerApi for the
 * entries. The response handler parses each array element with Gson, appends it to faqs and
 * notifies the adapter. Tapping a row serializes that Faq to JSON and passes it to
 * FaqDetailActivity under the "faq" extra. Button clicks arrive through onViewClicked, where the
 * feedback button first checks the stored login type.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.faq;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.data.db.PrefsStore;
import app.data.db.ToastUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.setting.FeedBackActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.Faq;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FAQ
 */
public class FaqActivity extends BaseActivity {
    private ListView listView;
    /**
     * Backing list handed to the adapter and appended to by the response handler. It starts empty
     * and fills only when a successful response arrives.
     */
    private List<Faq> faqs = new ArrayList<>();
    private FaqAdapter adapter = null;
    private PrefsStore prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(this);
        setTitle(getString(R.string.help_and_feedback));
        prefs = new PrefsStore(MyApplication.getAppContext());
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new FaqAdapter(this, faqs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Faq faq = faqs.get(position);

                Intent intent = new Intent(FaqActivity.this, FaqDetailActivity.class);
                Gson gson = new Gson();
                // The whole entry travels as a JSON string. FaqDetailActivity reads the same "faq"
                // key and parses it back into a Faq, so both sides must agree on that key.
                String jsonStr = gson.toJson(faq);
                intent.putExtra("faq", jsonStr);
                startActivity(intent);
            }
        });

        // 获取FAQ信息
        ServerApi.getFaq(FaqActivity.this, responseHandler);

    }

    /**
     * Created by the field initializer, so it already exists when onCreate passes it to
     * ServerApi.getFaq.
     */
    private JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Log.d("FaqActivity", response.toString());
            try {
                int status = response.getInt("status");
                // A status of 1 means the data array holds the entries; any other status shows the
                // server's msg text instead. Example: a response with status 1 and a data array of
                // two objects adds two Faq objects to the list.
                if (status == 1) {
                    JSONArray dataArray = response.getJSONArray("data");
                    // Entries are appended rather than replacing earlier ones, so each successful
                    // response adds its items after those already in the list.
                    for (int i = 0; i < dataArray.length(); i++) {
                        Faq faq = new Gson().fromJson(dataArray.get(i).toString(), Faq.class);
                        faqs.add(faq);
                    }
                    adapter.notifyDataSetChanged();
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


    @OnClick({R.id.btn_toolbar_back, R.id.faq_button_all, R.id.faq_button_manual, R.id.faq_button_yijianfankui})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;

            case R.id.faq_button_manual:
                intent = new Intent(FaqActivity.this, DocumentActivity.class);
                startActivity(intent);
                break;
            case R.id.faq_button_yijianfankui:
                // Feedback opens only when the stored LOGIN_TYPE differs from LT_NoLogin;
                // otherwise loginTips is called.
                String typeStr = prefs.get("LOGIN_TYPE");
                if (typeStr.equals(LoginType.LT_NoLogin.toString())) {
                    loginTips();
                } else {
                    intent = new Intent(FaqActivity.this, FeedBackActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
