/*
 * Drives the sign-in screens end to end against the test server, as a user would. Each test starts
 * from the login screen the launcher opens, types into fields, clicks and follows each started
 * screen. It then checks toasts, the current user, the saved login preferences and the server's
 * records. The static helpers are shared with other tests; enterCode reads the SMS code the server
 * recorded for a phone, so toCaptcha must have requested one first.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.setting.ForgetPassActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.NewPassword;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.data.db.PrefsStore;

/** Log in by password, as guest or by SMS code, sign up, reset a forgotten password. */
public class AccountsTest extends AppTest {
    /**
     * Bumped on each newPhone call so that numbers made within the same microsecond still differ.
     */
    private static int phones;

    /** The login screen, as the launcher opens it when no one is saved. */
    static LoginActivity loginScreen() {
        // Marks the guide as seen, so the launcher skips it and, with no saved user, opens the
        // login screen.
        app().getSharedPreferences("SHARE_APP_TAG", Context.MODE_PRIVATE).edit().putBoolean("FIRSTStart", false).commit();
        return (LoginActivity) launch();
    }

    public static String newPhone() {
        // Eight digits come from the microsecond clock plus the counter and are zero-padded after
        // 139. For example, 123456789012 plus 1 gives 56789013 and the number 13956789013.
        return String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
    }

    public static void toast(String text) {
        // The reply and its toast arrive on the main looper, so this polls it instead of reading
        // the toast once.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the phone number on a number screen and goes on to the code screen. */
    public static Activity toCaptcha(Activity input, String phone) {
        type(input, R.id.text_input_phone_number, phone);
        click(input, R.id.btn_next);
        return follow(input);
    }

    /** Types the code the stand-in sent (or, if wrong, a different one) into the six boxes and confirms. */
    public static void enterCode(Activity captcha, String phone, boolean wrong) {
        // The server records the code only once the request has reached it.
        waitUntil(() -> server.smsCode(phone) != null);
        String code = server.smsCode(phone);
        // Raises the first digit by one, wrapping 9 to 0, so 904512 becomes 004512: always a
        // different code of the same length.
        if (wrong) code = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
        int[] boxes = {R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5, R.id.code_6};
        for (int i = 0; i < 6; i++) type(captcha, boxes[i], code.substring(i, i + 1));
        click(captcha, R.id.btn_sure);
    }

    static void logIn(LoginActivity login, String id, String password) {
        type(login, R.id.text_input_account, id);
        type(login, R.id.text_input_password, password);
        click(login, R.id.btn_login);
    }

    @Test
    public void passwordLoginSavesTheUserAndOpensTheMap() {
        String id = newAccount("pw1");
        LoginActivity login = loginScreen();
        logIn(login, id, "");
        // An empty password gets its toast straight away, with no reply to wait for.
        assertEquals(login.getString(R.string.login_msg_empty), ShadowToast.getTextOfLatestToast());
        logIn(login, id, "wrong");
        toast("用户名或密码错误");
        // A refused login opens no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        logIn(login, id, "pw1");
        assertTrue(follow(login) instanceof MainActivity2);
        assertEquals(id, MyApplication.getInstance().getCurrentUser().getmUserId());
        assertEquals("LT_User", new PrefsStore(app()).get("LOGIN_TYPE"));
        // A blank User filled by read() checks that the login was stored, password included.
        User saved = new User();
        assertTrue(saved.read());
        assertEquals(id, saved.getmUserId());
        assertEquals("pw1", saved.getmPassword());
    }

    @Test
    public void guestOpensTheMapAsNologin() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_guest);
        assertTrue(follow(login) instanceof MainActivity2);
        assertEquals("nologin", MyApplication.getInstance().getCurrentUser().getmUserId());
        assertEquals("LT_NoLogin", new PrefsStore(app()).get("LOGIN_TYPE"));
    }

    @Test
    public void smsCodeLogsInWithTheBoundPhone() {
        // a number of the 199 range is a mobile number too
        String id = newAccount("pw"), phone = "199" + newPhone().substring(3);
        server.user(id).bindings.put("Phone", phone);
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_phone);
        Activity usePhone = follow(login);
        Activity captcha = toCaptcha(usePhone, phone);
        // A wrong code keeps the code screen open, and the right code is then typed on the same
        // screen.
        enterCode(captcha, phone, true);
        toast(captcha.getString(R.string.code_error));
        enterCode(captcha, phone, false);
        assertTrue(follow(captcha) instanceof MainActivity2);
        assertEquals(id, MyApplication.getInstance().getCurrentUser().getmUserId());
        PrefsStore prefs = new PrefsStore(app());
        // A phone login is saved as type Phone with the number as its open id, which
        // LauncherTest's saved phone login relies on.
        assertEquals("Phone", prefs.get("LOGIN_TYPE"));
        assertEquals(phone, prefs.get("LOGIN_OPEN_ID"));
    }

    @Test
    public void unknownPhoneSignsUpAndBindsThePhone() {
        // The phone is new to the server, so the code screen leads to sign-up; taken is an
        // existing name used for the duplicate check.
        String taken = newAccount("x"), phone = newPhone(), id = "new" + phone;
        LoginActivity login = loginScreen();
        click(login, R.id.tv_login_phone);
        Activity usePhone = follow(login);
        Activity captcha = toCaptcha(usePhone, phone);
        enterCode(captcha, phone, false);
        Activity signup = follow(captcha);
        assertTrue(signup instanceof SignupActivity);
        type(signup, R.id.text_input_account, taken);
        type(signup, R.id.text_input_password, "pw2");
        type(signup, R.id.text_input_password_sure, "pw2");
        click(signup, R.id.signup_btn);
        toast("注册失败，用户名重复，请修改后重试");
        // The refused sign-up leaves the existing account's password as it was.
        assertEquals("x", server.user(taken).password);
        // Only the name is retyped; both password fields keep pw2.
        type(signup, R.id.text_input_account, id);
        click(signup, R.id.signup_btn);
        assertTrue(follow(signup) instanceof MainActivity2);
        assertEquals("pw2", server.user(id).password);
        assertEquals(phone, server.user(id).bindings.get("Phone"));
        assertEquals(id, MyApplication.getInstance().getCurrentUser().getmUserId());
        assertEquals("LT_User", new PrefsStore(app()).get("LOGIN_TYPE"));
    }

    @Test
    public void forgottenPasswordIsResetByPhone() {
        String id = newAccount("old"), phone = newPhone();
        server.user(id).bindings.put("Phone", phone);
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget_pass);
        Activity forget = follow(login);
        Activity captcha = toCaptcha(forget, phone);
        enterCode(captcha, phone, false);
        // The generic follow casts to the variable's type, so a different screen here fails with a
        // ClassCastException.
        NewPassword reset = follow(captcha);
        type(reset, R.id.text_input_password, "new1");
        type(reset, R.id.text_input_password_again, "new1");
        click(reset, R.id.btn_ok);
        LoginActivity again = follow(reset);
        // The old password is refused after the reset.
        logIn(again, id, "old");
        toast("用户名或密码错误");
        logIn(again, id, "new1");
        assertTrue(follow(again) instanceof MainActivity2);
    }

    @Test
    public void resetMailIsRequestedForAMatchingEmail() {
        String id = newAccount("pw");
        server.user(id).email = "me@example.org";
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget_pass_email);
        ForgetPassActivity forget = follow(login);
        type(forget, R.id.forgetpassword_UserName, id);
        // This field takes the email, which must match the one stored for the account.
        type(forget, R.id.forgetpassword_PassWord, "other@example.org");
        click(forget, R.id.forgetpassword_btn);
        toast(forget.getString(R.string.account_email_error));
        // A mismatch keeps the screen open, while a match finishes it once the server answers.
        assertFalse(forget.isFinishing());
        type(forget, R.id.forgetpassword_PassWord, "me@example.org");
        click(forget, R.id.forgetpassword_btn);
        waitUntil(forget::isFinishing);
        // Each recorded reset is an array holding the account id and the email.
        assertTrue(server.resets().stream().anyMatch(r -> r[0].equals(id) && r[1].equals("me@example.org")));
    }
}
