/*
 * Collects a phone number for binding or rebinding an account, then hands it to CaptchaActivity.
 * The "change" intent extra picks the mode and the title text, and "old_phone" supplies the
 * current number. Tapping next trims and validates the input and, in change mode, rejects a number
 * equal to the old one. It then starts the captcha screen with the number plus a "change_binding"
 * or "binding" flag and finishes. Back simply finishes.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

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

public class ChangePhoneNoActivity extends BaseActivity {

    private boolean changing = false;
    private String phoneNumber;
    private String oldPhone;

    @BindView(R.id.btn_next)
    public Button mButtonNext;
    @BindView(R.id.btn_back)
    public ImageButton mButtonBack;
    @BindView(R.id.text_input_phone_number)
    public TextInputEditText mEditPhone;
    @BindView(R.id.title)
    public TextView mTextViewTitle;

    @OnClick({R.id.btn_back})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_back:{
                finish();
                break;
            }
        }
    }

    /**
     * Returns the input unchanged when it is exactly 11 digits: a 1, then a digit from 3 to 9,
     * then nine more digits. Otherwise it returns null. For example 13812345678 passes, while
     * 12812345678 and 1381234567 fail. The pattern is compiled again on every call.
     */
    public static String validatePhone(String phone){
        String reg = "^[1][3-9][0-9]{9}$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(phone);
        boolean b = m.matches();
        return b?phone:null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_phone);
        ButterKnife.bind(this);

        changing = getIntent().getBooleanExtra("change", false);
        oldPhone = getIntent().getStringExtra("old_phone");
        mTextViewTitle.setText(changing?"更换手机号":"绑定手机号");

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first lets surrounding spaces pass validation. phoneNumber is null
                // whenever the check fails.
                phoneNumber = validatePhone(mEditPhone.getText().toString().trim());
                if (phoneNumber == null){
                    ToastUtil.showShortToast(MyApplication.getAppContext(), "手机号输入错误！");
                    return ;
                }
                Intent intent = new Intent(ChangePhoneNoActivity.this, CaptchaActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                if (changing){
                    // oldPhone is null when the extra is absent, and then any valid number is
                    // accepted.
                    if (oldPhone != null && oldPhone.equals(phoneNumber)){
                        ToastUtil.showShortToast(MyApplication.getAppContext(), "手机号为当前己绑定号码，请重试！");
                        return ;
                    }
                    intent.putExtra("change_binding", true);
                }else {
                    intent.putExtra("binding", true);
                }
                startActivity(intent);
                // Finishing here means returning from the captcha screen does not come back to
                // this input page.
                finish();
            }
        });

    }
}
