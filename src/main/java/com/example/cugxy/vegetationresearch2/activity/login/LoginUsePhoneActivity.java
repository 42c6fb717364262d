/*
 * Screen where the user types a mobile number before moving to the captcha step. onCreate binds
 * the views and gives the next button a listener that trims the input and checks it with
 * checkPhoneNumber. When the check fails it shows an error toast; otherwise it starts
 * CaptchaActivity with the number under the extra "phoneNumber". The back button closes the
 * screen.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUsePhoneActivity extends BaseActivity {

    @BindView(R.id.text_input_phone_number)
    public TextInputEditText mEditPhone;
    @BindView(R.id.btn_back)
    public ImageButton mButtonBack;
    @BindView(R.id.btn_next)
    public Button mButtonNext;

    /**
     * Last result of checkPhoneNumber: the accepted number, or null after a failed check.
     */
    private String phoneNumber;


    /**
     * Returns the input unchanged when it is exactly 11 digits, starting with 1 followed by 3–9;
     * otherwise returns null. For example, "13812345678" is returned, "12812345678" fails on its
     * second digit, and "1381234567" fails with only 10 digits.
     */
    public static String checkPhoneNumber(String mobileNumber) {
        String regex ="^[1][3-9][0-9]{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobileNumber);
        boolean isValid = m.matches();
        if (isValid) {
            return mobileNumber;
        } else {
           return null;
        }
    }


    /**
     * Only btn_back is handled; any other id falls through the switch and does nothing.
     */
    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_use_phone);
        // Must run before the listener below is attached, since mButtonNext is null until the
        // views are bound.
        ButterKnife.bind(this);

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //验证手机号码，失败的话报错，成功则跳转
                String phoneNum= mEditPhone.getText().toString().trim();
                // The input was trimmed first, so leading or trailing spaces around a valid number
                // do not make the check fail.
                phoneNumber=checkPhoneNumber(phoneNum);
                if(phoneNumber==null)
                    ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.phone_number_error));
                else{
                    //成功跳转
                        Intent intent = new Intent(LoginUsePhoneActivity.this, CaptchaActivity.class);
                        // SignupActivity reads an extra under this same "phoneNumber" key, so
                        // renaming it on one side breaks the hand-off.
                        intent.putExtra("phoneNumber", phoneNumber);
                        startActivity(intent);
                }
            }
        });

    }

}
