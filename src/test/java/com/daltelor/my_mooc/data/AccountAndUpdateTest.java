/*
 * Tests LmsDataService's login and password change, and UpdateHelper's version check, against the
 * inherited stub server. The login tests read the user fields and server messages that
 * checkUserIsCorrect returns. The update test records through RecordingUI which callback the check
 * ends in, and changes the server's versionName between two checks.
 */
package com.daltelor.my_mooc.data;

import com.daltelor.my_mooc.entity.UserInfoEntity;
import com.daltelor.my_mooc.testing.StubServer;
import com.daltelor.my_mooc.testing.WithStubServer;
import com.daltelor.updatemodule.UpdateHelper;
import com.daltelor.updatemodule.lib.UpdateModel;
import com.daltelor.updatemodule.lib.ui.IUpdateUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountAndUpdateTest extends WithStubServer {
    private LmsDataService service;

    @Before
    public void setUp() {
        // The application context is enough here because these calls need no activity.
        service = new LmsDataService(RuntimeEnvironment.getApplication());
    }


    @Test
    public void loginGivesTheUsersFields() throws Exception {
        UserInfoEntity user = service.checkUserIsCorrect("student", "123456");
        assertEquals("1", user.getStatus());
        assertTrue(user.isuLoginStatus());
        assertEquals("1001", user.getuId());
        assertEquals("张同学", user.getRealName());
        assertEquals("1", user.getSchoolId());
        assertTrue(user.getuImg().startsWith(server.baseUrl()));
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        UserInfoEntity user = service.checkUserIsCorrect("student", "wrong");
        assertFalse(user.isuLoginStatus());
        assertEquals("用户名或密码错误", user.getLoginMessage());
    }

    @Test
    public void flaggedUserMustChangeThePasswordThenLogsInWithTheNewOne() throws Exception {
        // A flagged user gets status "-1" and the server's message instead of a normal login.
        UserInfoEntity user = service.checkUserIsCorrect("newstudent", "000000");
        assertEquals("-1", user.getStatus());
        assertEquals("首次登录请修改密码", user.getLoginMessage());

        // A wrong old password gives status "0", so the password stays as it was until the next
        // call supplies the right one.
        assertEquals("0", service.userModifyPassword2(user.getuId(), "bad", "abc123!").get("status"));
        Map<String, String> changed = service.userModifyPassword2(user.getuId(), "000000", "abc123!");
        assertEquals("1", changed.get("status"));

        assertEquals("1", service.checkUserIsCorrect("newstudent", "abc123!").getStatus());
        // After the change, only the new password logs in.
        assertFalse(service.checkUserIsCorrect("newstudent", "000000").isuLoginStatus());
    }

    @Test
    public void updateCheckReportsAnUpdateOnlyForAnotherVersion() {
        RecordingUI ui = new RecordingUI();
        new UpdateHelper().checkVersionModule("1.3.6", ui);
        // The result comes back through a callback, so the test polls until one has been recorded.
        StubServer.idleUntil(() -> ui.answer != null);
        assertEquals("none", ui.answer);

        // With the server's versionName changed from the one the app reports, the same check now
        // reports an update.
        server.data.getAsJsonObject("app").addProperty("versionName", "1.4.0");
        RecordingUI ui2 = new RecordingUI();
        new UpdateHelper().checkVersionModule("1.3.6", ui2);
        StubServer.idleUntil(() -> ui2.answer != null);
        assertEquals("update 1.4.0", ui2.answer);
    }

    /**
     * Turns each callback into a string the test can compare. showNothing leaves answer null, so a
     * check ending there is never seen by the wait.
     */
    private static class RecordingUI implements IUpdateUI {
        /**
         * volatile so the polling in idleUntil sees the write even if the callback runs on another
         * thread.
         */
        volatile String answer;

        @Override
        public void showNothing() {
        }

        @Override
        public void showHaveUpdate(UpdateModel newInfo) {
            answer = "update " + newInfo.versionName;
        }

        @Override
        public void showNoUpdate(UpdateModel newInfo) {
            answer = "none";
        }

        @Override
        public void showCheckVersionFail() {
            answer = "fail";
        }
    }
}
