/*
 * Shows a paged list of blogs fetched as JSON, 15 per page, and loads more when the user scrolls
 * near the end. onCreate wires the adapter to blogData and asks for page 1. The scroll listener
 * works out the next page and calls BlogDetails. BlogDetails fetches on a background thread, then
 * on the UI thread appends parsed Blog objects to blogData and refreshes the adapter. The loading
 * flag, shared by both, keeps one request at a time and stops paging after a short page, while
 * header and footer buttons open other screens and the basket badge is refreshed on create, pause
 * and resume.
 */
package it.galmeza.cosalindo.tab.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.Blog;
import it.galmeza.cosalindo.profile.ProfileActivity;
import it.galmeza.cosalindo.search.SearchActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverActivity extends BaseActivity {

    /**
     * Header and footer views, filled by HeaderAndFooterFunction and used by its click handlers
     * and the lifecycle methods.
     */
    RelativeLayout loginButton;
    RelativeLayout basketButton;
    RelativeLayout searchButton;
    RelativeLayout logo;
    RelativeLayout homeButton;
    RelativeLayout inspireButton;
    RelativeLayout findProButton;
    RelativeLayout shopButton;
    RelativeLayout discoverButton;
    RelativeLayout drawerBlackLay;
    ImageView footerIcon;
    TextView footerText;
    TextView basketItemNumber;

    /**
     * Page number read by BlogDetails' worker when it builds the request; it is set right before
     * each call.
     */
    int page;
    ListView blogList;
    BlogsListViewAdapter blogsAdapter;

    /**
     * Shared by reference with the adapter and only ever appended to, so a row position stays a
     * valid index for ReadMore.
     */
    List<Blog> blogData = new ArrayList<>();

    private ProgressDialog pDialog;
    private String LOG = "DiscoverActivity";

    @BindView(R.id.rl_goto_top)
    RelativeLayout rl_goto_top;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);

        // Binding has to come before the scroll listener's first event, because showGoToTop and
        // hideGoToTop use rl_goto_top.
        ButterKnife.bind(this);
        HeaderAndFooterFunction();

        drawerBlackLay = findViewById(R.id.drawerBlackLay);

        blogList = findViewById(R.id.listView);

        // The adapter gets this activity as its context, which its row images and read-more clicks
        // depend on.
        blogsAdapter = new BlogsListViewAdapter(this, blogData);
        blogList.setAdapter(blogsAdapter);
        blogList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // The go-to-top button appears once the first visible row is past index 4 and
                // hides again nearer the top.
                if (listView.getFirstVisiblePosition() > 4) {
                    showGoToTop();
                } else {
                    hideGoToTop();
                }
                // Paging runs only when scrolling stops and loading is false. loading starts true
                // and becomes false after a full page parses or a request fails.
                if (!loading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // "Near the end" means the last visible row is within two of the total; a list
                    // holding a single row also counts.
                    if (listView.getLastVisiblePosition() >= listView.getCount() - 2 ||
                            listView.getCount() == 1) {
                        // With fewer than 15 rows, including none, no full page is shown yet, so
                        // page 1 is requested again.
                        if (listView.getCount() != 0 && listView.getCount() >= 15) {
                            int listViewCount = listView.getCount();
                            // Rounds down to whole pages: 37 rows leave 37 % 15 = 7, giving 30
                            // rows, page number 2 and a request for page 3; exactly 30 rows also
                            // ask for page 3.
                            if (listViewCount % 15 > 0) {
                                listViewCount -= listViewCount % 15;
                            }
                            int pageNumber = listViewCount / 15;
                            // The page after the full pages shown, so a page whose request failed
                            // is asked again.
                            page = pageNumber + 1;

                            BlogDetails();
                        } else {
                            page = 1;
                            BlogDetails();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // First page on create. loading is still true, so scrolling cannot start another request
        // until this one is answered.
        page = 1;
        BlogDetails();
    }

    /**
     * true while a page is on its way, and after a short (last) page. Read by the scroll listener to
     * block paging.
     */
    boolean loading = true;
    public void BlogDetails() {
        // Set before the network check so that another scroll cannot start a second request; the
        // no-network and failed-request paths clear it again.
        loading = true;

        ConnectivityManager connMgr = (ConnectivityManager)
                getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Without an active connection no task runs; loading is cleared so a later scroll can try
        // again.
        if (networkInfo != null && networkInfo.isConnected()) {

            // The task is started with no arguments; response and responseCode carry the result
            // from doInBackground to onPostExecute.
            new AsyncTask<String, Void, Void>() {
                private String response;
                private int responseCode;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The blocking dialog is shown only for the first load, while the list is
                    // still empty; later pages load behind the visible rows.
                    if (blogData==null || blogData.size()==0) {
                        // Showing progress dialog
                        pDialog = new ProgressDialog(DiscoverActivity.this);
                        pDialog.setMessage(getString(R.string.loading));
                        pDialog.setIndeterminate(false);
                        pDialog.setCancelable(false);
                        pDialog.show();
                    }
                }

                @Override
                protected Void doInBackground(String... params) {
                    HttpURLConnection conn = null;
                    try {
                        // page is read here on the worker thread, so it has to keep its value from
                        // the call until the task runs; for page 3 the query gains
                        // "&pageSize=15&page=3".
                        String urlstring = GeneralUrl.BLOGS_URL + "&pageSize=" + 15 + "&page=" + page;
                        System.out.println("URL: " + urlstring);
                        URL url = new URL(urlstring);
                        Log.d(LOG, urlstring + " --will open connection");
                        conn = (HttpURLConnection) url.openConnection();

                        conn.setRequestMethod("GET");

                        // If connecting throws before this line finishes, responseCode stays 0 and
                        // response stays null, and onPostExecute handles that as a failure.
                        responseCode = conn.getResponseCode();

                        InputStream is;
                        // For codes of 400 and above the body is taken from the error stream, so
                        // it is still read and logged, but onPostExecute rejects it because the
                        // code is not 200.
                        if (responseCode >= 400) {
                            Log.d(LOG, "--will get ERROR stream");
                            is = conn.getErrorStream();
                        } else {
                            Log.d(LOG, "--will get input stream");
                            is = conn.getInputStream();
                        }

                        Log.d(LOG, "--will read input stream");
                        // getErrorStream returns null when there is no body; the IOException
                        // leaves response null.
                        if (is == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        StringBuilder sBuilder = new StringBuilder();
                        while ((line = br.readLine()) != null) {
                            // Lines are rejoined with newline characters, so JSONObject gets the
                            // body apart from its original line endings.
                            sBuilder.append(line + "\n");
                        }
                        response = sBuilder.toString();
                        Log.d(LOG, "--finished reading");
                        Log.d(LOG, response);

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Disconnect runs on success and on failure alike.
                        if (conn != null)
                            conn.disconnect();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    // A screen destroyed meanwhile (e.g. rotated) has lost its dialog's window.
                    if (isDestroyed()) return;

                    //Dismissing the progress dialog
                    pDialog.dismiss();
                    // Only a 200 with a body is parsed. A failed request leaves blogData as it was,
                    // shows an error and lets the next scroll ask again.
                    if (responseCode == 200 && response != null) {
                        System.out.println("JSON: " + response);

                        try {
                            JSONObject jObject = new JSONObject(response);

                            // The expected body holds a "blogs" object keyed by the strings "1",
                            // "2" and so on; each entry has a "b" object (id, title, optional
                            // description) and a "bi" object (filename).
                            JSONObject blogs = jObject.getJSONObject("blogs");

                            // Keys are read from "1" upward until the first missing or null key
                            // sets i to 0; with keys 1, 2 and 4, only 1 and 2 are read.
                            int i = 1;
                            //Parsing the fetched Json String to JSON Object
                            while (i > 0) {
                                if (!blogs.isNull(String.valueOf(i))) {
                                    JSONObject blog = blogs.getJSONObject(String.valueOf(i));
                                    JSONObject b = blog.getJSONObject("b");
                                    JSONObject bi = blog.getJSONObject("bi");

                                    int bId = b.getInt("id");
                                    String bTitle = b.getString("title");
                                    String bDesc = "";
                                    // A missing or null description becomes an empty string, so
                                    // the adapter's Html.fromHtml and the log loop below receive
                                    // "" instead of null.
                                    if (!b.isNull("description")) {
                                        bDesc = b.getString("description");
                                    }
                                    String biImage = bi.getString("filename");
                                    Log.d("Cosalindo",biImage);
                                    // The filename is used both as the image field and as the
                                    // image URL; the adapter later rewrites the size segment of
                                    // that URL.
                                    String bImgUrl = biImage;

                                    blogData.add(new Blog(bId, bTitle, biImage, bImgUrl, bDesc));
                                    i++;
                                } else {
                                    i = 0;
                                }
                                Log.d("Cosalindo","i");
                                Log.d("Cosalindo",String.valueOf(i));

                            }

                            for (Blog data : blogData) {
                                Log.d("Cosalindo",data.description);
                            }

                            // ListView requires notifyDataSetChanged after its backing list
                            // changes, before it next lays out rows.
                            blogsAdapter.notifyDataSetChanged();
                            // A short page is the last one, so loading stays true and scrolling
                            // asks no more.
                            loading = blogs.length() < 15;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Rows appended before the error stay in the list and are shown;
                            // loading is left true here, so scrolling starts no further request.
                            blogsAdapter.notifyDataSetChanged();
                            StaticFunctions.alertFunction(DiscoverActivity.this, getString(R.string.error_ttl), getString(R.string.input_general_error), getString(R.string.ok_ttl));
                        }
                    } else {
                        // A code other than 200, or no body, clears loading so that a later scroll
                        // asks for the same page again.
                        loading = false;
                        StaticFunctions.alertFunction(DiscoverActivity.this, getString(R.string.error_ttl), getString(R.string.input_general_error), getString(R.string.ok_ttl));
                    }
                }

            }.execute();
        } else {
            loading = false;
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    public void ReadMore(int position) {

        // position comes from the adapter row and indexes the same blogData list; the detail
        // screen receives only the blog id.
        Blog bData = blogData.get(position);

        Intent i = new Intent(DiscoverActivity.this, BlogDetailActivity.class);
        i.putExtra("BlogId", bData.id);
        startActivity(i);


    }

    /**
     * Has to run after setContentView because it looks up header and footer views;
     * setFooterOnStart and both click-handler methods dereference the fields it fills.
     */
    public void HeaderAndFooterFunction() {
        loginButton = findViewById(R.id.loginButton);
        basketButton = findViewById(R.id.basketButton);
        searchButton = findViewById(R.id.searchButton);
        logo = findViewById(R.id.logo);

        homeButton = findViewById(R.id.homeFooter);
        inspireButton = findViewById(R.id.inspireFooter);
        findProButton = findViewById(R.id.findProFooter);
        shopButton = findViewById(R.id.shopFooter);
        discoverButton = findViewById(R.id.discoverFooter);

        footerIcon = findViewById(R.id.discoverIcon);
        footerText = findViewById(R.id.discoverText);
        basketItemNumber = findViewById(R.id.basketItems);

        // An empty badge stands for zero items; any other count from StaticFunctions is shown as a
        // number.
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }

        setFooterOnStart();
        onClickHeaderFunctionHandler(DiscoverActivity.this);
        onClickFooterFunctionHandler(DiscoverActivity.this);
    }

    public void setFooterOnStart() {
        // Marks the Discover footer tab as the current one, with the selected icon and the orange
        // text.
        footerIcon.setImageResource(R.drawable.discover_icon_sel);
        footerText.setTextColor(getResources().getColor(R.color.orange));
    }

    public void onClickHeaderFunctionHandler(final Activity activity) {

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is logged in, the dark overlay is shown before the profile opens,
                // and onResume hides it again on return; otherwise the login screen opens.
                if (StaticFunctions.isLoggedIn) {
                    drawerBlackLay.setVisibility(View.VISIBLE);
                    Intent i = new Intent(activity, ProfileActivity.class);
                    i.putExtra("whoCalls", "DiscoverSel");
                    startActivity(i);
                } else {
                    Intent i = new Intent(activity, LoginActivity.class);
                    startActivity(i);
                }

            }
        });

        basketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ShoppingBasketActivity.class);
                startActivity(i);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, SearchActivity.class);
                i.putExtra("whoCalls","DiscoverSel");
                startActivity(i);
            }
        });

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, MainMenuActivity.class);
                startActivity(i);
            }
        });

    }

    public void onClickFooterFunctionHandler(final Activity activity) {

        // Each footer button starts its screen without finishing this one.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, MainMenuActivity.class);
                startActivity(i);
            }
        });

        inspireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, InspireActivity.class);
                startActivity(i);
            }
        });

        findProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ProFindActivity.class);
                startActivity(i);
            }
        });

        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ShopActivity.class);
                startActivity(i);
            }
        });
    }


    @Override
    public void onPause(){
        super.onPause();
        // Passing 0 for both animations switches off the screen transition.
        overridePendingTransition(0, 0);

        // The badge is refreshed on pause as well as on resume, so a count changed by another
        // screen shows on return.
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        overridePendingTransition(0, 0);

        // Clears the overlay that the login button shows before the profile opens.
        drawerBlackLay.setVisibility(View.GONE);

        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
    }


    public void showGoToTop() {
        // Visibility changes only when it differs, because the scroll listener calls this on every
        // scroll-state change.
        if (rl_goto_top.getVisibility() == View.GONE) {
            rl_goto_top.setVisibility(View.VISIBLE);
        }
    }

    public void hideGoToTop() {
        if (rl_goto_top.getVisibility() == View.VISIBLE) {
            rl_goto_top.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.iv_goto_top)
    void goToTop() {
        // Reached through the click on iv_goto_top that the binding class wires up.
        blogList.smoothScrollToPosition(0);
    }

    @Override
    public void onBackPressed() {
        // When this is the last activity in its task, StaticFunctions.ExitApp handles leaving
        // instead of the default back behaviour.
        if(isTaskRoot()){
            StaticFunctions.ExitApp(this);
        }else{
            super.onBackPressed();
        }
    }



}
