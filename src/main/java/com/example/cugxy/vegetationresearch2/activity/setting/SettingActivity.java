/*
 * Shows the settings screen: on create it reads the saved preferences into the views, and it
 * writes each change back as soon as it happens. Language, switch and login-type values live in
 * spUtil, which comes from BaseActivity, and the map scale level lives in CacheUtil. Changing the
 * language or logging out finishes every open activity through ActivityStack and starts a fresh
 * screen. ButterKnife.bind must run before initView, because initView reads the bound views.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.data.db.CacheUtil;
import app.data.db.LocaleUtil;
import app.data.db.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.LoginActivity;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.update.UpdateActivity;
import com.example.cugxy.vegetationresearch2.base.ActivityStack;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.widget.dialog.SingleChoiceDialog;
import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * 设置：账号、语言、记录与地图选项、关于，以及退出登录。
 */
public class SettingActivity extends BaseActivity {
    /** AMap zoom levels offered for the map's default scale; the seek bar's progress 0 is MIN_SCALE_LEVEL. */
    private static final int MIN_SCALE_LEVEL = 3;
    /**
     * With MIN_SCALE_LEVEL 3, the seek bar's maximum progress is 20 - 3 = 17.
     */
    private static final int MAX_SCALE_LEVEL = 20;

    @BindView(R.id.tv_setting_language)
    public TextView mTextLanguage;
    @BindView(R.id.switch_custom_groups)
    public SwitchCompat mSwitchCustomGroups;
    @BindView(R.id.switch_save_photo)
    public SwitchCompat mSwitchSavePhoto;
    @BindView(R.id.switch_superimpose_poi)
    public SwitchCompat mSwitchSuperimposePoi;
    @BindView(R.id.seekbar_scale_level)
    public SeekBar mSeekBarScaleLevel;
    @BindView(R.id.tv_scale_level)
    public TextView mTextScaleLevel;
    @BindView(R.id.btn_logout)
    public Button mBtnLogout;

    /**
     * Only an exact match with the string form of LoginType.LT_NoLogin counts as a guest; any
     * other saved login type counts as a real account.
     */
    private boolean isGuest() {
        return spUtil.get("LOGIN_TYPE").equals(LoginType.LT_NoLogin.toString());
    }

    private void initView() {
        setTitle(getString(R.string.screens_setting));
        String language = spUtil.get("language");
        // Only "en" or "English" shows English; any other saved value, including "zh", shows 中文.
        mTextLanguage.setText(language.equals("en") || language.equals("English") ? "English" : "中文");
        // A switch is checked only for a stored "1", which is what the switch cases in onClick
        // write; any other stored value leaves it unchecked.
        mSwitchCustomGroups.setChecked(spUtil.get("custom_groups").equals("1"));
        mSwitchSavePhoto.setChecked(spUtil.get("save_photo").equals("1"));
        mSwitchSuperimposePoi.setChecked(spUtil.get("superimpose_poi").equals("1"));

        // MapBaseView moves to this level, or to 17 when nothing numeric is saved.
        String level = CacheUtil.getValue("map_default_scale_level");
        // A saved "15" shows 15 and sets progress 12; an empty or non-numeric value falls back to
        // 17, which is progress 14.
        int scaleLevel = StringUtils.isNumeric(level) ? Integer.parseInt(level) : 17;
        mTextScaleLevel.setText(String.valueOf(scaleLevel));
        mSeekBarScaleLevel.setMax(MAX_SCALE_LEVEL - MIN_SCALE_LEVEL);
        // The progress is set before the listener is attached, so opening the screen does not
        // write the level back to the cache.
        mSeekBarScaleLevel.setProgress(scaleLevel - MIN_SCALE_LEVEL);
        mSeekBarScaleLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps back to a level by adding 3, so progress 14 saves "17". The value
                // is saved on every change during a drag, not only when the drag stops.
                String value = String.valueOf(progress + MIN_SCALE_LEVEL);
                mTextScaleLevel.setText(value);
                CacheUtil.saveOrUpdate("map_default_scale_level", value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A guest sees "login" on this button, and pressing it still goes through logout(), which
        // skips the server call for a guest.
        mBtnLogout.setText(isGuest() ? getString(R.string.login) : getString(R.string.screens_logout));
    }

    /**
     * Saves the language and reopens the main screen, since every open screen set its language when
     * it was created. "Auto" saves the device's language.
     */
    private void changeLanguage(SingleChoiceDialog dialog, String language) {
        // The dialog is dismissed first, while this activity is still alive; finishAll below
        // finishes this activity too.
        dialog.dismiss();
        spUtil.put("language", language);
        LocaleUtil.setLanguage(this, LocaleUtil.getLocaleThreadLocal(), language);
        ActivityStack.getInstance().finishAll();
        // The new main screen is started from this context after the stack is cleared, so it is
        // the only screen left.
        startActivity(new Intent(this, MainActivity2.class));
    }

    private void showLanguageDialog() {
        final SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.listener = new SingleChoiceDialog.LanguageSelectListener() {
            @Override
            public void onAutoSelected() {
                // Auto maps any device language other than "en" to "zh"; for example, a French
                // device saves "zh".
                String system = Resources.getSystem().getConfiguration().locale.getLanguage();
                changeLanguage(dialog, system.equals("en") ? "en" : "zh");
            }

            @Override
            public void onChineseSelected() {
                changeLanguage(dialog, "zh");
            }

            @Override
            public void onEnglishSelected() {
                changeLanguage(dialog, "en");
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    /**
     * Ends the session on the server (a guest has none), then leaves the guest state behind, which
     * the launcher also answers with the login screen.
     */
    private void logout() {
        if (!isGuest()) {
            // The reply is ignored, because the handler is empty. The application context keeps
            // the request independent of this activity, which is finished two lines below.
            ServerApi.logout(MyApplication.getAppContext(), new JsonHttpResponseHandler());
        }
        LoginActivity.useNoLoginUser((MyApplication) getApplication());
        // The login screen is started before finishAll, so the app is not left with no screen;
        // finishAll also closes this activity.
        startActivity(new Intent(this, LoginActivity.class));
        ActivityStack.getInstance().finishAll();
    }

    @OnClick({R.id.btn_toolbar_back, R.id.layout_setting_binding, R.id.layout_setting_password, R.id.layout_setting_profile,
            R.id.layout_setting_language, R.id.switch_custom_groups, R.id.switch_save_photo, R.id.switch_superimpose_poi,
            R.id.layout_setting_privacy, R.id.layout_setting_about, R.id.layout_setting_update, R.id.btn_logout})
    public void onClick(View v) {
        // Only cases that open another screen set this intent; the others act in place and leave
        // it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.layout_setting_binding:
            case R.id.layout_setting_password:
            case R.id.layout_setting_profile:
                // These need a real account.
                if (isGuest()) {
                    // A guest gets only the login tip, and no screen is opened.
                    loginTips();
                } else if (v.getId() == R.id.layout_setting_binding) {
                    intent = new Intent(this, BindingActivity.class);
                } else if (v.getId() == R.id.layout_setting_password) {
                    intent = new Intent(this, ChangePassActivity.class);
                } else {
                    intent = new Intent(this, UserInfoActivity.class);
                }
                break;
            case R.id.layout_setting_language:
                showLanguageDialog();
                break;
            case R.id.switch_custom_groups:
                // By the time the click is delivered, the switch has already toggled, so isChecked
                // is the new state.
                spUtil.put("custom_groups", mSwitchCustomGroups.isChecked() ? "1" : "0");
                break;
            case R.id.switch_save_photo:
                spUtil.put("save_photo", mSwitchSavePhoto.isChecked() ? "1" : "0");
                break;
            case R.id.switch_superimpose_poi:
                spUtil.put("superimpose_poi", mSwitchSuperimposePoi.isChecked() ? "1" : "0");
                break;
            case R.id.layout_setting_privacy:
                intent = new Intent(this, PrivacyPolicyActivity.class);
                break;
            case R.id.layout_setting_about:
                intent = new Intent(this, AboutActivity.class);
                break;
            case R.id.layout_setting_update:
                intent = new Intent(this, UpdateActivity.class);
                break;
            case R.id.btn_logout:
                logout();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }
}
