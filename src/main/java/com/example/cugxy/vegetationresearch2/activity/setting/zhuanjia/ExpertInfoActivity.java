/*
 * Shows the details and review state of one expert application and lets the user cancel it or
 * reopen it for editing. initData parses the "applies" extra into an ExpertApplyInfo, then parses
 * its remarks string as an ExpertInfo to fill the text views. From the state it picks the
 * background, the status text and which action rows are visible. Cancel posts the application id
 * and closes the screen on success; modify passes the parsed ExpertInfo as JSON to
 * ExpertApplyActivity and closes this screen. Both actions read fields set in initData, so
 * initData runs before any click.
 */
package com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.ExpertInfo;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertInfoActivity extends BaseActivity {

    private final String TAG = ExpertInfoActivity.class.getSimpleName();


    /**
     * These values must match ExpertApplyInfo's state codes; any other code matches no case below
     * and leaves the layout's own background, text and rows.
     */
    private final int UNCHECKED = 0;// 未审核
    private final int PASSED = 1; // 通过
    private final int REFUSED = 2;// 未通过
    private final int CANCELED = -1;// 用户已取消


    @BindView(R.id.zhuanjia_bg)
    public RelativeLayout bgRelativeLayout;// 申请的状态是背景变化

    @BindView(R.id.zhuanjia_province)
    public TextView provinceTextView;

    @BindView(R.id.zhuanjia_name)
    public TextView nameTextView;

    @BindView(R.id.zhuanjia_company)
    public TextView companyTextView;

    @BindView(R.id.zhuanjia_email)
    public TextView emailTextView;

    @BindView(R.id.zhuanjia_phone)
    public TextView phoneTextView;

    @BindView(R.id.zhuanjia_fuzeren)
    public TextView expertTextView;


    @BindView(R.id.zhuanjia_cancel)
    Button expertCancel;// 取消申请按钮

    @BindView(R.id.zhuanjia_status)
    TextView applyStatus;

    @BindView(R.id.rl_apply_cancel)
    RelativeLayout rlApplyCancel;

    @BindView(R.id.rl_apply_edit)
    RelativeLayout rlApplyEdit;

    @BindView(R.id.zhuanjia_modify)
    Button btnModify;


    /**
     * Both are set once in initData; expertCancel needs the apply id, and the modify branch
     * serializes expertInfo again.
     */
    private ExpertApplyInfo expertApplyInfo;
    private ExpertInfo expertInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_zhuanjiainfo);

        // Binding must precede initData, because initData writes to the bound views.
        ButterKnife.bind(this);

        setTitle(getString(R.string.apply_export));

        initData();

    }



    /**
     * 初始化申请账号数据
     */
    private void initData() {
        // 获取json进行解析:
        String applies_json = getIntent().getStringExtra("applies");
        // The extra holds an ExpertApplyInfo JSON object whose remarks field is itself a JSON
        // string.
        expertApplyInfo = new Gson().fromJson(applies_json,ExpertApplyInfo.class);

        // 进一步解析
        ExpertInfo expert = new Gson().fromJson(expertApplyInfo.getRemarks(), ExpertInfo.class);
        provinceTextView.setText(expert.getProvince());
        nameTextView.setText(expert.getActual_name());
        companyTextView.setText(expert.getEmployer());
        emailTextView.setText(expert.getEmail());
        phoneTextView.setText(expert.getPhone());
        expertTextView.setText(expert.getFuzeren());

        this.expertInfo = expert;


        // 根据申请的状态处理界面的状态
        switch (expertApplyInfo.getState()){
            // State 0 changes only the background and status text; row visibility and the button
            // label stay as the layout sets them.
            case UNCHECKED:// 未审核
                bgRelativeLayout.setBackgroundResource(R.mipmap.zhuanjia_shenhezhong);
                applyStatus.setText(R.string.unaudited);
                break;
            case PASSED:// 审核通过
                bgRelativeLayout.setBackgroundResource(R.mipmap.zhuanjia_tongguo);
                applyStatus.setText(R.string.passed);
                rlApplyCancel.setVisibility(View.INVISIBLE);
                rlApplyEdit.setVisibility(View.INVISIBLE);
                break;
            case REFUSED:// 审核未通过
                bgRelativeLayout.setBackgroundResource(R.mipmap.zhuanjia_not);
                applyStatus.setText(R.string.rejected);
                btnModify.setText(R.string.reapply);
                rlApplyCancel.setVisibility(View.GONE);
                rlApplyEdit.setVisibility(View.VISIBLE);
                break;
            case CANCELED: // 已经取消
                bgRelativeLayout.setBackgroundResource(R.mipmap.zhuanjia_not);
                applyStatus.setText(R.string.canceled);
                btnModify.setText(R.string.reapply);
                rlApplyCancel.setVisibility(View.GONE);
                rlApplyEdit.setVisibility(View.VISIBLE);
                break;
        }


    }

    @OnClick({R.id.btn_toolbar_back,R.id.zhuanjia_cancel,R.id.zhuanjia_modify})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.zhuanjia_cancel:
                expertCancel();
                break;
            case R.id.zhuanjia_modify:
                //进行专家申请更改
                Intent intent = new Intent(ExpertInfoActivity.this, ExpertApplyActivity.class);
                // expertInfo is the remarks data parsed in initData, so the form opens prefilled
                // with the submitted values; this key must equal the one
                // ExpertApplyActivity.initData reads.
                String expertInfoJson = new Gson().toJson(expertInfo);
                intent.putExtra("ExpertInfo_json", expertInfoJson);
                startActivity(intent);
                // Finishing removes this details screen, so going back from the form does not
                // return to it.
                finish();
                break;

        }
    }


    /**
     * 取消申请
     */
    private void expertCancel() {
        // Without a current user, an empty user id is sent.
        String userId = "";
        MyApplication application  = (MyApplication) this.getApplication();
        if (application.getCurrentUser()!=null){
            userId = application.getCurrentUser().getmUserId();
        }

        // The apply id is sent as a decimal string (for example 42 becomes "42"); the call is
        // asynchronous, and expertCancel returns before any reply.
        ServerApi.cancelExpertApplication(userId,Integer.toString(expertApplyInfo.getApply_id()),new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.common_net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, response.toString() );
                try {
                    // Only status 1 counts as cancelled; otherwise the server's "msg" is shown and
                    // the screen stays. A missing key makes getInt or getString throw, which lands
                    // in the catch and shows the network error toast.
                    int state = response.getInt("status");
                    if (state == 1) {
                        // 取消成功
                        ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.canceled));

                        // Closing on success means the displayed state is never updated in place
                        // on this screen.
                        ExpertInfoActivity.this.finish();

                    }else {
                        // 取消失败
                        String msg = response.getString("msg");
                        ToastUtil.showShortToast(MyApplication.getAppContext(),msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
                }

            }
        });


    }


}
