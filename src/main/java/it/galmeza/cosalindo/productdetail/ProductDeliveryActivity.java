/*
 * Shows a product's delivery information from a JSON string passed in the "product" Intent extra.
 * onCreate parses product.Product and shippableCities.white from it and builds two HTML blocks:
 * where the product ships and how long delivery takes. It then fills a return-policy link that
 * opens ReturnActivity and a return detail text. Both come from string resources, so they show
 * even when parsing fails. onResume and onBackPressed set the slide animations for entering and
 * leaving.
 */
package it.galmeza.cosalindo.productdetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.activity.ReturnActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDeliveryActivity extends BaseActivity {

    /**
     * Stays "" when the Intent has no extras; new JSONObject("") throws JSONException, so the
     * error message is shown.
     */
    String product = "";
    @BindView(R.id.tv_product_delivery_area)
    TextView tv_product_delivery_area;
    @BindView(R.id.tv_product_delivery_date)
    TextView tv_product_delivery_date;
    @BindView(R.id.tv_product_delivery_link)
    TextView tv_product_delivery_link;
    @BindView(R.id.tv_product_delivery_detail)
    TextView tv_product_delivery_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_delivery);
        // Must follow setContentView so the annotated TextViews exist to be bound.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The product page passes null before its product has loaded; that reads as "".
            product = bundle.getString("product", "");
        }

        // Any JSONException skips the remaining area and date steps, leaving those views as laid
        // out, and shows the general error. The return link and detail are set either way.
        try {
            JSONObject jsonObject = new JSONObject(product);
            JSONObject objProduct = jsonObject.getJSONObject("product").getJSONObject("Product");
            // only checks that the field exists; a missing one aborts the whole setup
            objProduct.getString("cargo_description");

            // optInt yields 0 when "delivery" is absent or not numeric, which selects the first
            // message below.
            int pDelivery = objProduct.optInt("delivery");
            // getJSONObject and getJSONArray throw when a key is missing, which jumps to the
            // catch.
            JSONArray objCities = jsonObject.getJSONObject("shippableCities").getJSONArray("white");

            String textArea = "";
            textArea += "<b><u>" + getResources().getString(R.string.product_delivery_area) + "</u></b><br><br>";
            // Exactly 81 entries show the single product_delivery_turkey string; any other length,
            // including 0, lists the names. For example, two cities A and B give the heading
            // followed by " A B".
            if (objCities.length() == 81) {
                textArea += " " + getResources().getString(R.string.product_delivery_turkey);
            } else {



                for (int i = 0; i < objCities.length(); i++) {
                    // An entry without "name" throws here, before the area view is set.
                    textArea += " " + objCities.getJSONObject(i).getString("name");
                }
            }

            // The flag-taking Html.fromHtml overload exists only from API 24 (N); older devices
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_product_delivery_area.setText(Html.fromHtml(textArea, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tv_product_delivery_area.setText(Html.fromHtml(textArea));
            }


            // The builder string is reset so the delivery-time block starts empty.
            textArea = "";

            textArea += "<b><u>" + getResources().getString(R.string.product_delivery) + "</u></b><br><br>";
            // For example, pDelivery 3 gives product_delivery_1 + " 3 " + product_delivery_2 + " "
            // followed by product_delivery_3.
            if (pDelivery == 0) {
                textArea += getResources().getString(R.string.product_delivery_0) + " ";
            } else {
                textArea += getResources().getString(R.string.product_delivery_1) + " " + pDelivery + " " + getResources().getString(R.string.product_delivery_2) + " ";
            }
            textArea += getResources().getString(R.string.product_delivery_3);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_product_delivery_date.setText(Html.fromHtml(textArea, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tv_product_delivery_date.setText(Html.fromHtml(textArea));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
        }

        // Rendered from HTML for display only; taps on the view are handled by the listener below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_product_delivery_link.setText(Html.fromHtml(getString(R.string.product_delivery_return_link), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_product_delivery_link.setText(Html.fromHtml(getString(R.string.product_delivery_return_link)));
        }

        tv_product_delivery_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductDeliveryActivity.this, ReturnActivity.class);
                startActivity(intent);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_product_delivery_detail.setText(Html.fromHtml(getString(R.string.product_delivery_return_detail), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_product_delivery_detail.setText(Html.fromHtml(getString(R.string.product_delivery_return_detail)));
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies these animations to the pending transition each time the screen resumes.
        this.overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    @Override
    @OnClick(R.id.rl_back)
    public void onBackPressed() {

        super.onBackPressed();
        // Called after super.onBackPressed finishes the activity, so the animation applies to that
        // exit.
        this.overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
