/*
 * Exercises the friends plug-in EfunFriend on an activity that Robolectric builds, and for
 * getFriends on a local HTTP server whose URL goes in through the imsdk.friendListUrl system
 * property before initialize. One shared callback appends each success result, the string "cancel"
 * or each exception to outcomes in arrival order, so the assertions index into that list. setUp
 * selects the "Efun" channel and stores a login result, and tearDown clears both system properties
 * so that one test's URL or game id does not reach the next. The tests read getFriends outcomes as
 * soon as the call returns, while invite successes are read only after the main looper is idled.
 */
package com.tencent.imsdk.efun.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;
import com.tencent.imsdk.sns.api.IMFriend;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMFriendContent;
import com.tencent.imsdk.sns.base.IMFriendResult;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.moba.MainActivity;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.FriendListServer;

@RunWith(RobolectricTestRunner.class)
public class EfunFriendTest {

    /**
     * The extraJson for an invite of two friends; the invite success test expects their userIds
     * joined as "u1&u2".
     */
    private static final String TWO_FRIENDS = "{\"roleId\":\"r1\",\"serverCode\":\"s1\",\"friendList\":"
            + "[{\"userId\":\"u1\",\"userName\":\"A\"},{\"userId\":\"u2\",\"userName\":\"B\"}]}";

    private MainActivity activity;
    /**
     * Holds IMFriendResult, "cancel" or IMException in call order; the tests cast each entry by
     * its position.
     */
    private final List<Object> outcomes = new ArrayList<Object>();
    private final IMCallback<IMFriendResult> callback = new IMCallback<IMFriendResult>() {
        @Override
        public void onSuccess(IMFriendResult result) {
            outcomes.add(result);
        }

        @Override
        public void onCancel() {
            outcomes.add("cancel");
        }

        @Override
        public void onError(IMException e) {
            outcomes.add(e);
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so initialize gets an
        // activity in the state the app would give it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IMFriend.setChannel("Efun");
        // Logged in by default with openid open1 and token tok1; one test clears this to see the
        // query without the login fields.
        IMLogin.setLoginResult("Efun", new IMLoginResult("cu1", "open1", "tok1"));
    }

    @After
    public void tearDown() {
        System.clearProperty("imsdk.friendListUrl");
        System.clearProperty("imsdk.gameId");
    }

    /**
     * The property is set before initialize; the tests that only invite or send pass an empty URL.
     */
    private EfunFriend friendAt(String url) {
        System.setProperty("imsdk.friendListUrl", url);
        EfunFriend friend = new EfunFriend();
        friend.initialize(activity);
        return friend;
    }

    private static IMFriendContent content(String extraJson) {
        IMFriendContent content = new IMFriendContent();
        content.extraJson = extraJson;
        return content;
    }

    @Test
    public void getFriendsGivesThePageOfTheFriendListService() throws Exception {
        // One JSON object per line for FriendListServer; with page size 2, page 1 must hold u1 and
        // u2 and page 2 must hold u3, so pages count from 1.
        Path roster = Files.createTempFile("roster", ".txt");
        Files.write(roster, List.of("{\"userId\":\"u1\"}", "{\"userId\":\"u2\"}", "{\"userId\":\"u3\"}"));
        // Port 0 lets the OS pick a free port, which is read back from the server address.
        HttpServer server = FriendListServer.start(0, roster);
        try {
            EfunFriend friend = friendAt("http://localhost:" + server.getAddress().getPort() + "/friends");
            friend.getFriends(1, 2, callback);
            friend.getFriends(2, 2, callback);
        } finally {
            server.stop(0);
            Files.delete(roster);
        }
        assertEquals("[{\"userId\":\"u1\"},{\"userId\":\"u2\"}]", ((IMFriendResult) outcomes.get(0)).friends.toString());
        assertEquals("[{\"userId\":\"u3\"}]", ((IMFriendResult) outcomes.get(1)).friends.toString());
    }

    @Test
    public void getFriendsSendsTheLoginOnlyWhenLoggedInAndAnUnparsableReplyIsASystemError() throws Exception {
        // Each query is split into a TreeMap, whose sorted toString makes the comparison
        // independent of parameter order; values are stored as they appear in the URL, without
        // decoding.
        List<Map<String, String>> queries = new ArrayList<Map<String, String>>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new TreeMap<String, String>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                query.put(pair.split("=")[0], pair.split("=")[1]);
            }
            queries.add(query);
            // Every reply is the same non-JSON body; the test asserts that the first outcome is an
            // error with code SYSTEM.
            byte[] body = "not json".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Read from imsdk.gameId, this appears as iGameId=77 in both queries.
        System.setProperty("imsdk.gameId", "77");
        try {
            EfunFriend friend = friendAt("http://localhost:" + server.getAddress().getPort() + "/friends");
            // Logged out for the first call and logged in for the second, so iOpenid and
            // sInnerToken, which carry open1 and tok1, appear only in the second query while the
            // other five parameters are equal.
            IMLogin.setLoginResult("Efun", null);
            friend.getFriends(3, 10, callback);
            IMLogin.setLoginResult("Efun", new IMLoginResult("cu1", "open1", "tok1"));
            friend.getFriends(3, 10, callback);
        } finally {
            server.stop(0);
        }
        // iChannel=16 and iPlatform=2 are the same in both requests; iPage and iPageSize are the
        // getFriends arguments.
        assertEquals("{iChannel=16, iGameId=77, iPage=3, iPageSize=10, iPlatform=2}", queries.get(0).toString());
        assertEquals("{iChannel=16, iGameId=77, iOpenid=open1, iPage=3, iPageSize=10, iPlatform=2, sInnerToken=tok1}",
                queries.get(1).toString());
        assertEquals(IMErrorDef.SYSTEM, ((IMException) outcomes.get(0)).imsdkRetCode);
    }

    @Test
    public void getFriendsHandsAFailedRequestToOnError() throws Exception {
        // Binding to port 0 and then closing the socket leaves a loopback port with no listener,
        // so the connection is refused and onError gets NETWORK.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        friendAt("http://localhost:" + closedPort + "/friends").getFriends(1, 2, callback);
        assertEquals(IMErrorDef.NETWORK, ((IMException) outcomes.get(0)).imsdkRetCode);
    }

    @Test
    public void inviteNeedsTheActivityFromInitialize() {
        // Without initialize, invite reports SYSTEM at once; after initialize the same call
        // succeeds only once the main looper runs, so the success lands at index 1.
        EfunFriend friend = new EfunFriend();
        friend.invite(content(TWO_FRIENDS), callback);
        assertEquals(IMErrorDef.SYSTEM, ((IMException) outcomes.get(0)).imsdkRetCode);
        assertTrue(friend.initialize(activity));
        friend.invite(content(TWO_FRIENDS), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IMErrorDef.SUCCESS, ((IMFriendResult) outcomes.get(1)).retCode);
    }

    @Test
    public void inviteSucceedsWithTheInvitedIdsJoinedByAmpersand() {
        // The success carries the joined ids in both retMsg and imsdkRetMsg, with imsdkRetCode 1
        // and retCode SUCCESS.
        friendAt("").invite(content(TWO_FRIENDS), callback);
        shadowOf(Looper.getMainLooper()).idle();
        IMFriendResult result = (IMFriendResult) outcomes.get(0);
        assertEquals(IMErrorDef.SUCCESS, result.retCode);
        assertEquals("u1&u2", result.retMsg);
        assertEquals(1, result.imsdkRetCode);
        assertEquals("u1&u2", result.imsdkRetMsg);
    }

    @Test
    public void inviteWithoutFriendListIsASystemError() {
        // extraJson without friendList gives SYSTEM before any looper idle.
        friendAt("").invite(content("{\"roleId\":\"r1\"}"), callback);
        assertEquals(IMErrorDef.SYSTEM, ((IMException) outcomes.get(0)).imsdkRetCode);
    }

    @Test
    public void sendImageLinkAndTextOnlyLogThatTheyAreNotSupported() {
        // ShadowLog is cleared after initialize so that only the three send calls' messages are
        // counted; none of these calls reaches the callback.
        EfunFriend friend = friendAt("");
        ShadowLog.clear();
        friend.sendImage(content("{}"), callback);
        friend.sendLink(content("{}"), callback);
        friend.sendText(content("{}"), callback);
        assertTrue(outcomes.isEmpty());
        assertEquals(3, ShadowLog.getLogsForTag("IMSDK").stream().filter(log -> log.msg.contains("not support")).count());
    }

    @Test
    public void nestedProfilesParseTheSameJsonAsTheTopLevelOnes() throws Exception {
        // One friend with every profile field, so each value, including the boolean and the two
        // ints, can be checked after the nested parse.
        String json = "{\"selfUserId\":\"me\",\"roleId\":\"r1\",\"friendList\":[{\"userId\":\"u1\",\"userName\":\"A\","
                + "\"imageUrl\":\"http://a\",\"isSilhouette\":true,\"height\":50,\"width\":40}]}";
        // The nested class must build EfunFriendProfile entries and give the same toUnityString as
        // the top-level EfunInvitableFriendsProfile of this package for the same JSON.
        EfunFriendInfo.EfunInvitableFriendsProfile nested = new EfunFriendInfo.EfunInvitableFriendsProfile(json);
        Object friend = nested.friendList.get(0);
        assertEquals(EfunFriendInfo.EfunFriendProfile.class, friend.getClass());
        EfunFriendInfo.EfunFriendProfile profile = (EfunFriendInfo.EfunFriendProfile) friend;
        assertEquals(Arrays.asList("u1", "A", "http://a", true, 50, 40),
                Arrays.asList(profile.userId, profile.userName, profile.imageUrl, profile.isSilhouette, profile.height, profile.width));
        assertEquals(new EfunInvitableFriendsProfile(json).toUnityString(), nested.toUnityString());
    }
}
