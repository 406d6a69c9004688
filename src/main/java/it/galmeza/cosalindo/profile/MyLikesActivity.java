/*
 * Shows the liked products and liked projects in two lists, fetched from the likes endpoint.
 * onCreate wires the back button and the row clicks, then calls GetMyLikes. GetMyLikes checks
 * connectivity and runs a background GET that carries the stored cookies. Back on the UI thread,
 * the JSON's product and project arrays become SearchListViewData rows. Each section is shown only
 * if it got rows, and each ListView is stretched to its full content height by
 * setListViewHeightBasedOnItems. A row click opens the product or project detail screen, passes
 * whoCalls along, and finishes this screen.
 */
package it.galmeza.cosalindo.profile;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.SearchListViewData;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.projectdetail.ProjectDetailActivity;
import it.galmeza.cosalindo.search.SearchListViewAdapter;
import it.galmeza.cosalindo.util.Cookie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLikesActivity extends BaseActivity {

    /**
     * Tag for the Log.d calls made during the background request.
     */
    private String LOG = "MyLikesActivity";

    /**
     * These views are looked up by hand in onCreate, while emptyListLayout below is filled by
     * ButterKnife.bind.
     */
    RelativeLayout backButton, productRL, projectRL;
    ListView productListView, projectListView;
    /**
     * Made visible when the response parses but yields no rows, or when the top-level JSON cannot
     * be parsed.
     */
    @BindView(R.id.emptyListLayout)
    RelativeLayout emptyListLayout;

    /**
     * Row lists whose indexes match ListView positions, so the click handlers read them by
     * position; rows are only appended, so each completed GetMyLikes adds to what is already
     * there.
     */
    List<SearchListViewData> productListViewData = new ArrayList<>();
    List<SearchListViewData> projectListViewData = new ArrayList<>();

    SearchListViewAdapter productAdapter;
    SearchListViewAdapter projectAdapter;

    /**
     * Stays empty without extras, but becomes whatever getString returns for "whoCalls", which is
     * null when the key is absent; it is passed on to the detail screens.
     */
    String whoCalls = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_likes);
        // Must follow setContentView so that emptyListLayout can be found in the inflated layout.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            whoCalls = extras.getString("whoCalls");
        }

        backButton = (RelativeLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        productRL = (RelativeLayout) findViewById(R.id.productRL);
        projectRL = (RelativeLayout) findViewById(R.id.projectRL);
        productListView = (ListView) findViewById(R.id.productListView);
        projectListView = (ListView) findViewById(R.id.projectListView);

        productListView.setFocusable(false);
        projectListView.setFocusable(false);

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The adapter was built from this same list, so the clicked position indexes it
                // directly.
                SearchListViewData lData = productListViewData.get(position);
                Intent i = new Intent(MyLikesActivity.this, ProductActivity.class);
                i.putExtra("productId", lData.id);
                i.putExtra("whoCalls", whoCalls);
                startActivity(i);
                // Finishing removes this screen from the back stack, so going back from the detail
                // screen skips it.
                MyLikesActivity.this.finish();
            }
        });

        projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                SearchListViewData lData = projectListViewData.get(position);
                Intent i = new Intent(MyLikesActivity.this, ProjectDetailActivity.class);
                i.putExtra("projectId", lData.id);
                i.putExtra("whoCalls", whoCalls);
                startActivity(i);
                MyLikesActivity.this.finish();
            }
        });

        // Called last because onPostExecute touches productRL, projectRL and both ListViews, which
        // must already be assigned.
        GetMyLikes();
    }

    /**
     * Without a connected active network it only shows a toast and fetches nothing; otherwise an
     * AsyncTask does the request off the UI thread and fills the lists in onPostExecute.
     */
    public void GetMyLikes() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            new AsyncTask<String, Void, Void>() {

                // responseCode stays 0 if the request fails before a status is read, and response
                // stays null if no body is read; onPostExecute relies on both to skip rendering.
                private int responseCode;
                private String response;

                @Override
                protected Void doInBackground(String... params) {
                    HttpURLConnection conn = null;

                    try {
                        String urlstring = GeneralUrl.MY_LIKES_URL + "?pass=YOUR_PASS_PLACEHOLDER";
                        URL url = new URL(urlstring);
                        Log.d(LOG, GeneralUrl.MY_LIKES_URL + " --will open connection");

                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");

                        // Cookies from the shared Cookie.msCookieManager store are joined with ";"
                        // into one Cookie header; the header is left out when the store is empty.
                        if (Cookie.msCookieManager.getCookieStore().getCookies().size() > 0) {
                            conn.setRequestProperty("Cookie",
                                    TextUtils.join(";", Cookie.msCookieManager.getCookieStore().getCookies()));
                        }

                        /** CHECK RESPONSE CODE **/
                        responseCode = conn.getResponseCode();
                        InputStream inputStream;
                        // For 400 and above the body is read from the error stream, because
                        // getInputStream throws for error statuses.
                        if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                            Log.d(LOG, "--will get ERROR stream");
                            inputStream = conn.getErrorStream();
                        } else {
                            Log.d(LOG, "--will get input stream");
                            inputStream = conn.getInputStream();
                        }

                        Log.d(LOG, "--will read input stream");
                        // getErrorStream can return null when there is no body; throwing here
                        // reaches the IOException catch and leaves response null.
                        if (inputStream == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder sBuilder = new StringBuilder();
                        String line = null;
                        // readLine strips line endings, so each line gets "\n" appended again.
                        while ((line = br.readLine()) != null)
                            sBuilder.append(line + "\n");

                        response = "";
                        response = sBuilder.toString();
                        Log.d(LOG, "--finished reading");
                        Log.d(LOG, response);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success and after either exception, so the connection is
                        // always released.
                        if (conn != null)
                            conn.disconnect();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    // Any status other than 200, including a failed request, and a 200 whose body
                    // could not be read leave the screen as it is and do not show the empty state.
                    if (responseCode == HttpURLConnection.HTTP_OK && response != null) {
                        System.out.println("JSON: " + response);
                        // Set as soon as any row is parsed from either array, and it decides
                        // whether the empty state is shown.
                        boolean hasItem = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // This inner try means a missing or malformed "product" array skips
                            // only products, and projects are still parsed; rows added before a
                            // failing element are kept.
                            try {
                                JSONArray products = jsonObject.getJSONArray("product");
                                for (int i = 0; i < products.length(); i++) {
                                    // Each element is itself an array whose first object holds the
                                    // fields, e.g. [[{"item_id":7,"pname":"Lamp"}]] gives id 7 and
                                    // name Lamp.
                                    JSONObject p = products.getJSONArray(i).getJSONObject(0);
                                    int pId = p.getInt("item_id");
                                    String pName = p.getString("pname");
                                    // For item 7 this gives COSALINDO_CDN_URL +
                                    // "product/7/first/120/120".
                                    String pImgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + String.valueOf(pId) + "/first/120/120";
                                    productListViewData.add(new SearchListViewData(pId, pImgUrl, pName));
                                    hasItem = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Parsed separately from products for the same reason; a failure here
                            // keeps any product rows already added.
                            try {
                                JSONArray projects = jsonObject.getJSONArray("project");
                                for (int i = 0; i < projects.length(); i++) {
                                    JSONObject p = projects.getJSONArray(i).getJSONObject(0);
                                    int pId = p.getInt("item_id");
                                    String pName = p.getString("pname");
                                    String pImgUrl = GeneralUrl.COSALINDO_CDN_URL + "project/" + String.valueOf(pId) + "/first/120/120";
                                    projectListViewData.add(new SearchListViewData(pId, pImgUrl, pName));
                                    hasItem = true;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The adapter is built only after all rows are in, and the section
                            // stays hidden when it has no rows.
                            if (productListViewData.size() > 0) {
                                productRL.setVisibility(View.VISIBLE);
                                productAdapter = new SearchListViewAdapter(MyLikesActivity.this, productListViewData);
                                productListView.setAdapter(productAdapter);

                                // Must come after setAdapter, because the method reads getAdapter
                                // and does nothing without one.
                                setListViewHeightBasedOnItems(productListView);
                            }

                            if (projectListViewData.size() > 0) {
                                projectRL.setVisibility(View.VISIBLE);
                                projectAdapter = new SearchListViewAdapter(MyLikesActivity.this, projectListViewData);
                                projectListView.setAdapter(projectAdapter);

                                setListViewHeightBasedOnItems(projectListView);
                            }

                            // True when neither array yielded a row, including when both keys are
                            // missing.
                            if (!hasItem)
                                emptyListLayout.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not a JSON object also shows the empty state.
                            emptyListLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Measures every row through the adapter and sets the ListView's height to rows plus dividers
     * plus vertical padding, so the list shows all its rows at full height. Returns false and
     * changes nothing when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // A fresh view is inflated for each position, with null as the recycled view, just
                // to measure it.
                View item = listAdapter.getView(itemPos, null, listView);
                // Width cap of 500 dp in pixels; at density 2.0 that is 1000 px, passed as
                // AT_MOST. Height is UNSPECIFIED, so each row takes its natural height.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            // Asks for a new layout pass so the new height takes effect.
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and back each set the transition animation for the screen change that is
        // happening.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

}
