/*
 * Runs a search screen that queries three remote endpoints, for products, projects and
 * professionals, as the user types, and shows each result set in its own list. Typing is debounced
 * by a Timer: each keystroke cancels the pending search and schedules a new one DELAY ms later,
 * which runs on the UI thread and calls CheckSearchBar. CheckSearchBar empties the three shared
 * data lists, starts one AsyncTask per category and rebinds the lists straight away. Each task
 * later refills only its own list and rebinds only its own ListView, and only when it gets a 200
 * response with parseable JSON. Four tab buttons switch which result sections are visible, and
 * tapping a result opens the matching detail screen, forwards the whoCalls extra and closes this
 * one.
 */
package it.galmeza.cosalindo.search;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.SearchListViewData;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.projectdetail.ProjectDetailActivity;
import it.galmeza.cosalindo.propage.ProActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the three categories has a matching set of fields: a LinearLayout section, a ListView
 * with a SearchListViewAdapter, and a List of SearchListViewData that both the adapter and the
 * item-click handler read by position.
 */
public class SearchActivity extends BaseActivity {

    RelativeLayout closeButton, allSortLay, productSortLay, projectSortLay, profSortLay;
    LinearLayout productList, projectList, proList;
    EditText searchBar;
    ImageView clearSearchButton;

    /**
     * Set to 1 by the products tab and to 0 by the other three tabs; CheckSearchBar reads it when
     * it starts the product search.
     */
    int activeTab;
    /**
     * Exactly one of these four flags is true at a time. Each tab listener sets its own flag and
     * clears the rest, and a tap on the tab already selected changes nothing but activeTab. The
     * all tab starts selected.
     */
    boolean allSortSel = true;
    boolean productSortSel = false;
    boolean projectSortSel = false;
    boolean profSortSel = false;

    ListView productListView, projectListView, proListView;
    TextView productSeeAllBtn, projectSeeAllBtn, proSeeAllBtn;

    SearchListViewAdapter productAdapter, projectAdapter, proAdapter;
    /**
     * These lists are filled by the network tasks, shown by the adapters and indexed by the
     * item-click listeners, and all of that happens on the UI thread.
     */
    List<SearchListViewData> productListViewData = new ArrayList<>();
    List<SearchListViewData> projectListViewData = new ArrayList<>();
    List<SearchListViewData> proListViewData = new ArrayList<>();

    /**
     * Holds the text that the last debounced search ran with.
     */
    String query = "";
    private String LOG = "SearchActivity";

    /**
     * Replaced on every text change, because a Timer that has been cancelled cannot schedule
     * further tasks.
     */
    private Timer timer=new Timer();
    /**
     * Pause in typing before a search starts. With 1000, typing sofa quickly fires a single search
     * for sofa one second after the last letter.
     */
    private final long DELAY = 1000; // milliseconds

    /**
     * Read from the launching intent and passed on unchanged to whichever detail screen is opened.
     * It stays empty when the intent has no extras, and becomes null when extras exist without
     * that key.
     */
    String whoCalls = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StaticFunctions.setupUI(findViewById(R.id.searchRelLay), this);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            whoCalls = extras.getString("whoCalls");
        }

        closeButton = (RelativeLayout) findViewById(R.id.closeSearchButton);
        allSortLay = (RelativeLayout) findViewById(R.id.allSortLay);
        productSortLay = (RelativeLayout) findViewById(R.id.itemSortLay);
        projectSortLay = (RelativeLayout) findViewById(R.id.projectSortLay);
        profSortLay = (RelativeLayout) findViewById(R.id.profSortLay);
        searchBar = (EditText) findViewById(R.id.searchBar);
        clearSearchButton = (ImageView) findViewById(R.id.emptySearchBtn);

        productList = (LinearLayout) findViewById(R.id.ll_product_list);
        projectList = (LinearLayout) findViewById(R.id.ll_project_list);
        proList = (LinearLayout) findViewById(R.id.ll_pro_list);

        //Creating a listview which will show the images
        productListView = (ListView) findViewById(R.id.productListView);
        projectListView = (ListView) findViewById(R.id.projectListView);
        proListView = (ListView) findViewById(R.id.proListView);
        productListView.setFocusable(false);
        projectListView.setFocusable(false);
        proListView.setFocusable(false);

        productSeeAllBtn = (TextView) findViewById(R.id.productSeeAllBtn);
        projectSeeAllBtn = (TextView) findViewById(R.id.projectSeeAllBtn);
        proSeeAllBtn = (TextView) findViewById(R.id.proSeeAllBtn);

        // Listeners are attached only after every view field above has been assigned, because the
        // handlers dereference those fields.
        onClickFunctionHandler();
    }

    /**
     * Runs the product search in the background and, on success, replaces productListViewData and
     * rebinds productListView. fromList picks between two endpoints that take the query under
     * different parameter names and return differently shaped JSON; CheckSearchBar passes false.
     * With no active connected network, no request is made and a short toast is shown instead.
     */
    public void SearchProductData(final String query, final boolean fromList) {
        ConnectivityManager connMgr = (ConnectivityManager)
                getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new AsyncTask<String, Void, Void>() {

                // Written by doInBackground and read by onPostExecute. AsyncTask runs the two in
                // order, so the UI thread sees the values the worker set. If the request fails
                // before they are set, response stays null and responseCode stays 0.
                private String response;
                private int responseCode;

                @Override
                protected Void doInBackground(String... arg0) {
                    HttpURLConnection connection = null;
                    try {
                        String urlstring = "";
                        // Encodes the raw text for a query string, e.g. sofa letto becomes
                        // sofa+letto, so spaces and ampersands in the text cannot split the
                        // parameters.
                        String encodedQuery = URLEncoder.encode(query, "UTF-8");
                        if(fromList) {
                            urlstring = GeneralUrl.SEARCH_PRODUCT_LIST_URL + "search=" + encodedQuery + "&pass=YOUR_API_PASS";
                        } else {
                            urlstring = GeneralUrl.SEARCH_PRODUCT_URL + "key=" + encodedQuery + "&pass=YOUR_API_PASS";
                        }
                        URL url=new URL(urlstring);
                        Log.d(LOG, urlstring + " --will open connection");
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        responseCode = connection.getResponseCode();
                        InputStream is;
                        // For status codes of 400 and above the body sits on the error stream,
                        // which may be null when the server sent no body. That case becomes an
                        // IOException below, so response stays null.
                        if (responseCode >= 400) {
                            Log.d(LOG, "--will get ERROR stream");
                            is = connection.getErrorStream();
                        } else {
                            Log.d(LOG, "--will get input stream");
                            is = connection.getInputStream();
                        }
                        Log.d(LOG, "--will read input stream");
                        if (is == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        StringBuilder sBuilder = new StringBuilder();
                        while ((line = br.readLine()) != null) {
                            // readLine strips line endings, so a newline is added back after each
                            // line.
                            sBuilder.append(line + '\n');
                        }
                        response = "";
                        response = sBuilder.toString();
                        Log.d(LOG, "--finished reading");
                        Log.d(LOG, response);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if(connection != null) {
                            // Runs on success and failure alike, so the connection is released
                            // once the body has been read or the attempt has failed.
                            connection.disconnect();
                        }
                    }
                    // The task returns no value; its results reach onPostExecute through the two
                    // fields above.
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Any status other than 200, including the 0 left by a failed request, or a 200
                    // whose body broke off (response still null), leaves the list and adapter as
                    // they were.
                    if (responseCode == 200 && response != null) {
                        System.out.println("JSON: " + response);
                        // The list is emptied only once a 200 body is in hand, so a failed request
                        // leaves the previous product results on screen.
                        productListViewData.clear();
                        JSONArray jsonArray = null;

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // With fromList the products array sits at the top level next to a c
                            // object; otherwise it is nested inside a category object. A missing
                            // key throws JSONException, which skips the rest of the parsing and
                            // the rebinding.
                            if(fromList) {
                                JSONObject category = jsonObject.getJSONObject("c");
                                jsonArray = jsonObject.getJSONArray("products");
                            } else {
                                JSONObject category = jsonObject.getJSONObject("category");
                                jsonArray = category.getJSONArray("products");
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObj = jsonArray.getJSONObject(i);
                                // Each array element wraps its record in a p object. getString
                                // throws when a field is absent, which ends the loop early with
                                // the list only partly filled and the adapter not rebuilt.
                                JSONObject product = jObj.getJSONObject("p");

                                String productId = product.getString("id");
                                String productName = product.getString("name");
                                String productPrice = product.getString("price");
                                String productCrossPrice = product.getString("price_not");
                                // The thumbnail URL is built from the id, e.g. id 42 gives the CDN
                                // base followed by product/42/first/120/120.
                                String productImageUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + productId + "/first/120/120";

                                productListViewData.add(new SearchListViewData(Integer.valueOf(productId), productImageUrl, productName));
                            } //End of For loop

                            // A new adapter is bound on every successful parse, and the list is
                            // resized to fit its new row count.
                            productAdapter = new SearchListViewAdapter(SearchActivity.this, productListViewData);
                            productListView.setAdapter(productAdapter);
                            setListViewHeightBasedOnItems(productListView);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same flow as SearchProductData against the project endpoint. Here the response
     * body is expected to be a JSON array at its top level.
     */
    public void SearchProjectData(final String query) {
        ConnectivityManager connMgr = (ConnectivityManager)
                getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new AsyncTask<String, Void, Void>() {

                private String response;
                private int responseCode;

                @Override
                protected Void doInBackground(String... arg0) {
                    HttpURLConnection connection = null;
                    try {
                        // The query is sent as the search parameter, URL-encoded as UTF-8.
                        String urlstring = GeneralUrl.SEARCH_PROJECT_URL + "search=" + URLEncoder.encode(query, "UTF-8") + "&pass=YOUR_API_PASS";
                        URL url=new URL(urlstring);
                        Log.d(LOG, urlstring + " --will open connection");
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        responseCode = connection.getResponseCode();
                        InputStream is;
                        if (responseCode >= 400) {
                            Log.d(LOG, "--will get ERROR stream");
                            is = connection.getErrorStream();
                        } else {
                            Log.d(LOG, "--will get input stream");
                            is = connection.getInputStream();
                        }
                        Log.d(LOG, "--will read input stream");
                        // As in the product task, a missing body becomes an IOException and leaves
                        // response null, so onPostExecute does nothing.
                        if (is == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        StringBuilder sBuilder = new StringBuilder();
                        while ((line = br.readLine()) != null) {
                            sBuilder.append(line + '\n');
                        }
                        response = "";
                        response = sBuilder.toString();
                        Log.d(LOG, "--finished reading");
                        Log.d(LOG, response);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if(connection != null) {
                            connection.disconnect();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    if (responseCode == 200 && response != null) {
                        System.out.println("JSON: " + response);
                        // Cleared only after a 200 response arrives, so earlier project results
                        // stay visible when a request fails.
                        projectListViewData.clear();
                        JSONArray jsonArray = null;

                        try {
                            // A body that is not a top-level array throws JSONException here, and
                            // the list is left empty and unbound.
                            jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObj = jsonArray.getJSONObject(i);
                                JSONObject project = jObj.getJSONObject("p");

                                String projectId = project.getString("id");
                                String projectName = project.getString("name");
                                // Project thumbnails use the project path, e.g. id 7 gives the CDN
                                // base followed by project/7/first/120/120.
                                String projectImageUrl = GeneralUrl.COSALINDO_CDN_URL + "project/" + projectId + "/first/120/120";

                                projectListViewData.add(new SearchListViewData(Integer.valueOf(projectId), projectImageUrl, projectName));
                            } //End of For loop

                            projectAdapter = new SearchListViewAdapter(SearchActivity.this, projectListViewData);
                            projectListView.setAdapter(projectAdapter);
                            setListViewHeightBasedOnItems(projectListView);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same flow as SearchProjectData against the professionals endpoint, and shows
     * each hit with its logo image.
     */
    public void SearchProData(final String query) {
        ConnectivityManager connMgr = (ConnectivityManager)
                getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new AsyncTask<String, Void, Void>() {

                private String response;
                private int responseCode;

                @Override
                protected Void doInBackground(String... arg0) {
                    HttpURLConnection connection = null;
                    try {
                        String urlstring = GeneralUrl.SEARCH_PRO_URL + "search=" + URLEncoder.encode(query, "UTF-8") + "&pass=YOUR_API_PASS";
                        URL url=new URL(urlstring);
                        Log.d(LOG, urlstring + " --will open connection");
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        responseCode = connection.getResponseCode();
                        InputStream is;
                        if (responseCode >= 400) {
                            Log.d(LOG, "--will get ERROR stream");
                            is = connection.getErrorStream();
                        } else {
                            Log.d(LOG, "--will get input stream");
                            is = connection.getInputStream();
                        }
                        Log.d(LOG, "--will read input stream");
                        if (is == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        StringBuilder sBuilder = new StringBuilder();
                        while ((line = br.readLine()) != null) {
                            sBuilder.append(line + '\n');
                        }
                        response = "";
                        response = sBuilder.toString();
                        Log.d(LOG, "--finished reading");
                        Log.d(LOG, response);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if(connection != null) {
                            connection.disconnect();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    if (responseCode == 200 && response != null) {
                        System.out.println("JSON: " + response);
                        proListViewData.clear();
                        JSONArray jsonArray = null;

                        try {
                            jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObj = jsonArray.getJSONObject(i);
                                JSONObject pro = jObj.getJSONObject("p");

                                String proId = pro.getString("id");
                                String proName = pro.getString("name");
                                // For example, id 15 gives the CDN base followed by
                                // proSummary/15/logo/120/120.
                                String proImageUrl = GeneralUrl.COSALINDO_CDN_URL + "proSummary/" + proId + "/logo/120/120";

                                proListViewData.add(new SearchListViewData(Integer.valueOf(proId), proImageUrl, proName));
                            } //End of For loop

                            proAdapter = new SearchListViewAdapter(SearchActivity.this, proListViewData);
                            proListView.setAdapter(proAdapter);
                            setListViewHeightBasedOnItems(proListView);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires every listener on the screen. It must run after onCreate has looked up all views.
     */
    public void onClickFunctionHandler(){
        // Showing all results makes the three sections visible together.
        allSortLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTab = 0;
                if(!allSortSel){
                    allSortLay.setBackgroundColor(getResources().getColor(R.color.orange));
                    productSortLay.setBackgroundColor(getResources().getColor(R.color.white));
                    projectSortLay.setBackgroundColor(getResources().getColor(R.color.white));
                    profSortLay.setBackgroundColor(getResources().getColor(R.color.white));

                    allSortSel = true;
                    productSortSel = false;
                    projectSortSel = false;
                    profSortSel = false;

                    productList.setVisibility(View.VISIBLE);
                    projectList.setVisibility(View.VISIBLE);
                    proList.setVisibility(View.VISIBLE);
                }
            }
        });

        productSortLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTab = 1;
                // Because of this guard, a repeated tap on the selected tab only reassigns
                // activeTab.
                if(!productSortSel){
                    allSortLay.setBackgroundColor(getResources().getColor(R.color.white));
                    productSortLay.setBackgroundColor(getResources().getColor(R.color.orange));
                    projectSortLay.setBackgroundColor(getResources().getColor(R.color.white));
                    profSortLay.setBackgroundColor(getResources().getColor(R.color.white));

                    allSortSel = false;
                    productSortSel = true;
                    projectSortSel = false;
                    profSortSel = false;

                    // Only the product section stays visible. The others are set to GONE, so they
                    // take up no space.
                    productList.setVisibility(View.VISIBLE);
                    projectList.setVisibility(View.GONE);
                    proList.setVisibility(View.GONE);
                }
            }
        });

        projectSortLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTab = 0;
                if(!projectSortSel){
                    allSortLay.setBackgroundColor(getResources().getColor(R.color.white));
                    productSortLay.setBackgroundColor(getResources().getColor(R.color.white));
                    projectSortLay.setBackgroundColor(getResources().getColor(R.color.orange));
                    profSortLay.setBackgroundColor(getResources().getColor(R.color.white));

                    allSortSel = false;
                    productSortSel = false;
                    projectSortSel = true;
                    profSortSel = false;

                    productList.setVisibility(View.GONE);
                    projectList.setVisibility(View.VISIBLE);
                    proList.setVisibility(View.GONE);
                }
            }
        });

        profSortLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeTab = 0;
                if(!profSortSel){
                    allSortLay.setBackgroundColor(getResources().getColor(R.color.white));
                    productSortLay.setBackgroundColor(getResources().getColor(R.color.white));
                    projectSortLay.setBackgroundColor(getResources().getColor(R.color.white));
                    profSortLay.setBackgroundColor(getResources().getColor(R.color.orange));

                    allSortSel = false;
                    productSortSel = false;
                    projectSortSel = false;
                    profSortSel = true;

                    productList.setVisibility(View.GONE);
                    projectList.setVisibility(View.GONE);
                    proList.setVisibility(View.VISIBLE);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through onBackPressed, so the slide-down animation set there is applied.
                onBackPressed();
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the TextWatcher. It hides this button and, after the
                // delay, clears all three result lists, because CheckSearchBar then runs with an
                // empty query.
                searchBar.setText("");
            }
        });

        productSeeAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Simulates a tap on the matching tab, so the see-all link and the tab share one
                // code path.
                productSortLay.performClick();
            }
        });

        projectSeeAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectSortLay.performClick();
            }
        });

        proSeeAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profSortLay.performClick();
            }
        });

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void  onItemClick(AdapterView<?> parent, View view,
                                     int position, long id) {
                // position indexes productListViewData, the list the current adapter was built
                // from.
                SearchListViewData lData = productListViewData.get(position);

                Intent i = new Intent(SearchActivity.this, ProductActivity.class);
                i.putExtra("productId", lData.id);
                i.putExtra("whoCalls", whoCalls);
                startActivity(i);
                // finish removes the search screen, so pressing back from the product screen does
                // not return here.
                finish();
            }
        });

        projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void  onItemClick(AdapterView<?> parent, View view,
                                     int position, long id) {
                SearchListViewData lData = projectListViewData.get(position);

                Intent i = new Intent(SearchActivity.this, ProjectDetailActivity.class);
                i.putExtra("projectId", lData.id);
                i.putExtra("whoCalls", whoCalls);
                startActivity(i);
                finish();
            }
        });

        proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void  onItemClick(AdapterView<?> parent, View view,
                                     int position, long id) {
                SearchListViewData lData = proListViewData.get(position);

                Intent i = new Intent(SearchActivity.this, ProActivity.class);
                i.putExtra("proId", lData.id);
                i.putExtra("whoCalls", whoCalls);
                startActivity(i);
                finish();
            }
        });

        searchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Cancels the search still waiting from the previous keystroke, so only the last
                // change in a burst of typing leads to a request.
                if(timer!=null)
                    timer.cancel();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Updates the clear button at once, without waiting for the delay.
                ClearSearchBar(s.toString());
                // Search only once typing has paused for DELAY
                timer=new Timer();
                // A TimerTask runs on the Timer's own thread, so the work is posted back to the UI
                // thread, where the views and data lists may be touched.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // s is the live editor content, so this reads the text as it
                                // stands when the delay expires.
                                query = s.toString();
                                System.out.println("QUERY: " + query);
                                CheckSearchBar(query);
                            }
                        });
                    }
                }, DELAY);
            }

        });
    }

    /**
     * Shows the clear button only while the bar holds text.
     */
    public void ClearSearchBar(final String query) {
        if (!query.equals("")) {
            clearSearchButton.setVisibility(View.VISIBLE);
        } else {
            clearSearchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Empties all three result lists, starts the three searches when the query is not empty, and
     * rebinds the lists at once. With an empty query no request is made, so the rebinding leaves
     * all three lists empty. With text, each list shows empty until its own response arrives and
     * refills it.
     */
    public void CheckSearchBar(final String query) {
        productListViewData.clear();
        projectListViewData.clear();
        proListViewData.clear();
        if (!query.equals("")) {
            if(activeTab == 1) {
                SearchProductData(query, false);
            } else {
                SearchProductData(query, false);
            }
            SearchProjectData(query);
            SearchProData(query);
        }
        // This runs before any response can be applied, because each onPostExecute is queued later
        // on this same thread.
        setAdapterForList();
    }

    /**
     * Rebuilds all three adapters from the current data lists and resizes each ListView to match.
     */
    public void setAdapterForList(){
        productAdapter = new SearchListViewAdapter(SearchActivity.this, productListViewData);
        productListView.setAdapter(productAdapter);
        setListViewHeightBasedOnItems(productListView);

        projectAdapter = new SearchListViewAdapter(SearchActivity.this, projectListViewData);
        projectListView.setAdapter(projectAdapter);
        setListViewHeightBasedOnItems(projectListView);

        proAdapter = new SearchListViewAdapter(SearchActivity.this, proListViewData);
        proListView.setAdapter(proAdapter);
        setListViewHeightBasedOnItems(proListView);
    }

    /**
     * Gives a ListView a fixed height equal to all its rows, dividers and padding, so every row
     * shows without the list scrolling on its own. When no adapter is set, it changes nothing and
     * returns false.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row is built fresh through getView and measured with its width capped at
                // 500 dp in pixels and its height unconstrained; at density 2.0 the cap is 1000
                // px.
                View item = listAdapter.getView(itemPos, null, listView);
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers; an empty list has none.
            int totalDividersHeight = listView.getDividerHeight() * Math.max(numberOfItems - 1, 0);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // For example, three rows of 100 px with 2 px dividers and 8 px top and bottom padding
            // give 300 + 2 * 2 + 16 = 320 px.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Applies the slide animation each time the screen is paused.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
    /**
     * Counts onResume calls, so only the first resume animates.
     */
    int count = 0;
    @Override
    public void onResume() {

        super.onResume();
        // The first resume, right after launch, slides in. Later resumes use no animation.
        if (count == 0) {
            overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
        }
        else {
            overridePendingTransition(0, 0);
        }

        count++;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished the screen and sets the slide-down
        // exit animation.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

}
