/*
 * Shows the detail screen of one project. onCreate reads the project id, an optional full API URL
 * and the calling tab from the intent extras, sizes the two image pagers and wires the header and
 * footer. GetProjectDetails then fetches the project JSON on a background task, and onPostExecute
 * fills in the title, description and owner, a big photo slider and a small pager of related
 * projects. The big slider advances itself through a Handler and a self-reposting Runnable built
 * by runnable(). The touch listener, onPause and onResume stop and restart it through the shared
 * handler, animateViewPager and stopSliding fields. The whoCalls tab name is passed on to screens
 * opened from here.
 */
package it.galmeza.cosalindo.projectdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.SliderData;
import it.galmeza.cosalindo.profile.ProfileActivity;
import it.galmeza.cosalindo.propage.ProActivity;
import it.galmeza.cosalindo.search.SearchActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivity;
import it.galmeza.cosalindo.tab.discover.DiscoverActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.util.pageindicator.CirclePageIndicator;
import it.galmeza.cosalindo.util.pageindicator.PageIndicator;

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

/**
 * Holds both the views and the loaded data of a single project; callAgain opens a related project
 * as a new instance on top instead of reloading this one.
 */
public class ProjectDetailActivity extends BaseActivity {

    /**
     * Pause between automatic slides of the big pager, in milliseconds; used on first load, on
     * resume and by the Runnable itself when it re-posts.
     */
    private final static long ANIM_VIEWPAGER_DELAY = 4000;
    /**
     * Longer pause, in milliseconds, before auto sliding resumes after the user lifts or cancels a
     * touch on the big pager, twice the normal 4000 ms.
     */
    private final static long ANIM_VIEWPAGER_DELAY_USER_VIEW = 8000;

    /**
     * Static handle set in onCreate to the instance being created; with several project screens
     * stacked it refers to the newest one.
     */
    public static Activity activity;

    /**
     * Project to show: read from the extras and used for the default fetch URL, then overwritten
     * with the id in the response. That id also builds the photo URLs and is what save and share
     * send.
     */
    int projectId;
    /**
     * Tab the user came from, matched in onCreate against five tags and forwarded to the pro,
     * profile, search and related-project screens. It stays empty without extras and becomes null
     * when the extras lack it.
     */
    String whoCalls = "";

    /**
     * Full fetch URL that, when present in the extras, replaces the id-based one; doInBackground
     * clears it after one use.
     */
    String API_URL;

    /**
     * The Item fields keep the arguments of the last shareFunction call so
     * onRequestPermissionsResult can share the same item when the permission answer arrives later.
     */
    int ItemID;
    String ItemImgURL;
    String ItemNAME;
    String ItemType;

    TextView detailTitle;
    TextView detailDesc;

    private ProgressDialog pDialog;

    RelativeLayout backButton;
    RelativeLayout goToButton;

    CustomPagerForBigAdapter mCustomBigPagerAdapter;
    ViewPager mViewBigPager;

    CustomPagerForSmallAdapter mCustomSmallPagerAdapter;
    ViewPager mViewSmallPager;

    ImageView detailOwnerImg;
    TextView detailOwnerName;
    TextView detailOwnerProf;

    /**
     * Owner's id as text from the response; null until parsing gets that far, which the go-to
     * button checks before converting it with Integer.valueOf.
     */
    String proId;
    RelativeLayout saveButtonLay;

    RelativeLayout shareButtonLay;
    String projectName;
    String projectImgUrl;

    /**
     * Overlay made visible when the profile screen is opened and hidden again in onResume.
     */
    RelativeLayout drawerBlackLay;

    /**
     * Loading backdrop, hidden as soon as the fetch finishes whatever its result, but left in
     * place when there was no connection.
     */
    RelativeLayout loadingBgRL;

    PageIndicator mIndicator;

    /**
     * handler and animateViewPager are replaced together by each runnable() call and stay null
     * until the first one, which is why the touch branches check handler before removing
     * callbacks.
     */
    private Handler handler;
    private Runnable animateViewPager;

    ScrollView scrollView;

    //Header
    RelativeLayout loginButton;
    RelativeLayout basketButton;
    TextView basketItemNumber;
    RelativeLayout searchButton;

    //Footer
    RelativeLayout homeButton;
    RelativeLayout inspireButton;
    RelativeLayout findProButton;
    RelativeLayout shopButton;
    RelativeLayout discoverButton;

    ImageView homeIcon;
    ImageView inspireIcon;
    ImageView findProIcon;
    ImageView shopIcon;
    ImageView discoverIcon;

    TextView homeText;
    TextView inspireText;
    TextView findProText;
    TextView shopText;
    TextView discoverText;

    boolean homeSelected = false;
    boolean inspireSelected = false;
    boolean findProSelected = false;
    boolean shopSelected = false;
    boolean discoverSelected = false;

    /**
     * Filled only by onPostExecute: the big list holds one entry per project photo keyed by its
     * position, the small list one entry per related project keyed by that project's id.
     */
    List<SliderData> sliderBigData = new ArrayList<>();
    List<SliderData> sliderSmallData = new ArrayList<>();

    /**
     * While true, the auto-slide Runnable neither moves the pager nor re-posts itself; touch down,
     * move and cancel set it, and a finished gesture on a non-empty slider clears it.
     */
    boolean stopSliding = false;
    /**
     * False until the first onResume, so that first resume does not start sliding before any
     * photos exist; onPostExecute starts the slider instead.
     */
    boolean isResume = false;

    private String LOG = "HomDetExamActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        activity = this;

        scrollView = (ScrollView) findViewById(R.id.scrollParentView);

        // Without extras, projectId stays 0, whoCalls keeps its empty default and API_URL stays
        // null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            projectId = extras.getInt("projectId");
            whoCalls = extras.getString("whoCalls");
            API_URL = extras.getString("API_URL");
        }

        // At most one flag is set; an unknown or empty tag sets none, and the footer then
        // highlights no tab.
        if (whoCalls != null) {
            if (whoCalls.equals("HomeSel")) {
                homeSelected = true;
            }
            else if (whoCalls.equals("InsSel")) {
                inspireSelected = true;
            }
            else if (whoCalls.equals("FindProSel")) {
                findProSelected = true;
            }
            else if (whoCalls.equals("ShopSel")) {
                shopSelected = true;
            }
            else if (whoCalls.equals("DiscoverSel")) {
                discoverSelected = true;
            }
        }

        // Runs after the flags are set because setFooterOnStart, called inside it, reads them to
        // pick the highlighted tab.
        setIdOfHeaderAndFooterItems();

        detailTitle = (TextView) findViewById(R.id.detailTitle);
        detailDesc = (TextView) findViewById(R.id.detailDesc);

        backButton = (RelativeLayout) findViewById(R.id.backButton);
        goToButton = (RelativeLayout) findViewById(R.id.goToButton);

        detailOwnerImg = (ImageView) findViewById(R.id.detailOwnerImg);
        detailOwnerName = (TextView) findViewById(R.id.detailOwnerName);
        detailOwnerProf = (TextView) findViewById(R.id.detailOwnerProf);

        saveButtonLay = (RelativeLayout) findViewById(R.id.saveButtonLay);
        shareButtonLay = (RelativeLayout) findViewById(R.id.shareButtonLay);

        drawerBlackLay = (RelativeLayout) findViewById(R.id.drawerBlackLay);

        loadingBgRL = (RelativeLayout) findViewById(R.id.loadingBgRL);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        goToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // proId is set only in onPostExecute, so before the details have loaded (or when
                // their fetch failed) there is no pro to open.
                if (proId == null) return;
                Intent i = new Intent(ProjectDetailActivity.this, ProActivity.class);
                // proId is text from the JSON, so it is parsed here and the pro screen receives it
                // as an Integer extra.
                i.putExtra("proId", Integer.valueOf(proId));
                i.putExtra("whoCalls", whoCalls);
                startActivity(i);
            }
        });

        // get the screen dimensions
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        // The big pager is 90% of the screen width wide and 80% of it high, and the small pager is
        // 40% of it high. For a 1080 px wide screen that is 972 by 864 for the big pager and 432
        // high for the small one.
        int newWidth = width * 90 / 100;
        int newHeight = width * 80 / 100;
        int smallPagerHeight = width * 40 / 100;

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        mViewBigPager = (ViewPager) findViewById(R.id.viewPagerBig);
        mViewSmallPager = (ViewPager) findViewById(R.id.viewPagerSmall);

        // Gap of 15 px between pages of the related-projects pager.
        mViewSmallPager.setPageMargin(15);

        mViewBigPager.getLayoutParams().height = newHeight;
        mViewBigPager.getLayoutParams().width = newWidth;

        mViewSmallPager.getLayoutParams().height = smallPagerHeight;

        // The listener is installed before the fetch, so touches arriving before data loads hit
        // the empty-list guards instead of using the handler.
        viewPagerOnTouch();

        // Starts the asynchronous fetch; both pagers stay without adapters until onPostExecute
        // sets them.
        GetProjectDetails();

        saveButtonLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads projectId at click time, so after loading it is the id from the response.
                StaticFunctions.saveItem(ProjectDetailActivity.this, projectId, "project");
            }
        });

        shareButtonLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // projectImgUrl and projectName are read at click time and stay null until the
                // details have loaded.
                shareFunction(projectImgUrl, projectId, projectName, "project");
            }
        });
    }

    /**
     * Stores the item first because sharing may have to wait for the permission answer; when
     * askForStoragePermission returns true, the item is shared at once.
     */
    public void shareFunction(String imgUrl, int itemId, String itemName, String itemType) {
        ItemID = itemId;
        ItemImgURL = imgUrl;
        ItemNAME = itemName;
        ItemType = itemType;

        boolean sharePermission = StaticFunctions.askForStoragePermission(ProjectDetailActivity.this);
        System.out.println("Permission granted: " + sharePermission);
        if (sharePermission) {
            StaticFunctions.shareItem(ProjectDetailActivity.this, imgUrl, itemId, itemName, itemType);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and requestCode is not compared. An empty result array
        // counts as refusal and shows the share error alert.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            StaticFunctions.shareItem(ProjectDetailActivity.this, ItemImgURL, ItemID, ItemNAME, ItemType);
        } else {
            StaticFunctions.alertFunction(ProjectDetailActivity.this, getString(R.string.share_error_title), getString(R.string.share_error_message), getString(R.string.ok_ttl));
        }
    }

    /**
     * Takes over the big pager's touch handling. The listener always returns true, so the
     * ViewPager's own onTouchEvent does not get these events and pages change only through the
     * setCurrentItem calls below. For each drag it also decides whether the pager or the
     * surrounding ScrollView owns the gesture.
     */
    public void viewPagerOnTouch() {
        mViewBigPager.setOnTouchListener(new View.OnTouchListener() {
            // Pixels a finger must travel along one axis before the drag is handed to the pager or
            // to the scroll view.
            int dragthreshold = 30;

            int downX;
            int downY;
            // Set by any move and cleared on up, so a plain tap without movement changes no page.
            boolean isMoveDetected = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();

                        // Touching stops auto sliding at once; the stopSliding check keeps the
                        // removal from repeating within one gesture.
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        isMoveDetected = true;

                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }

                        int distanceX = Math.abs((int) event.getRawX() - downX);
                        int distanceY = Math.abs((int) event.getRawY() - downY);

                        // A mostly vertical drag past 30 px lets parents intercept, so the page
                        // scrolls. A mostly horizontal one forbids it, so the ScrollView does not
                        // take the swipe. For example, moving from (100,500) to (160,510) gives dx
                        // 60 and dy 10, which counts as horizontal.
                        if (distanceY > distanceX && distanceY > dragthreshold) {
                            mViewBigPager.getParent().requestDisallowInterceptTouchEvent(false);
                            scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (distanceX > distanceY && distanceX > dragthreshold) {
                            mViewBigPager.getParent().requestDisallowInterceptTouchEvent(true);
                            scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;

                    // A cancelled gesture changes no page but schedules sliding again after the
                    // longer delay, unless there are no photos.
                    case MotionEvent.ACTION_CANCEL:
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }

                        // ContentList is Empty
                        if (sliderBigData == null || sliderBigData.size() == 0)
                            return true;

                        stopSliding = false;
                        // A fresh handler and Runnable are built for the current photo count
                        // before posting.
                        runnable(sliderBigData.size());
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);

                        break;

                    case MotionEvent.ACTION_UP:
                        // Gives touch interception back to both parents now that the gesture is
                        // over.
                        scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                        mViewBigPager.getParent().requestDisallowInterceptTouchEvent(false);

                        final int action = event.getAction() & MotionEvent.ACTION_MASK;

                        // ContentList is Empty
                        if (sliderBigData == null || sliderBigData.size() == 0)
                            return true;

                        stopSliding = false;

                        // a swipe to the left moves forward, a swipe to the right moves back, wrapping around
                        final int count = mViewBigPager.getAdapter().getCount();
                        // With 5 photos, a leftward swipe on index 4 goes to 0 and a rightward
                        // swipe on index 0 goes to 4; an up exactly at downX changes nothing.
                        if (mViewBigPager.getCurrentItem() >= 0 && downX - event.getRawX() > 0 && isMoveDetected) {
                            if (action != MotionEvent.ACTION_CANCEL) {
                                if (mViewBigPager.getCurrentItem() == sliderBigData.size() - 1) {
                                    mViewBigPager.setCurrentItem(0);
                                } else {
                                    mViewBigPager.setCurrentItem(mViewBigPager.getCurrentItem() + 1);
                                }
                            }
                        } else if (mViewBigPager.getCurrentItem() <= count - 1 && downX - event.getRawX() < 0
                                && isMoveDetected && action != MotionEvent.ACTION_CANCEL) {
                            if (mViewBigPager.getCurrentItem() == 0) {
                                mViewBigPager.setCurrentItem(sliderBigData.size() - 1);
                            } else {
                                mViewBigPager.setCurrentItem(mViewBigPager.getCurrentItem() - 1);
                            }
                        }
                        isMoveDetected = false;

                        // Asks the parents not to intercept, then schedules the next automatic
                        // slide after the 8000 ms delay.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        runnable(sliderBigData.size());
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
                        break;

                }

                return true;
            }
        });
    }

    /**
     * Checks connectivity, then runs an AsyncTask. Its doInBackground downloads the body into
     * response and responseCode, and its onPostExecute, on the main thread, parses it and fills
     * the screen. With no active connection only a short toast appears.
     */
    public void GetProjectDetails() {
        // check network connection
        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // fetch data
            new AsyncTask<String, Void, Void>() {

                // Written on the background thread and read in onPostExecute; response stays null
                // when the request threw before the body was read.
                private String response;
                private int responseCode;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // The dialog cannot be cancelled, so the user waits until onPostExecute
                    // dismisses it.
                    pDialog = new ProgressDialog(ProjectDetailActivity.this);
                    pDialog.setMessage(getString(R.string.loading));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

                @Override
                protected Void doInBackground(String... params) {
                    HttpURLConnection conn = null;

                    try {
                        // The default URL is PROJECT_URL followed by the id and the pass query;
                        // for id 42 it appends "42" and then the query.
                        String urlstring = GeneralUrl.PROJECT_URL + String.valueOf(projectId) + "?pass=YOUR_API_PASS";

                        // A URL from the extras is used once; clearing it makes any later call
                        // build the id-based URL.
                        if (API_URL != null) {
                            urlstring = API_URL;
                            API_URL = null;
                        }
                        URL url = new URL(urlstring);

                        // the query may carry the API pass, so it is left out of the log
                        Log.d(LOG, urlstring.split("\\?")[0] + " --will open connection");
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");

                        responseCode = conn.getResponseCode();
                        InputStream inputStream;
                        // Status 400 and above is read from the error stream so its body is still
                        // logged; responseCode keeps the real status, and onPostExecute rejects
                        // it.
                        if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                            Log.d(LOG, "--will get ERROR stream");
                            inputStream = conn.getErrorStream();
                        } else {
                            Log.d(LOG, "--will get input stream");
                            inputStream = conn.getInputStream();
                        }

                        Log.d(LOG, "--will read input stream");
                        // A missing stream is turned into an IOException and handled like any
                        // other read failure.
                        if (inputStream == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

                        String line = "";
                        StringBuilder sBuilder = new StringBuilder();
                        // Lines are joined back with one newline each; JSON parsing ignores that
                        // whitespace.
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
                        // Disconnects on every path, including after exceptions.
                        if (conn != null) conn.disconnect();
                    }
                    // The result travels through the response and responseCode fields, not through
                    // the return value.
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    // A screen destroyed meanwhile (e.g. rotated) has lost its dialog's window.
                    if (isDestroyed()) return;
                    pDialog.dismiss();
                    loadingBgRL.setVisibility(View.GONE);

                    // Only a 200 with a body is parsed. On any other code, or when the fetch threw
                    // (responseCode kept its default 0, or a 200 body broke off), the screen stays
                    // empty apart from the hidden loader, and an error is shown.
                    if (responseCode == 200 && response != null) {
                        System.out.println("JSON: " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject project = jsonObject.getJSONObject("project");
                            JSONObject projectP = project.getJSONObject("p");
                            JSONObject pro = jsonObject.getJSONObject("pro");
                            JSONObject proP = pro.getJSONObject("p");
                            // From here on projectId is the id in the response, which can differ
                            // from the requested one when API_URL was used.
                            projectId = projectP.getInt("id");

                            JSONArray photosArray = jsonObject.getJSONArray("photos");
                            for (int i = 0; i < photosArray.length(); i++) {
                                JSONObject projectPhotos = photosArray.getJSONObject(i);
                                JSONObject projectPhoto = projectPhotos.getJSONObject("ProjectPhoto");

                                // The position is read as text, used in the photo URL and parsed
                                // into the SliderData key.
                                String pos = projectPhoto.getString("position");
                                // The photo URL is the CDN URL plus
                                // "project/<projectId>/<position>/640/640/0/1"; for project 42,
                                // photo position 3 gives "project/42/3/640/640/0/1".
                                String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "project/" + String.valueOf(projectId) + "/" + pos + "/640/640/0/1";

                                sliderBigData.add(new SliderData(Integer.valueOf(pos), imgUrl, ""));
                            }

                            JSONArray relatedArray = jsonObject.getJSONArray("relateds");
                            for (int i = 0; i < relatedArray.length(); i++) {
                                JSONObject related = relatedArray.getJSONObject(i);
                                JSONObject relatedP = related.getJSONObject("p");

                                String id = relatedP.getString("id");
                                // Related thumbnails use the related project's "first" image at
                                // 240 px. Its id becomes the SliderData key that callAgain opens.
                                String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "project/" + id + "/first/240/240/0/1";

                                sliderSmallData.add(new SliderData(Integer.valueOf(id), imgUrl, ""));
                            }

                            String pName = projectP.getString("name");
                            projectName = pName;
                            String pDesc = projectP.getString("description");
                            proId = proP.getString("id");
                            String proName = proP.getString("name");
                            String proCats = proP.getString("speciality");
                            String proImg = GeneralUrl.COSALINDO_CDN_URL + "proSummary/" + proId + "/title_image/120/120";
                            // The share image is this project's "first" image at 640 px.
                            projectImgUrl = GeneralUrl.COSALINDO_CDN_URL + "project/" + projectId + "/first/640/640/0/1";

                            mCustomBigPagerAdapter = new CustomPagerForBigAdapter(ProjectDetailActivity.this, sliderBigData);
                            mViewBigPager.setAdapter(mCustomBigPagerAdapter);
                            mIndicator.setViewPager(mViewBigPager);
                            // Auto sliding starts here, with the normal delay, only once the big
                            // adapter and indicator are set.
                            runnable(sliderBigData.size());
                            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);

                            mCustomSmallPagerAdapter = new CustomPagerForSmallAdapter(ProjectDetailActivity.this, sliderSmallData);
                            mViewSmallPager.setAdapter(mCustomSmallPagerAdapter);

                            // A JSON null description comes back from getString as the text
                            // "null", so both it and empty text leave detailDesc as the layout
                            // defines it.
                            if (!pDesc.equals("") && !pDesc.equals("null")) {
                                detailDesc.setVisibility(View.VISIBLE);
                                detailDesc.setText(pDesc);
                            }

                            detailTitle.setText(pName);
                            detailOwnerName.setText(proName);
                            detailOwnerProf.setText(proCats);

                            StaticFunctions.GlideSetup(ProjectDetailActivity.this, proImg, detailOwnerImg);
                        } catch (JSONException e) {
                            // A missing key ends parsing at that point; entries already added to
                            // the slider lists stay, and an error alert is shown.
                            e.printStackTrace();
                            StaticFunctions.alertFunction(ProjectDetailActivity.this, getString(R.string.error_ttl), getString(R.string.input_general_error), getString(R.string.ok_ttl));
                        }
                    } else {
                        StaticFunctions.alertFunction(ProjectDetailActivity.this, getString(R.string.error_ttl), getString(R.string.input_general_error), getString(R.string.ok_ttl));
                    }
                }
            }.execute();

        } else {
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces handler and animateViewPager with new ones for a slider of size pages; the Runnable
     * does nothing until it is posted. Each run moves one page forward and re-posts itself after
     * 4000 ms, so a single post keeps the slider going until stopSliding is set or the callback is
     * removed. With size 3 the pages go 0, 1, 2, 0.
     */
    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    // size is fixed when the Runnable is built, so the wrap point changes only
                    // when runnable is called again.
                    if (mViewBigPager.getCurrentItem() == size - 1) {
                        mViewBigPager.setCurrentItem(0);
                    } else {
                        mViewBigPager.setCurrentItem(mViewBigPager.getCurrentItem() + 1, true);
                    }
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    /**
     * Binds the header and footer views, shows the basket count, highlights the calling tab and
     * attaches the header and footer click listeners. onCreate calls it after the selection flags
     * are set.
     */
    public void setIdOfHeaderAndFooterItems() {
        //Header
        loginButton = (RelativeLayout) findViewById(R.id.loginButton);
        basketButton = (RelativeLayout) findViewById(R.id.basketButton);
        searchButton = (RelativeLayout) findViewById(R.id.searchButton);

        //Footer
        homeButton = (RelativeLayout) findViewById(R.id.homeFooter);
        inspireButton = (RelativeLayout) findViewById(R.id.inspireFooter);
        findProButton = (RelativeLayout) findViewById(R.id.findProFooter);
        shopButton = (RelativeLayout) findViewById(R.id.shopFooter);
        discoverButton = (RelativeLayout) findViewById(R.id.discoverFooter);

        homeIcon = (ImageView) findViewById(R.id.homeIcon);
        inspireIcon = (ImageView) findViewById(R.id.inspireIcon);
        findProIcon = (ImageView) findViewById(R.id.findProIcon);
        shopIcon = (ImageView) findViewById(R.id.shopIcon);
        discoverIcon = (ImageView) findViewById(R.id.discoverIcon);

        homeText = (TextView) findViewById(R.id.homeText);
        inspireText = (TextView) findViewById(R.id.inspireText);
        findProText = (TextView) findViewById(R.id.findProText);
        shopText = (TextView) findViewById(R.id.shopText);
        discoverText = (TextView) findViewById(R.id.discoverText);

        basketItemNumber = (TextView) findViewById(R.id.basketItems);

        // A count of zero shows an empty badge rather than "0". onPause and onResume repeat the
        // same rule so the badge follows changes made on other screens.
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }

        setFooterOnStart();
        onClickHeaderFunctionHandler(ProjectDetailActivity.this);
        onClickFooterFunctionHandler(ProjectDetailActivity.this);

    }

    /**
     * Highlights at most one tab, the first flag that is true, with its selected icon and orange
     * text; with no flag set, every tab keeps its layout look.
     */
    public void setFooterOnStart() {
        if (homeSelected) {
            //Set home icon selected
            homeIcon.setImageResource(R.drawable.home_icon_sel);
            homeText.setTextColor(getResources().getColor(R.color.orange));
        } else if (inspireSelected) {
            //Set inspire icon selected
            inspireIcon.setImageResource(R.drawable.inspire_icon_sel);
            inspireText.setTextColor(getResources().getColor(R.color.orange));
        } else if (findProSelected) {
            //Set findPro icon selected
            findProIcon.setImageResource(R.drawable.find_pro_icon_sel);
            findProText.setTextColor(getResources().getColor(R.color.orange));
        } else if (shopSelected) {
            //Set shop icon selected
            shopIcon.setImageResource(R.drawable.shop_icon_sel);
            shopText.setTextColor(getResources().getColor(R.color.orange));
        } else if (discoverSelected) {
            //Set discover icon selected
            discoverIcon.setImageResource(R.drawable.discover_icon_sel);
            discoverText.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    /**
     * Each listener builds its Intent from the passed activity, and this screen stays open below
     * the one it opens.
     */
    public void onClickHeaderFunctionHandler(final Activity activity) {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, shows the overlay (cleared again in onResume) and opens the
                // profile with the current tab.
                if (StaticFunctions.isLoggedIn) {
                    drawerBlackLay.setVisibility(View.VISIBLE);

                    Intent i = new Intent(activity, ProfileActivity.class);
                    i.putExtra("whoCalls", whoCalls);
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
                i.putExtra("whoCalls", whoCalls);
                startActivity(i);
            }
        });
    }

    /**
     * Tapping the tab that is already selected does nothing. Home, inspire and find-pro finish
     * this screen after starting theirs, while shop and discover leave it on the stack.
     */
    public void onClickFooterFunctionHandler(final Activity activity) {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!homeSelected) {
                    Intent i = new Intent(activity, MainMenuActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        inspireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inspireSelected) {
                    Intent i = new Intent(activity, InspireActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        findProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!findProSelected) {
                    Intent i = new Intent(activity, ProFindActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shopSelected) {
                    Intent i = new Intent(activity, ShopActivity.class);
                    startActivity(i);
                }
            }
        });

        discoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!discoverSelected) {
                    Intent i = new Intent(activity, DiscoverActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Opens a new instance for the related project at position in sliderSmallData. No API_URL is
     * passed, so the new screen fetches by id, and a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public void callAgain(int position) {
        SliderData gData = sliderSmallData.get(position);

        Intent i = new Intent(this, ProjectDetailActivity.class);
        i.putExtra("projectId", gData.getId());
        i.putExtra("whoCalls", whoCalls);
        startActivity(i);
    }

    @Override
    public void onPause() {
        // Turns off the transition animation for this change of screen.
        overridePendingTransition(0, 0);

        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }

        // Stops the slider while the screen is hidden; onResume posts a new Runnable.
        if (handler != null) handler.removeCallbacks(animateViewPager);

        super.onPause();
    }

    @Override
    public void onResume() {
        overridePendingTransition(0, 0);

        drawerBlackLay.setVisibility(View.GONE);

        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }

        // The first resume follows onCreate before data has loaded, so onPostExecute starts
        // sliding instead. Later resumes restart it with the current photo count.
        if (isResume) {
            runnable(sliderBigData.size());
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        } else {
            isResume = true;
        }

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, back exits through ExitApp instead of the
        // default handling.
        if (isTaskRoot()) {
            // last activity
            StaticFunctions.ExitApp(this);
        }

        else {
            super.onBackPressed();
        }
    }
}
