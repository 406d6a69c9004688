/*
 * Keeps process-wide static state: the login flag, the customer id, the session manager, and the
 * basket with its piece count. It also offers helpers that screens call directly. Server calls are
 * form-encoded Volley POSTs sent through requestQueue, which reuses a BaseActivity's queue when it
 * has one. Like, unlike, follow, unfollow and save first check isLoggedIn and open LoginActivity
 * instead of acting. shoppingBasketItemCount stays equal to the sum of row numbers only while
 * addItemToBasket and clearBasket make the changes; code that edits listViewData directly must
 * adjust the count itself.
 */
package it.galmeza.cosalindo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.BasketListViewData;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.profile.ideabook.NewIdeaBookActivity;
import it.galmeza.cosalindo.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide state (login, user id, basket) and helpers shared by the screens.
 */
public class StaticFunctions {

    // LogCat tag
    private static final String LOG = "Cosalindo";

    /**
     * The logged-in customer's id; null, "" or "0" mean none.
     */
    public static String userId;

    /**
     * Checked by saveItem, itemRequest and proRequest before they act. GetCustomerId sets it to
     * false when the server rejects the credentials.
     */
    public static boolean isLoggedIn = false;

    /**
     * May be null. GetCustomerId checks for null before calling Logout.
     */
    public static SessionManager manager;

    /**
     * Number of pieces in the basket: the sum of every row's number.
     */
    public static int shoppingBasketItemCount = 0;

    /**
     * The basket rows. Always the same list object, shared with ShoppingBasketActivity.
     */
    public static ArrayList<BasketListViewData> listViewData = new ArrayList<BasketListViewData>();

    /**
     * Stores the value as given, with no check.
     */
    public static void setCustomerId(String id) {
        userId = id;
    }

    /**
     * Asks the server for the customer id of this e-mail and password and stores it. If the
     * server does not know them, the stored login is dropped.
     */
    public static void GetCustomerId(Activity activity, final String email, final String password) {
        // The call is asynchronous: userId changes only when the response arrives, so right after
        // this method returns it still holds the old value.
        StringRequest customerRequest = new StringRequest(Request.Method.POST, GeneralUrl.CUSTOMER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(LOG, "customerRequest -> " + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only code "0" is accepted; any other code logs out. A missing
                            // "code", or a missing data/User/id path, throws JSONException, which
                            // is only printed, so the login state stays unchanged.
                            if (obj.getString("code").equals("0")) {
                                setCustomerId(obj.getJSONObject("data").getJSONObject("User").getString("id"));
                            } else {
                                isLoggedIn = false;
                                if (manager != null)
                                    manager.Logout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error leaves userId and the login state as they were.
                        Log.d(LOG, "customerRequest VolleyError");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pass", "API_PASSWORD");
                params.put("email", email);
                params.put("password", password);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return formHeaders();
            }
        };
        requestQueue(activity).add(customerRequest);
    }

    public static void alertFunction(Activity activity, String title, String message, String buttonText) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * A touch on any view of this tree that is not an EditText hides the soft keyboard.
     */
    public static void setupUI(View view, final Activity activity) {
        // EditTexts are skipped, so tapping a field still focuses it and keeps its keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so buttons and lists still get
                    // their own clicks and scrolls.
                    return false;
                }
            });
        }
        // The recursion covers the tree under view as it is now. Children added later get no
        // listener unless setupUI runs again on them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }

    private static void hideSoftKeyboard(Activity activity) {
        // Hiding needs the focused view's window token. With nothing focused, no keyboard is
        // hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Mode 1 gives the view 4/5 of the screen width (the drawer panel); mode 2 gives it the rest
     * (the transparent area beside the drawer that closes it).
     */
    public static void setLayoutWidthAccordingToScreen(Activity activity, View view, int mode) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // Integer arithmetic, for example on a 1080 px wide screen: 1080*4/5 = 864 for the drawer
        // and 1080-864 = 216 for the rest. The two widths always add up to the screen width.
        int drawerWidth = screenWidth * 4 / 5;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Any mode other than 1 or 2 leaves the width unchanged but still reapplies the params.
        if (mode == 1) {
            params.width = drawerWidth;
        } else if (mode == 2) {
            params.width = screenWidth - drawerWidth;
        }
        view.setLayoutParams(params);
    }

    public static void GlideSetup(Activity activity, String url, ImageView imageView) {
        // DiskCacheStrategy.ALL caches both the source image and the resized result. dontAnimate
        // shows the loaded image without a fade from the placeholder.
        Glide.with(activity)
                .load(url)
                .placeholder(R.drawable.loading_bg_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Back on the last screen of the task closes the app.
     */
    public static void ExitApp(Activity activity) {
        // finish() ends only this activity; any activities under it in the back stack stay open.
        activity.finish();
    }

    public static void likeItem(Activity activity, int id, String type) {
        itemRequest(activity, GeneralUrl.LIKE_URL, id, type);
    }

    public static void unlikeItem(Activity activity, int id, String type) {
        itemRequest(activity, GeneralUrl.UNLIKE_URL, id, type);
    }

    /**
     * Opens the idea book screen, where the user names the idea book to save the item in.
     */
    public static void saveItem(Activity activity, int id, String type) {
        // A logged-out user is taken to the login screen and nothing is saved, so the save must be
        // started again after logging in.
        if (!isLoggedIn) {
            goToLogin(activity);
            return;
        }
        Intent i = new Intent(activity, NewIdeaBookActivity.class);
        // These extra keys are what the idea book screen receives with the item.
        i.putExtra("itemId", id);
        i.putExtra("type", type);
        activity.startActivity(i);
    }

    /**
     * Downloads the item's image into the device's pictures (external storage, so the caller
     * asks for the storage permission first) and offers it with the item's name and link to the
     * apps that can send it.
     */
    public static void shareItem(final Activity activity, String imgUrl, final int id, final String name, final String type) {
        // asBitmap makes Glide deliver a decoded Bitmap that insertImage can store. Loading is
        // asynchronous, and one of the two callbacks runs later.
        Glide.with(activity)
                .load(imgUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // insertImage returns the new content URI as a string, or null when the
                        // image could not be stored, for example without the storage permission.
                        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, name);
                        if (path == null) {
                            shareError(activity);
                            return;
                        }
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, name);
                        // Example: name "Sofa", type "products" and id 7 give the text "Sofa", a
                        // newline, then COSALINDO_URL followed directly by "products/7".
                        shareIntent.putExtra(Intent.EXTRA_TEXT, name + "\n" + GeneralUrl.COSALINDO_URL + type + "/" + id);
                        activity.startActivity(Intent.createChooser(shareIntent, name));
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        shareError(activity);
                    }
                });
    }

    private static void shareError(Activity activity) {
        alertFunction(activity, activity.getString(R.string.error_ttl), activity.getString(R.string.input_general_error), activity.getString(R.string.ok_ttl));
    }

    public static void followPro(Activity activity, int proId) {
        proRequest(activity, GeneralUrl.FOLLOW_URL, proId);
    }

    public static void unFollowPro(Activity activity, int proId) {
        proRequest(activity, GeneralUrl.UNFOLLOW_URL, proId);
    }

    /**
     * Returns true when the permission is already granted. Otherwise it asks for it with request
     * code 1, the answer arrives in the activity's onRequestPermissionsResult, and it returns
     * false.
     */
    public static boolean askForStoragePermission(Activity activity) {
        return askForPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean askForCameraPermission(Activity activity) {
        return askForPermission(activity, Manifest.permission.CAMERA);
    }

    /**
     * Storage and camera requests both use request code 1, so onRequestPermissionsResult must tell
     * them apart by the permissions array, not by the code.
     */
    private static boolean askForPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        return false;
    }

    /**
     * Adds number pieces of the product to the basket. A product already in the basket gets its
     * number raised instead, up to its stock.
     */
    public static void addItemToBasket(Activity activity, int productId, int brandId, String imgUrl, String title, int number, int stock, String price) {
        // Rows match by product id only. For an existing row, brandId, image, title and price are
        // left as they were first added.
        BasketListViewData basketItem = null;
        for (BasketListViewData item : listViewData) {
            if (item.id == productId) {
                basketItem = item;
                break;
            }
        }
        if (basketItem == null) {
            // A new row takes number as given; stock caps only later additions to the same row.
            listViewData.add(new BasketListViewData(productId, brandId, imgUrl, title, number, price));
            shoppingBasketItemCount += number;
        } else {
            // Example: a row holds 3, 4 more are added and stock is 5, so newNumber is 5 and the
            // count grows by 2. If the row already holds 6 and stock is 5, newNumber is 5 and the
            // count drops by 1.
            int newNumber = Math.min(basketItem.number + number, stock);
            shoppingBasketItemCount += newNumber - basketItem.number;
            basketItem.number = newNumber;
        }
        // Only the product screen refreshes its basket badge here. Other callers update their own
        // display.
        if (activity instanceof ProductActivity) {
            ((ProductActivity) activity).setBasketNumber();
        }
    }

    public static void clearBasket() {
        // clear() keeps the same list object, so every screen holding listViewData sees it empty
        // at once.
        listViewData.clear();
        shoppingBasketItemCount = 0;
    }

    private static void goToLogin(Activity activity) {
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivity(i);
    }

    /**
     * Like or unlike of a product or project by the logged-in user.
     */
    private static void itemRequest(final Activity activity, String url, final int id, final String type) {
        // Logged-out users are sent to login and no request is made.
        if (!isLoggedIn) {
            goToLogin(activity);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("pass", "API_PASSWORD");
        params.put("user_id", userId);
        params.put("item_id", String.valueOf(id));
        params.put("type", type);
        statusRequest(activity, url, params);
    }

    /**
     * Follow or unfollow of a pro by the logged-in user.
     */
    private static void proRequest(final Activity activity, String url, int proId) {
        // Same login gate as itemRequest; nothing is sent while logged out.
        if (!isLoggedIn) {
            goToLogin(activity);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("pass", "API_PASSWORD");
        params.put("user_id", userId);
        params.put("pro_id", String.valueOf(proId));
        statusRequest(activity, url, params);
    }

    /**
     * POSTs the params; an answer other than status "success" is shown as an error.
     */
    private static void statusRequest(final Activity activity, final String url, final Map<String, String> params) {
        Log.d(LOG, url);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(LOG, url + " -> " + response);
                        String message = activity.getString(R.string.input_general_error);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Success is silent. Any other answer, including valid JSON without a
                            // status, shows the server's "message" or the default text.
                            if (obj.optString("status", "").equals("success")) {
                                return;
                            }
                            message = obj.optString("message", message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        alertFunction(activity, activity.getString(R.string.error_ttl), message, activity.getString(R.string.ok_ttl));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors always show the generic text, not a server
                        // message.
                        alertFunction(activity, activity.getString(R.string.error_ttl), activity.getString(R.string.input_general_error), activity.getString(R.string.ok_ttl));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is sent as it is and form-encoded by Volley, which is why
                // formHeaders declares that content type.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return formHeaders();
            }
        };
        requestQueue(activity).add(request);
    }

    private static Map<String, String> formHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        return headers;
    }

    /**
     * The screen's own queue when it has one, else a new queue.
     */
    private static RequestQueue requestQueue(Activity activity) {
        // A BaseActivity's queue exists only after its onCreate. Before that, or for other
        // activities, each call creates and starts a new queue.
        if (activity instanceof BaseActivity && ((BaseActivity) activity).volleyRequestQueue != null) {
            return ((BaseActivity) activity).volleyRequestQueue;
        }
        return Volley.newRequestQueue(activity);
    }
}
