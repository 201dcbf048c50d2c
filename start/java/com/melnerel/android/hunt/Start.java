/*
 * Runs the app end to end under Robolectric against the ApiServer. The API endpoint goes into a
 * system property, and with a session token the sign-in's current user receives its fields from
 * the server's data file. The activity is then driven through its lifecycle and the main looper is
 * idled until loading ends or ten seconds pass. Finally the toolbar, list rows, error, drawer
 * account and drawer items are printed, and the server is stopped.
 */
package com.melnerel.android.hunt;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnerel.android.hunt.stubserver.ApiServer;
import com.melnerel.android.hunt.ui.AppTest;
import com.melnerel.android.hunt.ui.BrowsePostsActivity;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: does the host's part and no more. It starts the replacement API server,
 * points the app's endpoint at it, starts BrowsePostsActivity as the launcher does (or, with
 * -Dsession=TOKEN, with the sign-in deep link), waits for the answer and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start();
        // Set before the activity is built, so the endpoint is in place when the app first reads
        // it.
        System.setProperty("hunt.api.endpoint", server.endpoint());
        String token = System.getProperty("session");
        Intent intent = token == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse("huntapp://login?session-token=" + token));
        ActivityController<BrowsePostsActivity> controller =
                Robolectric.buildActivity(BrowsePostsActivity.class, intent).create();
        // Idling runs work posted during create by the deep link, after which a current user is
        // expected to exist to receive its fields.
        if (token != null) {
            shadowOf(Looper.getMainLooper()).idle();
            giveUserFields(ParseUser.getCurrentUser(), token);
        }
        BrowsePostsActivity activity = controller.start().postCreate(null).resume().visible().get();
        View loading = activity.findViewById(R.id.loading);
        // Polls every 20 ms for at most 10000 ms while the loading view is visible; a timeout does
        // not fail, it just prints whatever is shown.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && loading.getVisibility() == View.VISIBLE; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle so work posted by the last answer is done before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getTitle());
        ListView list = (ListView) activity.findViewById(R.id.collection_view);
        // The list may be absent from the layout, in which case no rows are printed.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            print("Row: ", list.getChildAt(i));
        }
        print("Error: ", activity.findViewById(R.id.error_message));
        print("Drawer account: ", activity.findViewById(R.id.account_view));
        print("Drawer sign-in: ", activity.findViewById(R.id.account_login));
        ViewGroup items = (ViewGroup) activity.findViewById(R.id.navdrawer_items_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            print("Drawer item: ", items.getChildAt(i));
        }
        server.stop();
    }

    // the fields the sign-in backend stores for the session's user, from the server's data file
    private static void giveUserFields(ParseUser user, String token) throws Exception {
        // Reads api-data.json from the resources beside ApiServer, the same data the server
        // answers from.
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("api-data.json"), "UTF-8")).getAsJsonObject();
        for (JsonElement session : data.getAsJsonArray("sessions")) {
            if (token.equals(session.getAsJsonObject().get("token").getAsString())) {
                for (JsonElement each : data.getAsJsonArray("users")) {
                    JsonObject u = each.getAsJsonObject();
                    // JsonElement equality compares the numeric ids, so a user id of 3 matches a
                    // user_id of 3; an unknown token leaves the user without fields.
                    if (u.get("id").equals(session.getAsJsonObject().get("user_id"))) {
                        user.put("huntId", u.get("id").getAsInt());
                        user.put("name", u.get("name").getAsString());
                        user.put("username", u.get("username").getAsString());
                    }
                }
            }
        }
    }

    private static void print(String label, View view) {
        List<String> texts = AppTest.texts(view);
        // Views with no text print nothing; otherwise all their texts print on one line joined by
        // " | ".
        if (!texts.isEmpty()) {
            System.out.println(label + String.join(" | ", texts));
        }
    }
}
