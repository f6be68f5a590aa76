/*
 * Checks StoveFile's on-device storage of recent logins and of the guest refresh token, in the
 * .StovePlatform folder under StoveDefine.SDCARD_PATH, with file names ending in the configuration
 * name "live". The recent list holds at most three accounts, oldest first. Adding an account
 * already present moves it to the end, and removing one drops it. Neither the list files nor the
 * guest file hold the readable member fields or token, and the two list files differ.
 */
package com.fenvozo.stovesdkcore.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvozo.TestSupport;
import com.fenvozo.stovesdkcore.StoveDefine;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.utils.StoveGson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Jobs: the recent logins and the guest token kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class StoveFileTest {

    private final File dir = new File(StoveDefine.SDCARD_PATH, ".StovePlatform");

    @Before
    public void setUp() throws Exception {
        // Every file name checked below ends in "live", the configuration name given here.
        TestSupport.setConfig("live", "{}");
        // Deleting every file in the folder gives each test an empty store. listFiles returns null
        // when the folder does not exist yet, hence the check.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Builds an AccountInfo of type 1 with only a member number, which is all the list tests tell
     * apart.
     */
    private static AccountInfo account(long memberNo) {
        return StoveGson.gson.fromJson("{\"member_no\":" + memberNo + ",\"account_type\":1}", AccountInfo.class);
    }

    /**
     * Joins the member numbers with spaces, e.g. 2, 3, 4 as "2 3 4", so a whole list order is
     * checked in one assertion.
     */
    private static String memberNos(ArrayList<AccountInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (AccountInfo a : list) {
            sb.append(a.getMember_no()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void recentLoginsKeepTheLastThreeInOrder() throws Exception {
        // With no file yet the list is null, not empty.
        assertNull(StoveFile.getRecentLoginInfo());
        for (long no = 1; no <= 4; no++) {
            assertTrue(StoveFile.addRecentLoginInfo(account(no)));
        }
        // Four adds into a three-entry list drop the oldest: after 1 2 3, adding 4 leaves 2 3 4.
        assertEquals("2 3 4", memberNos(StoveFile.getRecentLoginInfo()));

        StoveFile.addRecentLoginInfo(account(2));
        // Adding 2 again does not duplicate it: 2 3 4 becomes 3 4 2.
        assertEquals("3 4 2", memberNos(StoveFile.getRecentLoginInfo()));

        StoveFile.removeRecentLoginInfo(account(4));
        assertEquals("3 2", memberNos(StoveFile.getRecentLoginInfo()));
        assertEquals(2, StoveFile.getRecentLoginInfoCount());

        // Both list files must hide the field names, and the second file must not equal the first
        // byte for byte.
        File main = new File(dir, "StoveRecentLoginListlive.txt");
        String onDisk = new String(Files.readAllBytes(main.toPath()), "UTF-8");
        assertFalse(onDisk.contains("member_no"));
        String backup = new String(Files.readAllBytes(new File(dir, "StoveRecentLoginInfoListlive.txt").toPath()), "UTF-8");
        assertFalse(backup.contains("member_no") || backup.equals(onDisk));
    }

    @Test
    public void guestTokenIsKeptUntilRemoved() throws Exception {
        assertFalse(StoveFile.existGuestInfo());
        assertTrue(StoveFile.setGuestRefreshToken("guest-token-1"));
        assertTrue(StoveFile.existGuestInfo());
        assertEquals("guest-token-1", StoveFile.getGuestRefreshToken());
        // The guest file does not hold the token as plain text, yet getGuestRefreshToken gives it
        // back.
        assertFalse(new String(Files.readAllBytes(new File(dir, "StoveGuestlive.txt").toPath()), "UTF-8").contains("guest-token-1"));

        StoveFile.removeGuestRefreshToken();
        assertFalse(StoveFile.existGuestInfo());
        assertNull(StoveFile.getGuestRefreshToken());
    }
}
