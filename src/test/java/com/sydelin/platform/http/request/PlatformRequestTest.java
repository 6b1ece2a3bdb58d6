/*
 * Checks under Robolectric that two request classes fill their private fields from constructor
 * arguments, the app, the device and fixed values, and that two generated Manifest classes name
 * one permission the app declares. Values are read by reflection through fields, so the assertions
 * pin the private field names as well as their values, and renaming a field breaks a test even
 * when the behaviour is unchanged.
 */
package com.sydelin.platform.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformRequestTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the named fields' values in argument order, so one assertEquals can compare a whole
     * list; getDeclaredField looks only at the request's own class, so a field inherited from a
     * superclass throws NoSuchFieldException here.
     */
    private static List<Object> fields(Object request, String... names) throws ReflectiveOperationException {
        List<Object> values = new ArrayList<Object>();
        for (String name : names) {
            Field field = request.getClass().getDeclaredField(name);
            field.setAccessible(true);
            values.add(field.get(request));
        }
        return values;
    }

    @Test
    public void memberInfoRequestCarriesTheAppVersionClientTimeAndDeviceValues() throws Exception {
        // ANDROID_ID and the telephony device id are set before the request is built, because the
        // test expects them back as uniqueid3 and uniqueid2.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // Truncated to whole seconds because ltClient has second precision: a start at 1000.750 s
        // becomes 1000.000 s, so a client time formatted within that same second still passes the
        // lower bound.
        long before = System.currentTimeMillis() / 1000 * 1000;
        MemberInfoRequest request = new MemberInfoRequest(app, "u1", "sig", "123", "g1", "s1", "r1", "fb", "sdk", "H", "ch");
        // The MAC comes from the shadowed WifiManager rather than a literal, so uniqueid1 must
        // equal whatever the connection info reports.
        String mac = app.getSystemService(WifiManager.class).getConnectionInfo().getMacAddress();
        // "1.0.0" must match the versionName in the test app's manifest; the "sig", "123" and
        // "sdk" arguments are not among the checked fields.
        assertEquals(List.of("1.0.0", Build.MODEL, mac, "356938035643809", "a1b2c3", "u1", "g1", "s1", "r1", "fb", "H", "ch"),
                fields(request, "gamePackageVersion", "deviceinfo", "uniqueid1", "uniqueid2", "uniqueid3", "uid",
                        "gameCode", "serverCode", "roleId", "loginType", "screenHV", "channel"));
        String ltClient = (String) fields(request, "ltClient").get(0);
        // Parsed back with the same pattern in the default zone, then held between the start
        // second and now.
        long clientTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ltClient).getTime();
        assertTrue(ltClient, clientTime >= before && clientTime <= System.currentTimeMillis());
    }

    @Test
    public void limitedActivityRequestHoldsItsArgumentsAndTheFixedValues() throws Exception {
        LimitedActivityRequest request = new LimitedActivityRequest("s1", "1", "g1", "2.0", "android");
        assertEquals(List.of("s1", "1", "g1", "2.0", "android", "zh_HK", "sdk", "android", "3.1.0.1", "sdk"),
                fields(request, "serverCode", "isPayactivity", "gameCode", "gameVersion", "platform", "language",
                        "fromType", "version", "packageVersion", "sdk"));
    }

    @Test
    public void bothManifestClassesNameThePermissionTheAppDeclares() throws Exception {
        // Both Manifest classes must give the same C2D_MESSAGE string, and the package manager
        // must find that permission declared by this app's package, so the constant and the
        // manifest entry have to change together.
        String permission = com.tencent.imsdk.efun.efunlibs.Manifest.permission.C2D_MESSAGE;
        assertEquals(permission, com.tencent.midas.pay.oversea.lib.Manifest.permission.C2D_MESSAGE);
        assertEquals(app.getPackageName(), app.getPackageManager().getPermissionInfo(permission, 0).packageName);
    }
}
