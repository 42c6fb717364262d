/*
 * Collects free-text feedback and a contact string and submits them for the current user. The
 * submit button calls submitFeedback, which shows the loading view, packs both texts into a JSON
 * string and posts it through ServerApi. The handler disables the submit button when the request
 * starts. It re-enables the button and hides the loader when a success or failure response comes
 * back. Status 1 closes the screen; anything else shows a failure toast.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;

    @BindView(R.id.button_feedback)
    public Button mBtnFeedBack;

    @BindView(R.id.editText_result)
    public EditText mTextResult;

    @BindView(R.id.text_contact)
    public EditText mTextContact;

    /**
     * Package-private rather than public; the generated binder in the same package can still
     * assign it.
     */
    @BindView(R.id.arc_loading)
    ARCLoadingView arcLoading;

    private void submitFeedback(){
        User user = ((MyApplication)getApplication()).getCurrentUser();
        // Without a logged-in user, nothing is sent and the loader never appears.
        if(user == null){
            ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.feedback_fail));
            return;
        }
        arcLoading.setVisibility(View.VISIBLE);
        arcLoading.a();

        String userId = user.getmUserId();
        String result = mTextResult.getText().toString();
        String contact = mTextContact.getText().toString();
        String images = "";

        // Both texts travel as one JSON-encoded string. For example, contact "qq" and result
        // "crash" become an object with a "contact" member and a "result" member. Empty inputs are
        // sent as empty strings.
        Map<String,String> map = new ArrayMap<>();
        map.put("contact",contact);
        map.put("result",result);

        JSONObject jsonObject = new JSONObject(map);
        String text = jsonObject.toString();

        ServerApi.submitFeedback(MyApplication.getAppContext(),
                userId,text,images,
                new JsonHttpResponseHandler(){
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        arcLoading.setVisibility(View.GONE);
                        ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.common_net_err));
                        mBtnFeedBack.setEnabled(true);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mBtnFeedBack.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // The button and loader are restored before parsing, so a malformed body
                        // still leaves the screen usable.
                        mBtnFeedBack.setEnabled(true);
                        arcLoading.setVisibility(View.GONE);
                        try{
                            int responseCode = response.getInt("status");
                            String responseMsg = response.getString("msg");
                            if(responseCode == 1){//反馈成功
                                ToastUtil.showShortToast(MyApplication.getAppContext(),FeedBackActivity.this.getString(R.string.feedback_success));
                                finish();
                            }
                            else{
                                ToastUtil.showShortToast(MyApplication.getAppContext(),FeedBackActivity.this.getString(R.string.feedback_fail));
                            }

                        }catch (JSONException e){
                            // A missing status or msg is only logged; no toast is shown and the
                            // screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The loader starts hidden and appears only once a submission begins.
     */
    private void initView(){
        arcLoading.setVisibility(View.GONE);
        setTitle(getString(R.string.feedback));
    }

    @OnClick({R.id.btn_toolbar_back, R.id.button_feedback})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.button_feedback:
                submitFeedback();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must come before initView, which touches arcLoading.
        ButterKnife.bind(this);
        initView();
    }
}
