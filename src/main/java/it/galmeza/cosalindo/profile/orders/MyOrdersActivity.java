/*
 * Shows the orders of the user whose id is in StaticFunctions.userId as a list of tappable rows.
 * onCreate binds the views and calls GetMyOrders once. GetMyOrders checks for an active network,
 * then fetches a JSON array with an HTTP GET on a background thread, sending any stored cookies.
 * Back on the UI thread, each array element becomes a Sale that addNewSaleData turns into a row in
 * ll_order_list. Tapping a row opens OrderDetailActivity with that sale's id. The lifecycle
 * overrides only choose slide transitions.
 */
package it.galmeza.cosalindo.profile.orders;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.Sale;
import it.galmeza.cosalindo.util.Cookie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersActivity extends BaseActivity {
    /**
     * Rows are only ever appended here, one per array element and in the server's order, and
     * nothing in this class removes them.
     */
    @BindView(R.id.ll_order_list) LinearLayout ll_order_list;
    RelativeLayout backButton;
    /**
     * Made visible only when a status 200 response parses to an empty array, and it is never
     * hidden again afterwards.
     */
    @BindView(R.id.emptyListLayout) RelativeLayout emptyListLayout;
    private String LOG = "MyOrdersActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        // This must follow setContentView so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        backButton = (RelativeLayout) findViewById(R.id.backButton);

        // The back button goes through onBackPressed, so it gets the same slide-down transition as
        // the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        // The list loads once per activity creation, and onResume does not load it again.
        GetMyOrders();

    }

    /**
     * Without an active connection, this method shows only the not_connected toast and sends no
     * request. The anonymous AsyncTask keeps the status code and body in its own fields, so
     * doInBackground can fill them off the UI thread and onPostExecute can read them on it.
     */
    public void GetMyOrders(){
        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new AsyncTask<String, Void, Void>() {
                // responseCode stays 0 when the connection throws before a status is read, so
                // onPostExecute shows the failure message for that case.
                private int responseCode;
                // This stays null unless the whole body was read, and onPostExecute treats null as
                // a failure.
                private String response;

                protected Void doInBackground(String... params) {
                    HttpURLConnection conn = null;
                    try
                    {
                        // userId is appended to the query string as it is, with no URL encoding.
                        String urlstring = GeneralUrl.MY_ORDERS_URL+"?pass=YOUR_API_PASS&userId="+ StaticFunctions.userId;
                        URL url = new URL(urlstring);

                        Log.d(LOG, urlstring + " --will open connection");

                        conn = (HttpURLConnection)url.openConnection();
                        conn.setRequestMethod("GET");

                        // Cookies in the shared Cookie manager are joined with ";" into one Cookie
                        // header, and when none are stored no header is sent.
                        if(Cookie.msCookieManager.getCookieStore().getCookies().size() > 0)
                        {
                            conn.setRequestProperty("Cookie", TextUtils.join(";",  Cookie.msCookieManager.getCookieStore().getCookies()));
                        }


                        // getResponseCode sends the request and reads the status before any stream
                        // is chosen.
                        responseCode = conn.getResponseCode();
                        InputStream inputStream = null;
                        // HttpURLConnection puts the body for codes of 400 and above on the error
                        // stream, and getInputStream would throw for them instead.
                        if(responseCode >= 400){
                            Log.d(LOG, "--will get ERROR stream");
                            inputStream = conn.getErrorStream();
                        }
                        else{
                            Log.d(LOG, "--will get input stream");
                            inputStream = conn.getInputStream();
                        }
                        Log.d(LOG, "--will read input stream");
                        // getErrorStream can return null when there is no body, and throwing here
                        // sends that case to the IOException catch so response stays null.
                        if (inputStream == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

                        StringBuilder sBuilder = new StringBuilder();

                        String line = null;
                        // readLine strips line terminators, so each line gets "\n" appended again.
                        // JSON parsing ignores this whitespace.
                        while ((line = br.readLine()) != null) {
                            sBuilder.append(line + "\n");
                        }

                        response = "";
                        response = sBuilder.toString();
                        Log.d(LOG, "--finished reading");
                        Log.d(LOG, response);

                    }
                    catch(MalformedURLException mue){
                        mue.printStackTrace();
                    }
                    catch(IOException ioe){
                        ioe.printStackTrace();
                    }
                    finally{
                        // Running in finally, this releases the connection on every path,
                        // including after an exception.
                        if(conn != null) { conn.disconnect(); }
                    }
                    return null;
                }

                protected void onPostExecute(Void v) {

                    // Only status 200 with a body is parsed. Every other code, including other 2xx
                    // codes, shows the failure message.
                    if(responseCode == 200 && response != null) {
                        System.out.println("JSON: " + response);
                        try {
                            // Each element must hold a "Sale" object with id, status, grand_total,
                            // state and create_date. A JSONException in any element ends the loop:
                            // rows added so far stay, and the empty-state check below is skipped.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                JSONObject saleObject = jsonObject.getJSONObject("Sale");

                                saleObject.getInt("id");
                                saleObject.getString("status");
                                saleObject.getDouble("grand_total");
                                saleObject.getString("state");
                                String createDate = saleObject.getString("create_date");

                                // The server's year-month-day order is turned into day/month/year
                                // with the same time. A value that fails to parse is shown
                                // unchanged.
                                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                Date date = null;
                                try {
                                    System.out.println("date : "+createDate);
                                    date = originalFormat.parse(createDate);
                                    System.out.println("date : " + newFormat.format(date).toString());
                                    createDate = newFormat.format(date).toString();
                                } catch (ParseException ex) {
                                    System.out.println("Exception "+ex);
                                }


                                // The row shows the "desc" of the nested state object, not the raw
                                // state value.
                                Sale saleData = new Sale();
                                saleData.setId(saleObject.getInt("id"));
                                saleData.setGrandTotal(saleObject.getDouble("grand_total"));
                                saleData.setCreateDate(createDate);
                                saleData.setStatus(saleObject.getInt("status"));
                                saleData.setState(saleObject.getJSONObject("state").getString("desc"));
                                addNewSaleData(saleData);
                            }
                            // The zero-length check runs after the loop, so it only fires when no
                            // row was added.
                            if(jsonArray.length()==0){
                                emptyListLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), getString(R.string.input_general_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }else {
            // Shown when there is no active network, and no request is started in that case.
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates item_sale with no parent and appends it to ll_order_list. Each field gets a ": "
     * prefix and the total also gets a " TL" suffix, so grand_total 12.5 shows ": 12.5 TL".
     * saleData is final so the click listener can capture it.
     */
    public void addNewSaleData(final Sale saleData){
        View saleView = View.inflate(this, R.layout.item_sale, null);
        TextView tv_sale_id = saleView.findViewById(R.id.tv_sale_id);
        TextView tv_sale_date = saleView.findViewById(R.id.tv_sale_date);
        TextView tv_sale_total = saleView.findViewById(R.id.tv_sale_total);
        TextView tv_sale_state = saleView.findViewById(R.id.tv_sale_state);

        tv_sale_id.setText(": "+saleData.getId());
        tv_sale_date.setText(": "+saleData.getCreateDate());
        tv_sale_total.setText(": "+saleData.getGrandTotal()+" TL");
        tv_sale_state.setText(": "+saleData.getState());
        saleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Intent intent = new Intent(MyOrdersActivity.this, OrderDetailActivity.class);
                // OrderDetailActivity reads this extra back with getInt, so the id must stay an
                // int.
                intent.putExtra(OrderDetailActivity.ARG_SALE_ID,saleData.getId());
                startActivity(intent);
            }
        });
        ll_order_list.addView(saleView);
    }

    /**
     * onPause and onBackPressed use the same animation pair, while onResume uses a different exit
     * animation.
     */
    @Override
    public void onPause() {
        super.onPause();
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
