/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): the base of a
 * channel's friends plug-in, with the friend-list service's address and an HTTP client.
 */
package com.tencent.imsdk.sns.base;

import android.content.Context;

import com.tencent.imsdk.IMCallback;
import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class IMFriendBase {

    /** The friend-list service: the setting imsdk.friendListUrl. */
    protected final String GUID_FRIEND_LIST_URL = System.getProperty("imsdk.friendListUrl", "http://localhost:8765/friends");

    protected final HttpClient httpClient = new HttpClient();

    public boolean initialize(Context context) {
        return true;
    }

    public abstract void getFriends(int page, int pageSize, IMCallback<IMFriendResult> callback);

    public abstract void invite(IMFriendContent content, IMCallback<IMFriendResult> callback);

    public abstract void sendImage(IMFriendContent content, IMCallback<IMFriendResult> callback);

    public abstract void sendLink(IMFriendContent content, IMCallback<IMFriendResult> callback);

    public abstract void sendText(IMFriendContent content, IMCallback<IMFriendResult> callback);

    public static class HttpClient {

        /**
         * Sends a GET with the params as its query, and hands the body of a 200 reply to onSuccess;
         * any other status, or no connection, goes to onError as a NETWORK error.
         */
        public void get(String url, Map<String, String> params, IMCallback<String> callback) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.append(query.length() == 0 ? '?' : '&')
                        .append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
            }
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
                try {
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        callback.onError(new IMException(IMErrorDef.NETWORK, status));
                        return;
                    }
                    try (InputStream in = connection.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                callback.onError(new IMException(IMErrorDef.NETWORK));
                return;
            }
            callback.onSuccess(body);
        }
    }
}
