/*
 * Checks two models. An FbAccountInfo written to a Parcel and read back through CREATOR keeps its
 * id and app id. Gson maps the friends reply's data array to getFriends: two entries in, two out.
 */
package com.fenvozo.stovesdkcore.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.fenvozo.stovesdkcore.models.facebook.FBFriendsResult;
import com.fenvozo.stovesdkcore.utils.StoveGson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the Facebook account survives a Parcel; the friends reply maps "data". */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void facebookAccountComesBackWholeFromAParcel() {
        FbAccountInfo info = new FbAccountInfo();
        info.setFbId("fb-1");
        info.setAppId("app-1");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, or createFromParcel would start after the
        // written data.
        parcel.setDataPosition(0);
        FbAccountInfo copy = FbAccountInfo.CREATOR.createFromParcel(parcel);
        assertEquals("fb-1", copy.getFb_Id());
        assertEquals("app-1", copy.getApp_Id());
    }

    @Test
    public void friendsAreReadFromData() {
        FBFriendsResult result = StoveGson.gson.fromJson("{\"data\":[{\"id\":\"1\"},{\"id\":\"2\"}],\"summary\":{\"total_count\":2}}", FBFriendsResult.class);
        assertEquals(2, result.getFriends().size());
    }
}
