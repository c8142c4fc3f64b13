/* Stand-in for the game assistant app's content provider, content://com.ixtatec.assistant.PluginProvider
 * (the assistant app can't be had here). A run registers it with Robolectric.setupContentProvider.
 * Config hands out the api table, the gift list and the two window settings; Token the signed-in user's token;
 * RequestApi passes each request to the GameServer stand-in; every other method is recorded in `calls`. */
package com.ixtatec.assistant;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PluginProvider extends ContentProvider {
    public static final String AUTHORITY = "com.ixtatec.assistant.PluginProvider";

    /** The assistant's settings "hide when face down" and "use a system window". */
    public static boolean flipHideWindow;
    public static boolean useSystemWindow;
    /** Every call other than Config, Token and RequestApi: its method under "method", and its extras. */
    public static final List<Bundle> calls = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        try {
            switch (method) {
                case "Config":
                    reply.putString("Result", config().toString());
                    break;
                case "Token":
                    reply.putString("Result", GameServer.get().token);
                    break;
                case "RequestApi":
                    reply.putString("Result", GameServer.get().request(extras.getString("RequestUrl"), extras.getString("RequestParams")));
                    break;
                default:
                    Bundle kept = extras == null ? new Bundle() : new Bundle(extras);
                    kept.putString("method", method);
                    synchronized (calls) {
                        calls.add(kept);
                    }
            }
        } catch (JSONException e) {
            return null;
        }
        return reply;
    }

    private static JSONObject config() throws JSONException {
        JSONObject apis = new JSONObject();
        for (String key : GameServer.API_KEYS)
            apis.put(key, GameServer.PATH_PREFIX + key);
        JSONArray gifts = new JSONArray();
        for (Object[] gift : GameServer.GIFTS)
            gifts.put(new JSONObject().put("giftId", gift[0]).put("giftName", gift[1]).put("giftImage", "").put("score", gift[2]).put("diamond", gift[3]));
        return new JSONObject()
                .put("Api", new JSONObject().put("data", new JSONObject().put("apis", apis)).toString())
                .put("Config", gifts.toString())
                .put("FlipHideWindow", flipHideWindow)
                .put("UseSystemWindow", useSystemWindow);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
