/*
 * Robolectric tests of MainActivity and its pages against a MockWebServer. The server's dispatcher
 * records every request in got and answers with the current status and a one-entry version list.
 * The test class is also the PermissionListener, so permission answers are recorded in got too.
 * Helpers poll for results that arrive asynchronously, read request bodies and logs, take started
 * intents off the queue, and print a page or find a dialog view.
 */
package com.briravio.hnApp.activity;

import static android.Manifest.permission.*;
import static android.view.KeyEvent.KEYCODE_BACK;
import static com.briravio.hnApp.StartApp.screen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.*;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briravio.common.permissions.*;
import com.briravio.common.utils.*;
import com.briravio.hnApp.R;

import java.io.File;
import java.util.*;
import java.util.function.Supplier;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import update.UpdateAppUtils.UpdateAppActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest implements PermissionListener {
    static final String NEWS = "http://203.0.113.1:80/dist/index.html#/", USER = "{\"memberId\":\"m1\"}";
    final Application app = RuntimeEnvironment.getApplication();
    final int red = app.getColor(R.color.themeRed);
    /**
     * A Vector because the server thread adds requests while the test thread reads them.
     */
    final List<Object> got = new Vector<>();
    /**
     * The version_no served: the update test expects 1 to open no update and 2 to open one.
     */
    String version = "1";
    int status = 200;
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() {
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest r) {
                got.add(r);
                // fastjson accepts this lenient form with bare keys and single quotes; message
                // ends up in the logged text, and content is the version list.
                return new MockResponse().setResponseCode(status).setBody("{message:'ok',content:[{version_no:" + version
                        + ",version_name:'2.0',version_url:'http://a/b.apk',version_desc:'修复'}]}");
            }
        });
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    public void permissionGranted(String[] permissions) {
        got.add("granted " + permissions.length);
    }

    public void permissionDenied(String[] permissions) {
        got.add("denied " + permissions[0]);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 80 times, 50 ms apart, running the main looper each time, so a result has about
     * 4 s to appear; after that it returns whatever value gives, possibly null.
     */
    static <T> T await(Supplier<T> value) throws Exception {
        for (int i = 0; i < 80 && value.get() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return value.get();
    }

    /**
     * Waits for the first recorded request whose request line contains call and reads a copy of
     * its body, so the buffer stays readable. The body is parsed so that comparisons ignore key
     * order and quoting.
     */
    Object body(String call) throws Exception {
        return JSON.parse(await(() -> got.stream().filter(r -> r.toString().contains(call))
                .map(r -> ((RecordedRequest) r).getBody().clone().readUtf8()).findFirst().orElse(null)));
    }

    Object log() throws Exception {
        return await(() -> ShadowLog.getLogsForTag("appStatic").stream().map(l -> l.msg).findFirst().orElse(null));
    }

    /**
     * Takes started intents off the queue until one names class c; the ones before it are dropped,
     * and null means none matched.
     */
    Intent started(Class<?> c) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(c.getName())) return i;
        return null;
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String page(Activity a) {
        idle();
        return screen(a.findViewById(R.id.framelayout));
    }

    static View dialog(int id) {
        idle();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * A first start, with no clear_user flag stored, is expected to delete a downloaded update,
     * remove the stored user, show the news tab as selected and ask for permissions.
     */
    @Test
    public void firstStartOpensNewsTabAndDropsEarlierUpdateAndUser() throws Exception {
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        apk.createNewFile();
        SpUtils.put("user_info", USER);
        MainActivity a = start();
        assertFalse(apk.exists());
        assertEquals("", SpUtils.getString("user_info"));
        assertEquals(NEWS + "\n", page(a));
        assertEquals(red, a.tvTab1.getCurrentTextColor());
        assertEquals(app.getColor(R.color.txt_default_gray), a.tvTab2.getCurrentTextColor());
        assertEquals(R.mipmap.icon_tab_news_selected, shadowOf(a.ivTab1.getDrawable()).getCreatedFromResId());
        assertNotNull(started(PermissionsUtil.PermissionActivity.class));
    }

    @Test
    public void tabsAndPostedPositionShowTheirPagesMadeOnce() {
        MainActivity a = start();
        View[] tabs = {a.llTab2, a.tvTab2, a.rlJz, a.tvMiddle, a.llTab4, a.tvTab4, a.llTab5, a.tvTab5, a.llTab2, a.tvTab2};
        String[] pages = {"融媒\n" + NEWS + "mediaConvergence\n", "服务\nhttp://aq.ahzwfw.gov.cn/wechat/workQueryIndex.shtml?siteId=2\n",
                "活动\n" + NEWS + "Interaction\n", "未登录\n"};
        for (int i = 0; i < 5; i++) {
            // i % 4 sends the fifth click, on the second tab again, back to the first expected
            // page, and each click must colour that tab's label red.
            tabs[2 * i].performClick();
            assertEquals(pages[i % 4], page(a));
            assertEquals(red, ((TextView) tabs[2 * i + 1]).getCurrentTextColor());
        }
        // Returning to a tab adds no fragment, so the count after five clicks is still 6.
        assertEquals(6, a.getSupportFragmentManager().getFragments().size());
        LiveDataBus.get().with("change_fragment_flag", Integer.class).setValue(4);
        assertEquals("未登录\n", page(a));
        LiveDataBus.get().with("change_fragment_flag", Integer.class).setValue(0); // the bus outlives this test
    }

    @Test
    public void agreementLinkOpensDetailPageAndDialogShowsUntilAgreed() {
        MainActivity a = start();
        TextView click = (TextView) dialog(R.id.tv_click);
        ((Spanned) click.getText()).getSpans(14, 20, ClickableSpan.class)[0].onClick(click);
        Activity detail = Robolectric.buildActivity(NewsWebDetailActivity.class, started(NewsWebDetailActivity.class)).setup().get();
        assertEquals("隐私协议\nhttp://203.0.113.1//apk/yinsi.html\n", page(detail));
        dialog(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
        start();
        dialog(R.id.tv_sure).performClick();
        start();
        // The dialog shows on the first start (cancelled) and the second (agreed), but not the
        // third, so 2 dialogs are shown in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backGoesThroughHistoryThenAsksTwiceWithinTwoSeconds() throws Exception {
        MainActivity a = start();
        WebView w = a.findViewById(R.id.webview);
        shadowOf(w).pushEntryToHistory(NEWS);
        shadowOf(w).pushEntryToHistory(NEWS + "detail");
        // The first back steps from the detail entry to NEWS. With no history left, the second
        // back shows the exit toast. The third, after 2.1 s, shows it again because the 2 s window
        // has passed. The fourth, within 2 s, finishes the activity, so 2 toasts are shown.
        a.onKeyDown(KEYCODE_BACK, null);
        assertEquals(NEWS, w.getOriginalUrl());
        a.onKeyDown(KEYCODE_BACK, null);
        Thread.sleep(2100);
        a.onKeyDown(KEYCODE_BACK, null);
        a.onKeyDown(KEYCODE_BACK, null);
        assertTrue(a.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void onlyNewerVersionOpensUpdateDialogWhoseConfirmDownloadsAndErrorsReachNoSuccess() throws Exception {
        // A 500 answer must write no appStatic log, while a 200 logs the served message.
        status = 500;
        start();
        assertNull(log());
        status = 200;
        start();
        assertEquals("appOpen:>>> ok", log());
        assertNull(started(UpdateAppActivity.class));
        // Version 2 is newer: the update screen opens with version_name and version_desc, and
        // confirming queues a download of version_url.
        version = "2";
        start();
        Robolectric.buildActivity(UpdateAppActivity.class, await(() -> started(UpdateAppActivity.class))).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0\n修复\n取消\n立即更新\n", screen(dialog.getWindow().getDecorView()));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals("http://a/b.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void laterStartKeepsUserShownByMinePageAndReportsOpenAndForegroundSeconds() throws Exception {
        SpUtils.put("clear_user", "false");
        SpUtils.put("user_info", USER);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Expected open report: type 0, this install's unique id and the stored member id.
        String sent = "{type:0,equipmentId:'" + AppUtils.getUniqueId(app) + "',memberId:'m1'";
        assertEquals(JSON.parse(sent + "}"), body("login_info"));
        // 5.5 s in the foreground, followed by a stop, reports readDuration 5, the whole seconds.
        SystemClock.sleep(5500);
        c.pause().stop();
        assertEquals(JSON.parse(sent + ",readDuration:5}"), body("read_duration"));
        assertEquals(NEWS + "\n", page(c.recreate().get()));
        assertEquals("会员号：m1\n", page(Robolectric.buildActivity(MineActivity.class).setup().get()));
    }

    @Test
    public void permissionsAskedForMissingAndAnswered() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // Already granted, so the answer comes at once with the full array: granted 1.
        PermissionsUtil.requestPermission(app, this, new String[]{READ_EXTERNAL_STORAGE});
        PermissionsUtil.requestPermission(app, this, new String[]{READ_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION});
        Intent ask = started(PermissionsUtil.PermissionActivity.class);
        assertEquals(2, ask.getStringArrayExtra("permissions").length);
        Robolectric.buildActivity(PermissionsUtil.PermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, new String[]{CAMERA, ACCESS_FINE_LOCATION}, new int[]{0, -1});
        assertEquals("[granted 1, denied " + ACCESS_FINE_LOCATION + "]", got.toString());
    }

    @Test
    public void chosenFileIsHandedToPage() {
        MainActivity a = start();
        WebView w = a.findViewById(R.id.webview);
        Intent pick = new Intent();
        // The page's callback is got::add, and createIntent returns pick so that the result can be
        // matched to it.
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, got::add, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return pick; }
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        });
        // The result goes to the activity, which must forward it to the fragment; the picked URI
        // then arrives as a one-element array.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://f")));
        assertEquals("content://f", ((Uri[]) got.get(got.size() - 1))[0].toString());
    }
}
