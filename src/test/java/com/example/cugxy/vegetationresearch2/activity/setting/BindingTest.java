/*
 * Drives the account-binding flows through the real screens under Robolectric, checking each step
 * against the server's stored user record. The helpers reach the user screen from a fresh login,
 * then the settings row that opens a given screen. Tests cover changing the password, binding,
 * replacing and unbinding a phone, unbinding the QQ account, and confirming a web login from a
 * scanned QR code. The web-login test feeds scan results and album pictures to the scanner by
 * hand.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import static com.example.cugxy.vegetationresearch2.activity.login.AccountsTest.enterCode;
import static com.example.cugxy.vegetationresearch2.activity.login.AccountsTest.newPhone;
import static com.example.cugxy.vegetationresearch2.activity.login.AccountsTest.toCaptcha;
import static com.example.cugxy.vegetationresearch2.activity.login.AccountsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.util.qrcode.QRCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

/** Change the password, bind phone/QQ/WeChat, confirm a web login by QR code. */
public class BindingTest extends AppTest {

    /**
     * Logs in on the main screen, taps the user button and returns the screen that tap starts; the
     * caller's type parameter decides the cast.
     */
    private static UserActivity userScreen(String id, String password) {
        Activity main = openMain(id, password);
        click(main, R.id.btn_user);
        return follow(main);
    }

    /**
     * Goes from the user screen through settings to the screen opened by the given row. The
     * password is fixed to "pw", so the account must have been created with it.
     */
    private static <T extends Activity> T fromSettings(String id, int row) {
        UserActivity user = userScreen(id, "pw");
        click(user, R.id.layout_setting);
        Activity settings = follow(user);
        click(settings, row);
        return follow(settings);
    }

    /**
     * The binding screen loads the phone, QQ and WeChat statuses separately, and its labels are
     * only final once all three spinners are gone.
     */
    private static void loaded(BindingActivity b) {
        waitUntil(() -> b.progressBarPhone.getVisibility() == View.GONE && b.progressBarQQ.getVisibility() == View.GONE
                && b.progressBarWeixin.getVisibility() == View.GONE);
    }

    @Test
    public void passwordIsChangedFromSettings() {
        String id = newAccount("pw");
        // The wrong old password is tried first so the server's copy can be shown unchanged; the
        // retry only retypes the old field, so "new2" carries over.
        ChangePassActivity change = fromSettings(id, R.id.layout_setting_password);
        type(change, R.id.modify_user_old_password, "bad");
        type(change, R.id.modify_user_new_password, "new2");
        click(change, R.id.modify_user_sure);
        toast("原密码错误");
        assertEquals("pw", server.user(id).password);
        type(change, R.id.modify_user_old_password, "pw");
        click(change, R.id.modify_user_sure);
        toast("修改成功！");
        assertTrue(change.isFinishing());
        assertEquals("new2", server.user(id).password);
    }

    @Test
    public void phoneIsBoundThenUnbound() {
        String id = newAccount("pw"), phone = newPhone();
        BindingActivity binding = fromSettings(id, R.id.layout_setting_binding);
        loaded(binding);
        assertEquals(binding.getString(R.string.unbound), text(binding, R.id.binding_phone_status));
        // Binding goes through the phone screen's change button, then the number input and the
        // captcha screen, which closes once the code is accepted.
        click(binding, R.id.layout_phone);
        Activity phoneScreen = follow(binding);
        click(phoneScreen, R.id.btn_change);
        Activity input = follow(phoneScreen);
        Activity captcha = toCaptcha(input, phone);
        enterCode(captcha, phone, false);
        waitUntil(captcha::isFinishing);
        assertEquals(phone, server.user(id).bindings.get("Phone"));

        // On return the binding screen reloads, and the bound number is shown masked: its first
        // three characters, four asterisks, then everything from index 7 onward.
        back(binding);
        loaded(binding);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(binding, R.id.binding_phone_status));
        click(binding, R.id.layout_phone);
        phoneScreen = follow(binding);
        click(phoneScreen, R.id.btn_unbinding);
        toast("解除绑定成功");
        assertNull(server.user(id).bindings.get("Phone"));
    }

    @Test
    public void boundPhoneIsChangedButNotToItself() {
        String id = newAccount("pw"), old = newPhone(), phone = newPhone();
        // The old number is seeded straight into the server's bindings, so the screen opens
        // already bound.
        server.user(id).bindings.put("Phone", old);
        BindingActivity binding = fromSettings(id, R.id.layout_setting_binding);
        loaded(binding);
        click(binding, R.id.layout_phone);
        Activity phoneScreen = follow(binding);
        click(phoneScreen, R.id.btn_change);
        Activity input = follow(phoneScreen);
        // Entering the number that is already bound is refused with a toast, and the input screen
        // stays open for another try.
        type(input, R.id.text_input_phone_number, old);
        click(input, R.id.btn_next);
        toast("手机号为当前己绑定号码，请重试！");
        assertFalse(input.isFinishing());
        Activity captcha = toCaptcha(input, phone);
        enterCode(captcha, phone, false);
        toast(captcha.getString(R.string.bind_success));
        assertEquals(phone, server.user(id).bindings.get("Phone"));
    }

    @Test
    public void qqIsUnboundAndNeitherAppIsReachable() {
        String id = newAccount("pw");
        // A QQ binding is seeded so the screen starts in the bound state and the tap leads to the
        // unbind dialog.
        server.user(id).bindings.put("QQ", "qq-open-id");
        BindingActivity binding = fromSettings(id, R.id.layout_setting_binding);
        loaded(binding);
        assertEquals(binding.getString(R.string.bound), text(binding, R.id.binding_qq_status));
        // The WeChat row only toasts the uninstall message here, because no WeChat app can be
        // reached in the test environment.
        click(binding, R.id.layout_weixin);
        toast(binding.getString(R.string.uninstall_wechat));
        click(binding, R.id.layout_qq);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
        toast(binding.getString(R.string.unbind_success));
        assertNull(server.user(id).bindings.get("QQ"));
        assertEquals(binding.getString(R.string.unbound), text(binding, R.id.binding_qq_status));
        // Once unbound, the same row tries to authorize a new binding, which fails with the
        // authorize-fail toast.
        click(binding, R.id.layout_qq);
        toast(binding.getString(R.string.authorize_fail));
    }

    /** The scanner's gallery button: the album hands on to the picker, whose answer is the picture. */
    private static void pickPicture(QRCodeActivity qr, Bitmap picture) {
        // The gallery button opens an album screen, which starts a picker of its own; the picker's
        // answer is faked here.
        click(qr, R.id.iv_scan_gallery);
        Activity album = follow(qr);
        // The nanosecond suffix gives each pick its own content URI, so a second picture does not
        // reuse the first one's registration.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(album.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The album gets the picker's answer, then its own result is handed back to the scanner as
        // the reply to the album's intent.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(qr).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    @Test
    public void webLoginIsConfirmedByScanningItsCode() throws Exception {
        String id = newAccount("pw");
        UserActivity user = userScreen(id, "pw");
        click(user, R.id.layout_capture);
        // The scanner is only checked for here, not run; its result is posted by hand with the
        // scanner's result code.
        Intent scan = shadowOf(user).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), scan.getComponent().getClassName());
        // Clearing the started list lets the null check below see only what the invalid result
        // starts, which must be nothing.
        shadowOf(user).clearNextStartedActivities();
        shadowOf(user).receiveResult(scan, QRCodeActivity.RESULT_CODE, new Intent().putExtra("result", "https://example.org/web/abc"));
        toast(user.getString(R.string.invalid_code));
        assertNull(shadowOf(user).getNextStartedActivity());

        // the code is in a picture from the album
        click(user, R.id.layout_capture);
        QRCodeActivity qr = follow(user);
        // A blank picture holds no code, so the scanner stays open and shows the expected toast.
        pickPicture(qr, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        toast("\u7167\u7247\u4e2d\u672a\u8bc6\u522b\u5230\u4e8c\u7ef4\u7801");
        // The code is drawn pixel by pixel from the encoder's matrix, black where a module is set,
        // so the scanner can decode it from the album picture.
        BitMatrix code = new QRCodeWriter().encode("https://example.org/vegetation/login/uuid-42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        pickPicture(qr, picture);
        waitUntil(qr::isFinishing);
        // The scanner's finished result is passed to the user screen as it would be on return; its
        // login URL leads to the confirm screen.
        shadowOf(user).receiveResult(qr.getIntent(), shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        Activity confirm = follow(user);
        click(confirm, R.id.btn_login);
        toast(confirm.getString(R.string.login_success));
        // The server records the last path segment of the scanned URL, "uuid-42", as the confirmed
        // login.
        assertEquals(List.of("uuid-42"), server.confirmedUuids(id));
    }
}
