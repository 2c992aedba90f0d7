/*
 * Covers the app's way in, from splash to the main screen, under Robolectric against the stub
 * server. Each test builds a screen, sends input, waits with StubServer.idleUntil until the
 * server's reply has landed, and then asserts on the next started activity, toasts, dialogs and
 * the "user_info" and "system_setting_info" preferences. The helpers chain: openLogin builds the
 * login screen, typeAndLogin fills and submits it, and loginAsStudent waits for the main screen
 * and lays it out before tests tap into it. Robolectric gives each test a fresh application, so
 * the preferences and the server data start empty for every test.
 */
package com.daltelor.my_mooc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.fragment.MyBuyClassFragment;
import com.daltelor.my_mooc.fragment.MyClassEvaluateFragment;
import com.daltelor.my_mooc.fragment.MyClassFragment;
import com.daltelor.my_mooc.fragment.MyDownFragment;
import com.daltelor.my_mooc.fragment.MySettingFragment;
import com.daltelor.my_mooc.fragment.MyWantClassFragment;
import com.daltelor.my_mooc.fragment.StudyFenFragment;
import com.daltelor.my_mooc.testing.Screens;
import com.daltelor.my_mooc.testing.StubServer;
import com.daltelor.my_mooc.testing.WithStubServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: splash and consent, guide, login by password and by QR code, the main screen with its
 * drawer and pages, settings and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithStubServer {



    /**
     * Reads the same private preference files the app writes, so tests can both seed and check
     * them.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static LoginActivity openLogin() {
        // The empty "taskcode" extra matches what the guide and logout pass along; the
        // plain-launch test builds the login screen without it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("taskcode", "");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void typeAndLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_edit_email)).setText(user);
        ((EditText) login.findViewById(R.id.login_edit_password)).setText(password);
        Screens.click(login.findViewById(R.id.login_btn_layout));
    }

    private MainActivity loginAsStudent() {
        LoginActivity login = openLogin();
        typeAndLogin(login, "student", "123456");
        // A successful login shows itself only as a started activity, so the wait is on that and
        // not on a toast.
        StubServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Screens.startedBy(login, MainActivity.class);
        // The main screen is laid out at 1280 so the sidebar, drawer and page views have bounds
        // before tests click them.
        Screens.layout(main.getWindow().getDecorView(), 1280);
        return main;
    }

    private static Fragment page(MainActivity main) {
        // The current page is whatever fragment fills the main content container, which changes
        // with each drawer entry.
        return main.getSupportFragmentManager().findFragmentById(R.id.rl_main_content);
    }

    @Test
    public void firstLaunchAsksForConsentAndRefusingEndsTheApp() {
        // Without PrivacyProtocolStatus in the preferences, the splash treats this as a first
        // launch and shows the consent dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Screens.dialogShows("温馨提示"));
        // Refusing is expected to exit the app, which Screens.expectExit checks around the click.
        Screens.expectExit(() -> Screens.clickInDialog("暂不同意"));
        assertTrue(splash.isFinishing());
        // Refusing must leave the consent flag unset, so the next launch asks again.
        assertFalse(prefs("system_setting_info").getBoolean("PrivacyProtocolStatus", false));
    }

    @Test
    public void consentLeadsThroughTheGuideToTheLoginScreenAndThePrivacyLinkOpensThePolicy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent dialog's text carries clickable spans; the first one opens the privacy
        // policy.
        TextView content = ((cn.pedant.SweetAlert.SweetAlertDialog) Screens.dialog()).getContentTextView();
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) content.getText())
                .getSpans(0, content.getText().length(), android.text.style.ClickableSpan.class);
        links[0].onClick(content);
        Intent policy = shadowOf(splash).getNextStartedActivity();
        // The policy is loaded from the server's base URL with App/ysqzc.html appended, passed in
        // the "url" extra.
        assertEquals(server.baseUrl() + "App/ysqzc.html", policy.getStringExtra("url"));

        // Agreeing stores the consent flag at once; the guide is only started later, hence the
        // wait below.
        Screens.clickInDialog("同意");
        assertTrue(prefs("system_setting_info").getBoolean("PrivacyProtocolStatus", false));
        StubServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        GuideActivity guide = Screens.startedBy(splash, GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.guidePages);
        // Three guide pages, indexed 0 to 2; the start button is on the last one.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        // Laid out after moving to the last page so the button on it is found and can be clicked.
        Screens.layout(guide.getWindow().getDecorView(), 1280);
        Screens.click(Screens.withText(pages, "立即体验"));
        LoginActivity login = Screens.startedBy(guide, LoginActivity.class);
        // The guide finishes itself when it hands over to login, so back does not return to it.
        assertTrue(guide.isFinishing());
        assertEquals("", login.getIntent().getStringExtra("taskcode"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneOpensTheMainScreen() {
        LoginActivity login = openLogin();
        // With "bad" as the password, the server rejects the login and its message is shown as a
        // toast without any change.
        typeAndLogin(login, "student", "bad");
        StubServer.idleUntil(() -> "用户名或密码错误".equals(Screens.lastToast()));
        // A failed login must not start any screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        MainActivity main = loginAsStudent();
        // After login the main screen opens on the My Courses page with its title set to match.
        assertEquals("我的课程", text(main, R.id.title));
        assertTrue(page(main) instanceof MyClassFragment);
        assertTrue(Screens.texts(main.findViewById(R.id.logout_layout)).contains("张同学"));
        // The user id from the login reply is stored in "user_info" as "uId".
        assertEquals("1001", prefs("user_info").getString("uId", ""));
    }

    @Test
    public void oneSidebarTapOpensTheDrawerWhoseEachEntryShowsItsPageAndLogoutClearsTheUser() {
        MainActivity main = loginAsStudent();
        // Each pair is a view id name and the title its page shows; names are resolved by
        // getIdentifier below, so the table needs no R constants. The last entry returns to My
        // Courses, so the loop ends where it began.
        String[][] entries = {{"my_class_evaluate", "课程评价"}, {"want_class", "我要选课"}, {"my_buyclass", "我的购课"},
                {"my_download", "我的下载"}, {"my_resluts", "我的成绩"}, {"my_setting", "我的设置"}, {"my_class", "我的课程"}};
        // Page fragment classes in the same order as the entries, checked pairwise against the
        // current page.
        Class<?>[] pages = {MyClassEvaluateFragment.class, MyWantClassFragment.class, MyBuyClassFragment.class,
                MyDownFragment.class, StudyFenFragment.class, MySettingFragment.class, MyClassFragment.class};
        DrawerLayout drawer = main.findViewById(R.id.id_drawerLayout);
        for (int i = 0; i < entries.length; i++) {
            Screens.click(main.findViewById(R.id.sidebar));                  // one tap opens the drawer
            // One second of main-looper time lets the drawer's open animation run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll();                                          // the slide's last frame
            assertTrue(entries[i][1], drawer.isDrawerVisible(Gravity.LEFT));
            int id = main.getResources().getIdentifier(entries[i][0], "id", main.getPackageName());
            Screens.click(main.findViewById(id));
            // Lets any request the new page starts finish before its title and type are checked.
            StubServer.settle();
            assertEquals(entries[i][1], text(main, R.id.title));
            assertTrue(entries[i][1], pages[i].isInstance(page(main)));
        }
        Screens.click(main.findViewById(R.id.my_class_evaluate));
        WebView evaluation = page(main).getView().findViewById(R.id.evaluate_web_content);
        // The evaluation page loads the server's h5 page with the logged-in user's id as "uid".
        assertEquals(server.baseUrl() + "web/h5CourseEvaluate.aspx?uid=1001", shadowOf(evaluation).getLastLoadedUrl());
        Screens.click(main.findViewById(R.id.my_buyclass));
        View bought = page(main).getView().findViewById(R.id.my_buy_class_listview);
        // The bought-courses list fills from the server, so the test waits for a course row to
        // appear.
        StubServer.idleUntil(() -> Screens.rows((android.view.ViewGroup) bought).toString().contains("Java 程序设计"));
        // The search icon is shown on the bought-courses page.
        assertEquals(View.VISIBLE, main.findViewById(R.id.search).getVisibility());

        // Logout asks for confirmation; confirming clears uId and uName to empty, removes schoolId
        // and returns to login with an empty taskcode.
        Screens.click(main.findViewById(R.id.btn_cancellation));
        Screens.clickInDialog("是");
        LoginActivity login = Screens.startedBy(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", prefs("user_info").getString("uId", "?"));
        assertEquals("", prefs("user_info").getString("uName", "?"));
        assertFalse(prefs("user_info").contains("schoolId"));
        assertEquals("", login.getIntent().getStringExtra("taskcode"));
    }

    @Test
    public void aRelaunchAfterLoginGoesStraightToTheMainScreenWhereTwoBacksExit() {
        // Consent is set up front so the splash skips its dialog on the relaunch.
        prefs("system_setting_info").edit().putBoolean("PrivacyProtocolStatus", true).commit();
        loginAsStudent();
        // Clears the intents left by the login, so the next started activity is the one the splash
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = Screens.startedBy(splash, MainActivity.class);

        // The first back only shows the exit hint toast; a second back right after it exits.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.toast_home_exit_system), Screens.lastToast());
        Screens.expectExit(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aUserFlaggedToChangeThePasswordChangesItThenLogsInWithTheNewOne() {
        LoginActivity login = openLogin();
        // The server flags "newstudent" as a first login, so instead of the main screen the app
        // shows its message and opens the change-password screen.
        typeAndLogin(login, "newstudent", "000000");
        StubServer.idleUntil(() -> "首次登录请修改密码".equals(Screens.lastToast()));
        ChangePwdActivity change = Screens.startedBy(login, ChangePwdActivity.class);
        ((EditText) change.findViewById(R.id.old_editText1)).setText("000000");
        ((EditText) change.findViewById(R.id.new_editText2)).setText("abc123!");
        ((EditText) change.findViewById(R.id.sure_editText3)).setText("abc123!");
        Screens.click(change.findViewById(R.id.btn_confirm));
        StubServer.idleUntil(change::isFinishing);
        assertEquals("密码修改成功", Screens.lastToast());
        // The server's user 1002 now holds the new password, so the next login with it succeeds.
        assertEquals("abc123!", server.find("users", "uid", "1002").get("password").getAsString());

        // The same login screen is reused, typing the new password this time.
        typeAndLogin(login, "newstudent", "abc123!");
        StubServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Screens.startedBy(login, MainActivity.class);
    }

    @Test
    public void aWeakPasswordWithAnUnderscoreIsNotToldItsForbiddenAndAnUnreachableServerIsTold() {
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        EditText newPassword = change.findViewById(R.id.new_editText2);
        // Focus is moved into the new-password field and then away from it so its focus-change
        // check runs; idle lets any posted toast show.
        newPassword.requestFocus();
        newPassword.setText("ab_1");
        change.findViewById(R.id.old_editText1).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever toast the check gave must not end with the underscore, so the message does not
        // name that character as forbidden.
        assertFalse(Screens.lastToast(), Screens.lastToast().endsWith("_"));

        // From here the change-password request fails with an I/O error, and the screen must
        // report a network problem.
        server.route("api/M_User/ChangePwd", req -> { throw new java.io.IOException("down"); });
        ((EditText) change.findViewById(R.id.old_editText1)).setText("123456");
        newPassword.setText("abc123!");
        ((EditText) change.findViewById(R.id.sure_editText3)).setText("abc123!");
        Screens.click(change.findViewById(R.id.btn_confirm));
        StubServer.idleUntil(() -> "网络连接异常，请稍后重试".equals(Screens.lastToast()));
    }

    @Test
    public void aPlainLaunchOfTheLoginScreenOffersPasswordLoginAndARecreatedSplashRoutesOnce() {
        // A plain launch, with no "taskcode" extra, still offers the password field.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_edit_password).getVisibility());

        // loginStatus "1" and consent are stored so the splash routes without asking.
        prefs("system_setting_info").edit().putString("loginStatus", "1").putBoolean("PrivacyProtocolStatus", true).commit();
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class).setup();
        // Recreating the splash and letting three seconds pass must start the login screen exactly
        // once, as the second read below checks it is empty.
        splash.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void scanningASchoolsQrCodeLogsInAndTheSchoolsRecommendedCoursesShow() {
        // The scanner and QR login need the camera and phone-state permissions, granted before the
        // screens start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = openLogin();
        Screens.click(login.findViewById(R.id.setting_btn_layout));
        SettingGuideActivity guide = Screens.startedBy(login, SettingGuideActivity.class);
        // The setting button hands over to the set-up guide and finishes the login screen.
        assertTrue(login.isFinishing());
        Screens.click(guide.findViewById(R.id.setting_guide_scan));
        CaptureActivity scanner = Screens.startedBy(guide, CaptureActivity.class);

        // Feeds a decoded QR code straight to the scanner: a ticket URL on the stub server, with
        // no raw bytes or result points.
        scanner.dealWithResult(new Result(server.baseUrl() + "api/M_User/QrTicket?ticket=QR1001", null, null, BarcodeFormat.QR_CODE), null);
        LoginActivity qrLogin = Screens.startedBy(scanner, LoginActivity.class);
        StubServer.idleUntil(() -> shadowOf(qrLogin).peekNextStartedActivity() != null);
        MainActivity main = Screens.startedBy(qrLogin, MainActivity.class);
        assertEquals("1001", prefs("user_info").getString("uId", ""));
        assertEquals("student", prefs("user_info").getString("uName", ""));
        // The server base is stored as the interface URL without its trailing slash; the regex
        // strips one slash at the end.
        assertEquals(server.baseUrl().replaceAll("/$", ""), prefs("system_setting_info").getString("interfaceUrl", ""));

        Screens.click(main.findViewById(R.id.want_class));                    // 我要选课's 推荐课程
        // The recommended list exists only once that page is built, so the wait checks for the
        // view before reading its rows.
        StubServer.idleUntil(() -> main.findViewById(R.id.recommened_couse_listview) != null
                && Screens.rows(main.findViewById(R.id.recommened_couse_listview)).contains("Java 程序设计"));
    }

    @Test
    public void backOnTheSetUpGuideReturnsToTheLoginScreen() {
        SettingGuideActivity guide = Robolectric.buildActivity(SettingGuideActivity.class).setup().get();
        // Back on the set-up guide leads to the login screen with an empty taskcode.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        LoginActivity login = Screens.startedBy(guide, LoginActivity.class);
        assertEquals("", login.getIntent().getStringExtra("taskcode"));
    }

    @Test
    public void settingsOpenChangePasswordAboutAndTheUserProtocol() {
        MainActivity main = loginAsStudent();
        Screens.click(main.findViewById(R.id.my_setting));
        View settings = page(main).getView();
        Screens.click(settings.findViewById(R.id.setting_change_pwd));
        // Change password is checked only by the intent it starts; that screen is not built here.
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Screens.click(settings.findViewById(R.id.setting_about));
        AboutMyMoocActivity about = Screens.startedBy(main, AboutMyMoocActivity.class);
        // The About screen's text view opens the user protocol screen.
        Screens.click(about.findViewById(R.id.textView3));
        Screens.startedBy(about, UserProtocolActivity.class);
    }

    @Test
    public void theUpdateDialogShowsWhenTheServerHasANewerVersion() {
        // Raising the server's version name and adding release notes makes the version check find
        // an update.
        server.data.getAsJsonObject("app").addProperty("versionName", "1.4.0");
        server.data.getAsJsonObject("app").addProperty("news", "新增离线下载");
        MainActivity main = loginAsStudent();
        // The dialog text is "v", the version, a newline and the notes; it shows on its own after
        // login.
        StubServer.idleUntil(() -> Screens.dialogShows("v1.4.0\n新增离线下载"));
        assertTrue(Screens.dialogShows("立即更新"));

        Screens.click(main.findViewById(R.id.my_setting));
        // The dialog from the start's own check is dismissed, so only the manual check from
        // settings can show it again.
        Screens.dialog().dismiss();
        Screens.click(page(main).getView().findViewById(R.id.setting_check_update));
        StubServer.idleUntil(() -> Screens.dialogShows("v1.4.0\n新增离线下载"));
    }

    @Test
    public void anUpdateFoundAfterTheScreenWasLeftShowsWhenItComesBack() {
        server.data.getAsJsonObject("app").addProperty("versionName", "1.4.0");
        // Opens the main screen through its controller for user 1001 on the settings page, so the
        // lifecycle can be driven below.
        ActivityController<MainActivity> controller = Screens.openMainController("1001", R.id.my_setting);
        StubServer.idleUntil(() -> Screens.dialogShows("立即更新"));      // the start's own check
        Screens.dialog().dismiss();
        Screens.click(page(controller.get()).getView().findViewById(R.id.setting_check_update));
        // The screen is left while the manual check is running: paused, its state saved and
        // stopped.
        controller.pause().saveInstanceState(new android.os.Bundle()).stop();
        // The check's reply arrives while the screen is stopped.
        StubServer.settle();
        // Once the screen is restarted and resumed, the update found while it was stopped must
        // still show.
        controller.restart().resume();
        StubServer.idleUntil(() -> Screens.dialogShows("立即更新"));
    }

    @Test
    public void theEvaluationPagesHistoryTurnsTheSidebarIntoABackButton() {
        MainActivity main = Screens.openMain("1001", R.id.my_class_evaluate);
        WebView web = ((MyClassEvaluateFragment) page(main)).getWebView();
        ImageView sidebar = main.findViewById(R.id.iv_sidebar);
        String course = server.baseUrl() + "web/h5CourseEvaluate.aspx?uid=1001&cid=101";
        // Fakes a two-entry history on the evaluation WebView and tells its client, which swaps
        // the sidebar icon to the back drawable.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        shadowOf(web).pushEntryToHistory(course);
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, course, false);
        assertEquals(R.drawable.back, shadowOf(sidebar.getDrawable()).getCreatedFromResId());

        // With history, a sidebar tap goes back one page; at the first entry there is nothing left
        // to go back to and the icon returns to R.drawable.ce_bian.
        Screens.click(main.findViewById(R.id.sidebar));
        assertFalse(web.canGoBack());
        assertEquals(R.drawable.ce_bian, shadowOf(sidebar.getDrawable()).getCreatedFromResId());
    }
}
