/*
 * Shows the items saved in one idea book, and lets the user open a product or go on to edit the
 * book. onCreate reads the book id and name from the launching intent, sets the title, wires the
 * list's click handler and then calls GetMyIdeaBook. GetMyIdeaBook posts the user and book ids to
 * the idea book endpoint on a background thread. The reply is parsed on the UI thread into
 * IdeaData entries added to the shared ideaData list, which setAdapterForList hands to a
 * MyIdeaBookLVAdapter, so list positions match that list. The edit screen is started for result
 * with request code 200 and may rename the book or close this screen.
 */
package it.galmeza.cosalindo.profile.ideabook;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.IdeaData;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.util.Cookie;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdeaBookDetailActivity extends BaseActivity {

    /**
     * Both come from the launching intent's extras and stay null when it has none; ideaBookId goes
     * into the request body, and both are passed on to the edit screen.
     */
    String ideaBookId, ideaBookName;
    /**
     * Filled from the network reply in the order the server lists the items; the click handler
     * indexes it by list position, so it must hold the same entries, in the same order, as the
     * adapter shows.
     */
    List<IdeaData> ideaData = new ArrayList<>();
    @BindView(R.id.tv_page_title) TextView tv_page_title;
    ListView listView;
    MyIdeaBookLVAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_book_detail);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ideaBookId = extras.getString("ideaBookId");
            ideaBookName = extras.getString("ideaBookName");
        }

        // A missing or empty name keeps whatever title the layout already has.
        if (ideaBookName != null && !ideaBookName.equals(""))
            tv_page_title.setText(ideaBookName);

        listView = (ListView) findViewById(R.id.listView);
        listView.setFocusable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position maps straight into ideaData because the adapter was built on that
                // same list.
                IdeaData ideaD = ideaData.get(position);
                System.out.println("Id: " + ideaD.id + " Type: " + ideaD.itemType);
                // Only product rows open another screen; project, user photo and image rows do
                // nothing when tapped.
                if (ideaD.itemType.equals("product")) {
                    Intent i = new Intent(IdeaBookDetailActivity.this, ProductActivity.class);
                    i.putExtra("productId", ideaD.id);
                    startActivity(i);
                }
            }
        });

        GetMyIdeaBook();
    }

    /**
     * Checks for an active connection first and, if there is none, shows the not-connected toast
     * without sending any request. Otherwise an AsyncTask sends the POST in doInBackground and
     * fills the list in onPostExecute, which runs on the UI thread, so the list and the views are
     * only touched there.
     */
    public void GetMyIdeaBook() {
        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new AsyncTask<String, Void, Void>() {
                // Written by doInBackground and read by onPostExecute; response gathers the body
                // line by line, and responseCode stays 0 unless the server answered.
                private String response;
                private int responseCode;

                @Override
                protected Void doInBackground(String... params) {
                    HttpURLConnection urlConnection = null;
                    try {
                        // Form body of three fields with the pass first, so everything after the
                        // first '&' is the userId and ideabookId part that the logs print.
                        String postParameters =  "pass=API_PASS_PLACEHOLDER" + "&userId=" + StaticFunctions.userId + "&ideabookId=" + ideaBookId;

                        // the pass is left out of the logs
                        Log.d("Cosalindo", GeneralUrl.MY_IDEA_BOOK_URL);
                        Log.d("Cosalindo", postParameters.substring(postParameters.indexOf('&') + 1));
                        URL urlToRequest = new URL(GeneralUrl.MY_IDEA_BOOK_URL);
                        urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                        // Allows 20 seconds each to connect and to read; a timeout lands in the
                        // SocketTimeoutException branch and leaves responseCode at 0.
                        urlConnection.setConnectTimeout(20000);
                        urlConnection.setReadTimeout(20000);

                        if (postParameters != null) {
                            log("POST parameters: " + postParameters.substring(postParameters.indexOf('&') + 1));
                            urlConnection.setDoOutput(true);
                            urlConnection.setRequestMethod("POST");
                            // Fixed-length mode needs the exact byte count of the body, so it is
                            // taken from the same string that is printed below.
                            urlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // Closing the writer flushes the body, so the request is fully sent
                            // before the headers are read.
                            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                            out.print(postParameters);
                            out.close();
                        }

                        // Reading the headers waits for the reply, so the cookies are stored
                        // before the status code and the body are read.
                        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                        List<String> cookiesHeader = headerFields.get("Set-Cookie");

                        if (cookiesHeader != null) {
                            for (String cookie : cookiesHeader) {
                                    // Only the first cookie parsed from each Set-Cookie line goes
                                    // into the shared cookie store, with no URI attached.
                                    Cookie.msCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                            }
                        }

                        // Stays 0 if an exception is thrown before this line, so onPostExecute
                        // then shows the failure message.
                        responseCode = urlConnection.getResponseCode();

                        if (responseCode != HttpURLConnection.HTTP_OK) {
                        }

                        // response starts as null, so the body is prefixed with "null"
                        Scanner inStream = new Scanner(urlConnection.getInputStream());
                        while (inStream.hasNextLine()) {
                            // Lines are joined with no separator, so line breaks in the body are
                            // lost; the JSON parser does not need them.
                            response += inStream.nextLine();
                        }
                        // Scanner ends the text quietly when the read fails; such a body is dropped.
                        if (inStream.ioException() != null) response = null;

                    } catch (MalformedURLException error) {
                        //Handles an incorrectly entered URL
                    } catch (SocketTimeoutException error) {
                        //Handles URL access timeout.
                    } catch (IOException error) {
                        //Handles input and output errors
                    } finally {
                        // Releases the connection after success or after any caught exception; it
                        // is null only when opening it never happened.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    // Only a 200 reply with a body is parsed; any other code, or a failed request,
                    // leaves the list as it is and shows the failure message.
                    if (responseCode == HttpURLConnection.HTTP_OK && response != null) { // code 200 incoming
                        // Drops the first four characters, the "null" that the body was appended
                        // to; for example, null{"ideas":[]} becomes {"ideas":[]}.
                        String newResponse = response.substring(4, response.length());
                        try {
                            JSONObject jsonObject = new JSONObject(newResponse);
                            System.out.println("JSON: " + jsonObject);

                            // A missing or null "ideas" field skips the loop, but the adapter is
                            // still set, which shows an empty list.
                            if (!jsonObject.isNull("ideas")) {
                                JSONArray ideas = jsonObject.getJSONArray("ideas");
                                for (int j = 0; j < ideas.length(); j++) {
                                    JSONObject idea = ideas.getJSONObject(j);

                                    // Every entry keeps its common fields in the "i" object; a
                                    // missing "i" or missing field throws to the outer catch,
                                    // which stops parsing the remaining entries and means the
                                    // adapter is not set.
                                    JSONObject i = idea.getJSONObject("i");
                                    int itemId = i.getInt("item_id");
                                    String itemType = i.getString("item_type");
                                    String createDate = i.getString("create_date");

                                    // Each item type reads its own sub-object (pj, p, up, or pp
                                    // with ppp), and a failure there is caught for that entry
                                    // alone, so only that entry is skipped; types other than these
                                    // four are passed over.
                                    if (itemType.equals("project")) {
                                        try {
                                            String name = "";
                                            JSONObject pj = idea.getJSONObject("pj");
                                            name = pj.getString("name");
                                            // Project images use the project's first picture at
                                            // 640 by 640; item 12 gives a path ending in
                                            // project/12/first/640/640/0/1.
                                            String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "project/" + String.valueOf(itemId) + "/first/640/640/0/1";
                                            ideaData.add(new IdeaData(itemId, itemType, createDate, name, imgUrl));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (itemType.equals("product")) {
                                        try {
                                            JSONObject p = idea.getJSONObject("p");
                                            String name = "";
                                            // A missing product name only leaves the name empty,
                                            // while a missing price still skips the whole entry.
                                            try {
                                                name = p.getString("name");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            String price = p.getString("price");
                                            String priceNot;
                                            // A JSON null read with getString comes back as the
                                            // text "null", which is stored as "0" here.
                                            if (p.getString("price_not").equals("null"))
                                                priceNot = "0";
                                            else
                                                priceNot = p.getString("price_not");

                                            String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + String.valueOf(itemId) + "/first/640/640";
                                            ideaData.add(new IdeaData(itemId, itemType, createDate, name, price, priceNot, imgUrl));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (itemType.equals("user_photo")) {
                                        System.out.println("User called");
                                        try {
                                            JSONObject up = idea.getJSONObject("up");
                                            int userId = up.getInt("user_id");
                                            String filename = up.getString("filename");

                                            // The user photo path uses both the item id and the
                                            // owner's user id; item 5 of user 9 gives
                                            // user_photo/5/9/640/640.
                                            String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "user_photo/" + String.valueOf(itemId) + "/" + String.valueOf(userId) + "/640/640";
                                            Log.d("Cosalindo", "USER PHOTO URL -> " + imgUrl);
                                            ideaData.add(new IdeaData(itemId, itemType, createDate, userId, filename, imgUrl));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Project images take the project id and picture position from
                                    // pp and the name from ppp; project 3 at position 2 gives
                                    // project/3/2/640/640/0/1.
                                    if (itemType.equals("image")) {
                                        try {
                                            JSONObject pp = idea.getJSONObject("pp");
                                            JSONObject ppp = idea.getJSONObject("ppp");

                                            int projectId = pp.getInt("project_id");
                                            int position = pp.getInt("position");
                                            String name = ppp.getString("name");

                                            String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "project/" + String.valueOf(projectId) + "/" + String.valueOf(position) + "/640/640/0/1";

                                            ideaData.add(new IdeaData(itemId, itemType, createDate, projectId, position, name, imgUrl));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            // A fresh adapter is built over the filled list each time a reply is
                            // parsed.
                            setAdapterForList();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), getString(R.string.input_general_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        } else
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
    }

    /**
     * The adapter keeps a reference to ideaData itself, so its rows and the click handler's
     * lookups read the same list.
     */
    public void setAdapterForList() {
        adapter = new MyIdeaBookLVAdapter(IdeaBookDetailActivity.this, ideaData);
        listView.setAdapter(adapter);
    }

    @OnClick(R.id.tv_edit)
    public void editIdeaBook(){
        Intent intent = new Intent(IdeaBookDetailActivity.this, EditIdeaBookActivity.class);
        intent.putExtra("ideaBookId", ideaBookId);
        intent.putExtra("ideaBookName", ideaBookName);
        // Request code 200 is the one onActivityResult matches.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned name updates both the stored name and the title; with no name, a true
        // "deleted" flag closes this screen. Any other result, including a cancel, changes
        // nothing.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("ideaBookName");
                if (name != null) {
                    ideaBookName = name;
                    tv_page_title.setText(name);
                } else {
                    boolean deleted = data.getBooleanExtra("deleted", false);
                    if (deleted) {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the transition that plays when this screen is left or covered.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    /**
     * Also bound to the rl_back view, so tapping it takes the same path as the system back button,
     * with the same slide-down animation.
     */
    @Override
    @OnClick(R.id.rl_back)
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

}
