/*
 * Assembles the web API endpoint URLs as static strings once, when the class is first initialized.
 * The base is picked from the application's prodMode flag, and each endpoint except the CDN one is
 * that base plus a fixed path. Static fields initialize in textual order and are referenced
 * through the class name, so moving a field above one it uses still compiles but yields a URL
 * starting with "null". The fields are not final, so reassigning the base later leaves the derived
 * URLs unchanged.
 */
package it.galmeza.cosalindo;

public class GeneralUrl {

    /**
     * The system property cosalindo.url overrides the production base, and it needs a trailing
     * slash because paths are appended without one.
     */
    public static String COSALINDO_PROD_URL = System.getProperty("cosalindo.url", "https://www.homestore.example/");
    public static String COSALINDO_DEV_URL = "http://staging.homestore.example/";

    /**
     * Copied once at class load. If GeneralUrl initializes before CApplication.onCreate,
     * getInstance returns null and initialization fails with an ExceptionInInitializerError.
     */
    public static boolean prodMode = CApplication.getInstance().prodMode;

    /**
     * For example, with prodMode false, CHANGE_PASSWORD_URL is the staging base followed by
     * account/api/change_password.
     */
    public static String COSALINDO_URL = GeneralUrl.prodMode ? GeneralUrl.COSALINDO_PROD_URL : GeneralUrl.COSALINDO_DEV_URL;

    /**
     * Built from the production base in both modes, so CDN assets never follow the staging switch.
     */
    public static String COSALINDO_CDN_URL = GeneralUrl.COSALINDO_PROD_URL + "cdn/";

    public static String CHANGE_PASSWORD_URL = GeneralUrl.COSALINDO_URL + "account/api/change_password";

    public static String PROFILE_INFO_URL = GeneralUrl.COSALINDO_URL + "account/profile/json";
    public static String PROFILE_ADDRESS_LIST_URL = GeneralUrl.COSALINDO_URL + "account/api/addresses_list";
    public static String PROFILE_DELETE_ADDRESS_URL = GeneralUrl.COSALINDO_URL + "account/api/address_delete";
    public static String PROFILE_NEW_ADDRESS_URL = GeneralUrl.COSALINDO_URL + "account/api/address_add";
    public static String PROFILE_UPDATE_ADDRESS_URL = GeneralUrl.COSALINDO_URL + "account/api/address_update";

    public static String TOS_URL = GeneralUrl.COSALINDO_URL + "static/tos_ajax?pass=PASS_PLACEHOLDER";

    public static String SIGN_UP_URL = GeneralUrl.COSALINDO_URL + "auth/register";
    public static String LOG_IN_URL = GeneralUrl.COSALINDO_URL + "auth/login";
    public static String FORGOT_PASSWORD_URL = GeneralUrl.COSALINDO_URL + "auth/forgot_password";
    public static String FACEBOOK_LOG_IN_URL = GeneralUrl.COSALINDO_URL + "auth/api/facebook";

    /**
     * Ends in a question mark so callers can append the query string directly, such as key=value
     * pairs joined by ampersands.
     */
    public static String PRO_FIND_URL = GeneralUrl.COSALINDO_URL + "pro/api/index?";
    public static String PROJECTS_URL = GeneralUrl.COSALINDO_URL + "project/api/index?";

    /**
     * Ends in a slash so a detail identifier can be appended as the last path segment.
     */
    public static String PROJECT_URL = GeneralUrl.COSALINDO_URL + "project/api/detail/";
    public static String PRO_URL = GeneralUrl.COSALINDO_URL + "pro/api/detail/";

    public static String PRO_MESSAGE_URL = GeneralUrl.COSALINDO_URL + "pro/api/question";
    public static String PRODUCT_MESSAGE_URL = GeneralUrl.COSALINDO_URL + "product/api/question";

    /**
     * Already carries a query parameter, so further parameters must start with an ampersand rather
     * than a question mark.
     */
    public static String BLOGS_URL = GeneralUrl.COSALINDO_URL + "blog/api/index?pass=PASS_PLACEHOLDER";
    public static String KESFET_URL = GeneralUrl.COSALINDO_URL + "blog/detail/";
    public static String SHOP_URL = GeneralUrl.COSALINDO_URL + "category/api/index/";

    public static String PRODUCT_URL = GeneralUrl.COSALINDO_URL + "product/api/index/";

    public static String PRODUCT_FEATURES_URL = GeneralUrl.COSALINDO_URL + "product/features/";
    public static String HOME_URL = GeneralUrl.COSALINDO_URL + "home/api/";

    public static String PAYMENT_URL = GeneralUrl.COSALINDO_URL + "cart";

    public static String SLUG_TO_API_URL = GeneralUrl.COSALINDO_URL + "api/helper/slugtoapicallurl";

    public static String CITY_LIST_URL = GeneralUrl.COSALINDO_URL + "account/api/cities";
    public static String DISTRICT_LIST_URL = GeneralUrl.COSALINDO_URL + "account/api/districts";

    public static String MY_LIKES_URL = GeneralUrl.COSALINDO_URL + "account/api/likes";
    public static String MY_FOLLOWS_URL = GeneralUrl.COSALINDO_URL + "account/api/following";

    public static String MY_IDEA_BOOK_URL = GeneralUrl.COSALINDO_URL + "account/api/ideas";
    public static String ADD_IDEA_URL = GeneralUrl.COSALINDO_URL + "account/addIdea";
    public static String DELETE_IDEA_BOOK_URL = GeneralUrl.COSALINDO_URL + "account/api/idea-delete";
    public static String EDIT_IDEA_BOOK_URL = GeneralUrl.COSALINDO_URL + "account/api/idea-edit";

    public static String MY_ORDERS_URL = GeneralUrl.COSALINDO_URL + "account/api/orders";
    public static String ORDER_DETAIL_URL = GeneralUrl.COSALINDO_URL + "account/api/order_detail";

    public static String CUSTOMER_URL = GeneralUrl.COSALINDO_URL + "auth/getCustomerId";

    public static String LIKE_URL = GeneralUrl.COSALINDO_URL + "account/like";
    public static String UNLIKE_URL = GeneralUrl.COSALINDO_URL + "account/unlike";
    public static String FOLLOW_URL = GeneralUrl.COSALINDO_URL + "account/follow";
    public static String UNFOLLOW_URL = GeneralUrl.COSALINDO_URL + "account/unfollow";

    public static String SEARCH_PRODUCT_URL = GeneralUrl.COSALINDO_URL + "search/api/index?";
    /**
     * Same path as SHOP_URL but ending in a question mark, so it takes a query string instead of a
     * path segment.
     */
    public static String SEARCH_PRODUCT_LIST_URL = GeneralUrl.COSALINDO_URL + "category/api/index?";
    public static String SEARCH_PROJECT_URL = GeneralUrl.COSALINDO_URL + "project/api/search?";
    public static String SEARCH_PRO_URL = GeneralUrl.COSALINDO_URL + "pro/api/search?";
}
