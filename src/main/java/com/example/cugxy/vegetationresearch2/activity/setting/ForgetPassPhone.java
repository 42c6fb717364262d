/*
 * First step of password recovery by phone. The user enters a number, and
 * LoginUsePhoneActivity.checkPhoneNumber validates it. A valid result goes to CaptchaActivity with
 * a forgotten-password flag. The back button just closes the screen.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.CaptchaActivity;
import com.example.cugxy.vegetationresearch2.activity.login.LoginBaseActivity;
import com.example.cugxy.vegetationresearch2.activity.login.LoginUsePhoneActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.google.android.material.textfield.TextInputEditText;

public class ForgetPassPhone extends LoginBaseActivity {

    @BindView(R.id.text_input_phone_number)
    public TextInputEditText mEditPhone;

    @BindView(R.id.btn_next)
    public Button mButtonNext;

    /**
     * Holds the last value returned by checkPhoneNumber; null means the entered number was
     * rejected.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_phone);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_back,R.id.btn_next})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                phoneNumber = LoginUsePhoneActivity.checkPhoneNumber(mEditPhone.getText().toString().trim());
                // A rejected number only shows a toast; the user stays here to correct it.
                if(phoneNumber == null){
                    ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.phone_number_error));
                    return;
                }
                // Passes the checked number and a true "forget_password" flag. This screen is not
                // finished, so going back returns here.
                Intent intent = new Intent(this,CaptchaActivity.class);
                intent.putExtra("phoneNumber",phoneNumber);
                intent.putExtra("forget_password",true);
                startActivity(intent);
                break;
            default:break;
        }
    }
}
