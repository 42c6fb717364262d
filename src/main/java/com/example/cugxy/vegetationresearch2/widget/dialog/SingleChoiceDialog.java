/*
 * Shows a language choice of automatic, Chinese or English as radio buttons, plus a negative
 * button, and forwards each tap to a LanguageSelectListener. onCreate inflates the layout and lets
 * ButterKnife fill the annotated fields and route clicks to onViewClicked, which dispatches on the
 * clicked view's id. The dialog never dismisses itself; the listener decides that.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;

public class SingleChoiceDialog extends Dialog {
    public interface LanguageSelectListener {
        void onAutoSelected();
        void onChineseSelected();
        void onEnglishSelected();
        void onNegative();
    }

    /**
     * Callers set this public field directly; null turns every tap into a no-op.
     */
    public LanguageSelectListener listener;

    @BindView(R.id.rg_language) RadioGroup rgLanguage;
    @BindView(R.id.rb_language_auto) RadioButton rbLanguageAuto;
    @BindView(R.id.rb_language_chn) RadioButton rbLanguageChn;
    @BindView(R.id.rb_language_en) RadioButton rbLanguageEn;

    protected SingleChoiceDialog() {
        super(null);
    }

    public SingleChoiceDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_choice);
        // This must follow setContentView, because binding looks up the ids in the inflated
        // content.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title);
    }

    @OnClick({R.id.rb_language_auto, R.id.rb_language_chn, R.id.rb_language_en, R.id.negative})
    public void onViewClicked(View view) {
        // Ids not in the switch have no effect. Each case calls only its matching callback, even
        // when the tapped button was already checked.
        switch (view.getId()) {
            case R.id.rb_language_auto:
                if (listener != null) {
                    listener.onAutoSelected();
                }
                break;
            case R.id.rb_language_chn:
                if (listener != null) {
                    listener.onChineseSelected();
                }
                break;
            case R.id.rb_language_en:
                if (listener != null) {
                    listener.onEnglishSelected();
                }
                break;

            case R.id.negative:
                if (listener != null) {
                    listener.onNegative();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
