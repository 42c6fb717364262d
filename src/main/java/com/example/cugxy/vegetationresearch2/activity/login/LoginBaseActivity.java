package com.example.cugxy.vegetationresearch2.activity.login;

import android.content.Intent;
import android.view.View;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.ActivityStack;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;

/**
 * Base of the account screens: a back button and the jump to the main screen after a login.
 */
public class LoginBaseActivity extends BaseActivity {

    /**
     * Subclasses override this for their own buttons and call super for the back button.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Closes every open screen, this one included, and opens the main screen on its own.
     */
    protected void goToMain() {
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(this, MainActivity2.class);
        startActivity(intent);
    }
}
