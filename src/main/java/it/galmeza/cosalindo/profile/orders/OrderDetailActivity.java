/*
 * Shows one order's header fields, its product lines, and its shipping and billing addresses.
 * onCreate reads the sale id passed under ARG_SALE_ID, then getSaleDetail POSTs that id and
 * StaticFunctions.userId as form fields through the volleyRequestQueue inherited from
 * BaseActivity. The response listener fills the header views, calls addSaleProductView for each
 * item to append rows to ll_sale_product_list, and builds both address texts with the same rules.
 * A network or server error only shows a toast.
 */
package it.galmeza.cosalindo.profile.orders;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    /**
     * MyOrdersActivity puts the sale id as an int under this key.
     */
    public static final String ARG_SALE_ID = "arg_sale_id";
    @BindView(R.id.tv_sale_state) TextView tv_sale_state;
    @BindView(R.id.ll_sale_product_list) LinearLayout ll_sale_product_list;
    @BindView(R.id.tv_sale_id) TextView tv_sale_id;
    @BindView(R.id.tv_sale_date) TextView tv_sale_date;
    @BindView(R.id.tv_sale_total) TextView tv_sale_total;
    @BindView(R.id.tv_sale_shipping_address) TextView tv_sale_shipping_address;
    @BindView(R.id.tv_sale_billing_address) TextView tv_sale_billing_address;
    /**
     * This stays 0 when the intent has no extras or lacks the key, because Bundle.getInt defaults
     * to 0, and 0 is then sent as orderId.
     */
    int saleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            saleId = extras.getInt(ARG_SALE_ID);
        }
        Log.v("Cosalindo", "SALE ID -> "+saleId);
        // The detail request is started once per activity creation.
        getSaleDetail();
    }

    @OnClick(R.id.backButton)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    public void getSaleDetail() {
        // The pass goes in the query string, while orderId and user_id go in the POST body through
        // getParams.
        String get_sale_detail_request_url = GeneralUrl.ORDER_DETAIL_URL+"?pass=YOUR_API_PASS";
        log(get_sale_detail_request_url);
        // Volley delivers both listeners on the main thread, so they may update views directly.
        StringRequest getSaleDetailRequest = new StringRequest(Request.Method.POST, get_sale_detail_request_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        log("getSaleDetailRequest -> " + response);
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            // Expects "saleDetails" to hold "s", "Sale.state", "sa", "sac", "sad"
                            // and the billing "ba", "bac", "bad". A missing key jumps to the catch,
                            // and any views already set keep their values.
                            JSONObject saleDetailsObject = responseObj.getJSONObject("saleDetails").getJSONObject("s");
                            JSONObject saleStateObject = responseObj.getJSONObject("saleDetails").getJSONObject("Sale").getJSONObject("state");
                            String createDate = saleDetailsObject.getString("create_date");

                            // Same conversion as on the order list: day/month/year output, or the
                            // raw string if parsing fails.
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

                            // Header fields use the same ": " prefix and " TL" suffix as the list
                            // rows, so the two screens match.
                            tv_sale_id.setText(": "+saleDetailsObject.getInt("id"));
                            tv_sale_date.setText(": "+createDate);
                            tv_sale_total.setText(": "+saleDetailsObject.getDouble("grand_total")+" TL");
                            tv_sale_state.setText(": "+saleStateObject.getString("desc"));

                            // Each item object is passed whole. addSaleProductView catches its own
                            // JSONException, so one malformed item is skipped and the others are
                            // still shown.
                            JSONArray saleProductsArray = saleDetailsObject.getJSONArray("items");
                            for(int i=0; i<saleProductsArray.length(); i++){
                                addSaleProductView(saleProductsArray.getJSONObject(i));
                            }

                            // The address text is built line by line: the street only when not
                            // null, then always "district, city", then the full name only when
                            // both first and last name are present, then email, phone and gsm each
                            // on its own line when present. With street null and only an email
                            // set, the text is "\nD, C\nemail", which starts with a blank line.
                            JSONObject shippingAddressObj = responseObj.getJSONObject("saleDetails").getJSONObject("sa");
                            String cityName = responseObj.getJSONObject("saleDetails").getJSONObject("sac").getString("name");
                            String districtName = responseObj.getJSONObject("saleDetails").getJSONObject("sad").getString("name");
                            String shippingAddressString = "";
                            if(!shippingAddressObj.isNull("address")) {
                                shippingAddressString = shippingAddressString+ shippingAddressObj.getString("address");
                            }
                            shippingAddressString = shippingAddressString+ "\n"+districtName+", "+ cityName;
                            if(!shippingAddressObj.isNull("firstname") && !shippingAddressObj.isNull("lastname")) {
                                shippingAddressString = shippingAddressString+ "\n" + shippingAddressObj.getString("firstname") + " " + shippingAddressObj.getString("lastname");
                            }
                            if(!shippingAddressObj.isNull("email")) {
                                shippingAddressString = shippingAddressString+ "\n" + shippingAddressObj.getString("email");
                            }
                            if(!shippingAddressObj.isNull("phone")) {
                                shippingAddressString = shippingAddressString+ "\n" + shippingAddressObj.getString("phone");
                            }
                            if(!shippingAddressObj.isNull("gsm_phone_number")) {
                                shippingAddressString = shippingAddressString+ "\n" + shippingAddressObj.getString("gsm_phone_number");
                            }

                            tv_sale_shipping_address.setText(shippingAddressString);

                            // Billing text follows exactly the same rules, using "ba", "bac" and
                            // "bad".
                            JSONObject billingAddressObj = responseObj.getJSONObject("saleDetails").getJSONObject("ba");
                            String billing_cityName = responseObj.getJSONObject("saleDetails").getJSONObject("bac").getString("name");
                            String billing_districtName = responseObj.getJSONObject("saleDetails").getJSONObject("bad").getString("name");
                            String billingAddressString = "";
                            if(!billingAddressObj.isNull("address")) {
                                billingAddressString = billingAddressString+ billingAddressObj.getString("address");
                            }
                            billingAddressString = billingAddressString+ "\n"+billing_districtName+", "+ billing_cityName;
                            if(!billingAddressObj.isNull("firstname") && !billingAddressObj.isNull("lastname")) {
                                billingAddressString = billingAddressString + "\n" + billingAddressObj.getString("firstname") + " " + billingAddressObj.getString("lastname");
                            }
                            if(!billingAddressObj.isNull("email")) {
                                billingAddressString = billingAddressString+ "\n" + billingAddressObj.getString("email");
                            }
                            if(!billingAddressObj.isNull("phone")) {
                                billingAddressString = billingAddressString+ "\n" + billingAddressObj.getString("phone");
                            }
                            if(!billingAddressObj.isNull("gsm_phone_number")) {
                                billingAddressString = billingAddressString+ "\n" + billingAddressObj.getString("gsm_phone_number");
                            }

                            tv_sale_billing_address.setText(billingAddressString);


                        } catch (JSONException e) {
                            // Only logged, with no toast, so a malformed body leaves the screen
                            // partly filled with no message.
                            log("getSaleDetailRequest JSONException");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("getSaleDetailRequest VolleyError");
                Toast.makeText(getBaseContext(), getString(R.string.input_general_error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("orderId", String.valueOf(saleId));
                map.put("user_id", StaticFunctions.userId);
                logParams(map);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return headers;
            }
        };
        // The arguments are a 500000 ms initial timeout, one retry and a backoff multiplier of
        // 1.0. DefaultRetryPolicy adds timeout × multiplier before each retry, so the retry allows
        // 1000000 ms.
        getSaleDetailRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                1,
                1.0f));
        volleyRequestQueue.add(getSaleDetailRequest);
    }

    /**
     * Expects "0" with image, "p" with name and price, and "si" with qty. A missing key skips the
     * whole row, so nothing is added for that item. The price line shows quantity × unit price,
     * then the line total: qty 2 and price 10.5 give "2 x 10.5 TL     21.0 TL".
     */
    public void addSaleProductView(final JSONObject productObject){
        try {
            String productImage = productObject.getJSONObject("0").getString("image");
            String productName = productObject.getJSONObject("p").getString("name");
            int productQty = productObject.getJSONObject("si").getInt("qty");
            double productPrice = productObject.getJSONObject("p").getDouble("price");


            View saleProductView = View.inflate(this, R.layout.item_sale_product, null);
            ImageView iv_sale_product_image = (ImageView) saleProductView.findViewById(R.id.iv_sale_product_image);
            TextView tv_sale_product_name = (TextView) saleProductView.findViewById(R.id.tv_sale_product_name);
            TextView tv_sale_product_price = (TextView) saleProductView.findViewById(R.id.tv_sale_product_price);

            // Glide loads the image asynchronously. It shows the placeholder until a half-size
            // thumbnail and then the full image arrive, caches on disk with DiskCacheStrategy.ALL,
            // and skips the fade animation.
            Glide.with(this)
                    .load(productImage)
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.loading_bg_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(iv_sale_product_image);

            tv_sale_product_name.setText(productName);
            tv_sale_product_price.setText(productQty+" x "+productPrice+" TL"+"     "+productQty*productPrice+" TL");

            ll_sale_product_list.addView(saleProductView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The transitions are the same as on the order list screen, so moving between the two screens
     * looks consistent.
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

}
