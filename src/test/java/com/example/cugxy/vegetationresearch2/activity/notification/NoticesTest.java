/*
 * Covers the notice list with its cache, the notice page opened at start, the FAQ and manual, and
 * sending feedback, all against the shared test server. noticeRequests counts the server's notice
 * requests, so a test can tell a cached list from a fresh fetch.
 */
package com.example.cugxy.vegetationresearch2.activity.notification;

import static com.example.cugxy.vegetationresearch2.activity.setting.ProfileTest.next;
import static com.example.cugxy.vegetationresearch2.activity.setting.ProfileTest.open;
import static com.example.cugxy.vegetationresearch2.activity.setting.ProfileTest.user;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.setting.FeedBackActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.InformActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.UserActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.faq.FaqActivity;
import com.example.cugxy.vegetationresearch2.logic.entity.CacheEntity;

import org.junit.Test;

import app.base.core.lib.data.db.DatabaseManager;
import app.data.db.CacheUtil;

/** Notices, help and feedback. */
public class NoticesTest extends AppTest {

    /**
     * Counts only request lines that equal GET /notification exactly.
     */
    static int noticeRequests() {
        return (int) server.requests().stream().filter("GET /notification"::equals).count();
    }

    /**
     * Clicks the list row using the adapter's own view for that position, then returns the
     * activity the click opened.
     */
    static <T extends Activity> T tapRow(Activity a, int row) {
        ListView list = a.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return next(a);
    }

    /**
     * Loads the notices and opens one, then shows a reopen within the cache window makes no
     * request and an entry stored eleven minutes ago is fetched once more.
     */
    @Test
    public void noticesListDetailAndTenMinuteCache() {
        server.addNotice("野外安全", "雨季注意防滑。", "管理员");
        UserActivity u = user(newAccount("pw"));
        NotificationActivity list = open(u, R.id.layout_notification);
        ListView view = list.findViewById(R.id.list_view);
        waitUntil(() -> view.getAdapter().getCount() > 0);
        NotificationDetailActivity detail = tapRow(list, 0);
        assertEquals("野外安全", text(detail, R.id.notification_detail_title));
        assertEquals("雨季注意防滑。", text(detail, R.id.notification_detail_content));

        int before = noticeRequests();
        NotificationActivity cached = open(u, R.id.layout_notification);
        assertEquals(view.getAdapter().getCount(), ((ListView) cached.findViewById(R.id.list_view)).getAdapter().getCount());
        // The second open shows as many rows as the first without a new request, so the list came
        // from the cache.
        assertEquals(before, noticeRequests());
        // a list cached 11 minutes ago is fetched again
        String json = CacheUtil.getValue("notification_list");
        DatabaseManager.getInstance().getDaoSession().insertOrReplace(
                new CacheEntity("notification_list", json, System.currentTimeMillis() - 11 * 60_000));
        open(u, R.id.layout_notification);
        waitUntil(() -> noticeRequests() == before + 1);
    }

    @Test
    public void noticeUrlOpensInformAtStart() {
        // With a notice URL set on the server, the first activity started after login is
        // InformActivity loading that URL.
        server.noticeUrl = server.url() + "/notice.html";
        try {
            InformActivity inform = next(openMain(newAccount("pw"), "pw"));
            assertEquals(server.noticeUrl, shadowOf((WebView) inform.findViewById(R.id.webView)).getLastLoadedUrl());
        } finally {
            // Set back in finally, so later tests using the same server see it unchanged even if
            // the assertion fails.
            server.noticeUrl = "";
        }
    }

    @Test
    public void helpFaqManualAndFeedback() {
        String id = newAccount("pw");
        FaqActivity faq = open(user(id), R.id.layout_feedback);
        ListView view = faq.findViewById(R.id.list_view);
        // The FAQ list arrives with three entries; row 1 is the one whose title is checked.
        waitUntil(() -> view.getAdapter().getCount() == 3);
        assertEquals("离线时能记录吗？", text(tapRow(faq, 1), R.id.faq_detail_title));
        assertEquals("file:///android_asset/web/document.html",
                shadowOf((WebView) open(faq, R.id.faq_button_manual).findViewById(R.id.wv_document)).getLastLoadedUrl());

        FeedBackActivity fb = open(faq, R.id.faq_button_yijianfankui);
        type(fb, R.id.text_contact, "li@example.org");
        type(fb, R.id.editText_result, "地图加载慢");
        click(fb, R.id.button_feedback);
        waitUntil(fb::isFinishing);
        // The newest feedback entry must carry the user's id and text that contains both the
        // message and the contact.
        String[] sent = server.feedback().get(server.feedback().size() - 1);
        assertEquals(id, sent[0]);
        assertTrue(sent[1].contains("地图加载慢") && sent[1].contains("li@example.org"));
    }
}
