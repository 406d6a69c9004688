/*
 * Lists the professionals the current user follows and reloads them from the server each time the
 * screen resumes. getMyFollowsList posts the shared user id and parses the reply as a JSON array,
 * building a Pro for each element. Each Pro goes to addProView, which inflates a card, sizes its
 * two images from the screen height, loads them from the CDN, and attaches an unfollow handler and
 * an open-page handler. The empty-state layout is made visible when the array is empty, when
 * parsing fails, or when the request fails. whoCalls is taken from the launching intent's extras.
 */
package it.galmeza.cosalindo.profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.Pro;
import it.galmeza.cosalindo.propage.ProActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MyFollowsActivity extends BaseActivity {

    private String LOG = "MyFollowsActivity";
    @BindView(R.id.ll_pro_list)
    LinearLayout ll_pro_list;
    @BindView(R.id.emptyListLayout)
    RelativeLayout emptyListLayout;
    /**
     * Stays empty when the activity is launched without extras. If there are extras but no
     * "whoCalls" key, Bundle.getString returns null and replaces the empty default.
     */
    String whoCalls = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follows);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            whoCalls = extras.getString("whoCalls");
        }
    }

    /**
     * Called from onResume, so the list is fetched again whenever the screen returns to the
     * foreground, for example after opening a pro and coming back.
     */
    public void getMyFollowsList() {
        String my_follows_request_url = GeneralUrl.MY_FOLLOWS_URL + "?pass=PASS_PLACEHOLDER";
        log(my_follows_request_url);
        StringRequest getMyFollowsRequest = new StringRequest(Request.Method.POST,
                my_follows_request_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        log("getMyFollowsRequest -> " + response);
                        try {
                            JSONArray myFollowsList = new JSONArray(response);
                            // Old cards are cleared only after a parseable array arrives, so a
                            // reload on resume replaces the list rather than duplicating it. If
                            // parsing fails or the network fails, the previous cards stay and the
                            // empty-state layout becomes visible alongside them.
                            ll_pro_list.removeAllViews();
                            if (myFollowsList.length() > 0) {
                                emptyListLayout.setVisibility(View.GONE);
                                for (int i = 0; i < myFollowsList.length(); i++) {
                                    Pro pro = new Pro();
                                    // Each element needs an object "p" holding "id" and "name",
                                    // and an object under the key "0" holding "cats". For example,
                                    // {"p":{"id":7,"name":"Studio"},"0":{"cats":"Design"}} becomes
                                    // a Pro with id 7, name "Studio" and description "Design". A
                                    // missing key throws JSONException, which ends the loop.
                                    pro.setId(myFollowsList.getJSONObject(i).getJSONObject("p").getInt("id"));
                                    pro.setName(myFollowsList.getJSONObject(i).getJSONObject("p").getString("name"));
                                    pro.setDescription(myFollowsList.getJSONObject(i).getJSONObject("0").getString("cats"));
                                    addProView(pro);
                                }
                            } else {
                                emptyListLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // Can also be reached partway through the loop, in which case the
                            // cards added before the bad element remain on screen.
                            emptyListLayout.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called for network failures, timeouts and non-2xx statuses; unlike a
                        // successful reply, this path does not clear the existing cards.
                        emptyListLayout.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", StaticFunctions.userId);
                logParams(params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return headers;
            }
        };
        getMyFollowsRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1));
        volleyRequestQueue.add(getMyFollowsRequest);
    }

    /**
     * Builds one card per Pro and appends it to ll_pro_list in call order. It is called from the
     * Volley response listener, which runs on the main thread.
     */
    public void addProView(final Pro pro) {
        // Add a list item
        final View proView = View.inflate(this, R.layout.item_my_follows_pro, null);
        //UI components
        ImageView imgBig = (ImageView) proView.findViewById(R.id.imgBigList);
        ImageView imgSmall = (ImageView) proView.findViewById(R.id.imgSmallList);
        TextView title = (TextView) proView.findViewById(R.id.listTitle);
        TextView detail = (TextView) proView.findViewById(R.id.listDetail);
        //Unfollow button
        RelativeLayout unFollowButton = (RelativeLayout) proView.findViewById(R.id.unfollowButton);
        //each Views height according to percent
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        // Heights are percentages of the full display height, truncated by integer division. On a
        // screen 1920 px tall, the big image gets 576 px and the logo gets 153 px (15360 / 100).
        int displayedImgHeight = (height * 30) / 100;
        int displayedSmallImgHeight = (height * 8) / 100;
        imgBig.getLayoutParams().height = displayedImgHeight;
        imgSmall.getLayoutParams().height = displayedSmallImgHeight;
        // Both image URLs are built from the pro id under the same proSummary path and differ only
        // in the image kind and the segments after it.
        StaticFunctions.GlideSetup(this, GeneralUrl.COSALINDO_CDN_URL + "proSummary/" + pro.getId() + "/title_image/640/320/1", imgBig);
        StaticFunctions.GlideSetup(this, GeneralUrl.COSALINDO_CDN_URL + "proSummary/" + pro.getId() + "/logo/40/40/1", imgSmall);
        //set title and detail on each Views
        if (pro.getName().equals("null"))
            title.setText("");
        else
            title.setText(pro.getName());
        // Like the name above, the description may hold the text "null", which is what getString
        // yields for a JSON null. It is shown as blank instead of printed.
        if (pro.getDescription().equals("null"))
            detail.setText("");
        else
            detail.setText(pro.getDescription());
        // Set up the new unfollowButton

        unFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either way the card is removed from the list at once. Only a logged-in user also
                // triggers the server-side unfollow call, and the removal does not wait for that
                // call's result.
                if (StaticFunctions.isLoggedIn) {
                    ((ViewGroup) proView.getParent()).removeView(proView);
                    StaticFunctions.unFollowPro(MyFollowsActivity.this, pro.getId());
                } else {
                    ((ViewGroup) proView.getParent()).removeView(proView);
                }
            }
        });
        // Set up the new proView
        proView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the pro's page, passing its id and marking this screen as the caller under
                // "whoCalls".
                Intent i = new Intent(MyFollowsActivity.this, ProActivity.class);
                i.putExtra("proId", pro.getId());
                i.putExtra("whoCalls", "MyFollowsActivity");
                startActivity(i);
            }
        });

        ll_pro_list.addView(proView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requested on every pause, so it also applies when a card opens ProActivity, not only
        // when the user leaves this screen.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the fetch before the enter transition is set. The reply arrives asynchronously
        // and rebuilds the list when it lands.
        getMyFollowsList();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    @OnClick(R.id.backButton)
    @Override
    public void onBackPressed() {
        // Also bound to the backButton view, so the on-screen arrow behaves the same as the system
        // back key.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
