// Part of the stand-in for the shop's web backend (see Backend): the account's orders.
package it.galmeza.cosalindo.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderApi {

    static void register() {
        // GET: the user's orders, a top-level array.
        Backend.route("account/api/orders", r -> {
            Store.User user = Backend.store.user(r);
            if (user == null) {
                return AccountApi.error("Please log in.");
            }
            JSONArray sales = new JSONArray();
            synchronized (Backend.store) {
                for (Store.Order order : Backend.store.orders) {
                    if (order.userId == user.id) {
                        sales.put(new JSONObject().put("Sale", new JSONObject().put("id", order.id)
                                .put("status", status(order)).put("grand_total", order.total)
                                .put("state", new JSONObject().put("desc", order.state))
                                .put("create_date", order.date)));
                    }
                }
            }
            return Response.json(sales);
        });
        // POST orderId, user_id: one order with its items and its shipping (sa) and billing (ba) addresses.
        Backend.route("account/api/order_detail", r -> {
            Store.User user = Backend.store.user(r);
            Store.Order order = null;
            synchronized (Backend.store) {
                for (Store.Order o : Backend.store.orders) {
                    if (user != null && o.userId == user.id && o.id == r.intParam("orderId")) {
                        order = o;
                    }
                }
            }
            if (order == null) {
                return AccountApi.error("No such order.");
            }
            JSONArray items = new JSONArray();
            for (JSONObject row : order.items) {
                int productId = row.optInt("product_id", row.optInt("id"));
                JSONObject product = Backend.catalog.item("products", productId);
                String name = product != null ? product.getString("name") : row.optString("name");
                double price = row.optDouble("price", product != null ? product.optDouble("price", 0) : 0);
                items.put(new JSONObject()
                        .put("0", new JSONObject().put("image", Backend.url("cdn/product/" + productId + "/first/640/640")))
                        .put("p", new JSONObject().put("name", name).put("price", price))
                        .put("si", new JSONObject().put("qty", row.optInt("qty", row.optInt("quantity", 1)))));
            }
            JSONObject details = new JSONObject()
                    .put("s", new JSONObject().put("id", order.id).put("create_date", order.date)
                            .put("grand_total", order.total).put("items", items))
                    .put("Sale", new JSONObject().put("status", status(order))
                            .put("state", new JSONObject().put("desc", order.state)));
            address(details, "s", order.shipping);
            // An order without its own billing address is billed to the shipping address.
            address(details, "b", order.billing != null ? order.billing : order.shipping);
            return Response.json(new JSONObject().put("saleDetails", details));
        });
    }

    /** 0 while the payment is awaited, 1 once paid. */
    static int status(Store.Order order) {
        return ProductApi.AWAITING_PAYMENT.equals(order.state) ? 0 : 1;
    }

    /**
     * Puts an address (as the address screens store it: city_id, district_id and the text fields) as
     * <prefix>a, with its city and district names as <prefix>ac and <prefix>ad.
     */
    static void address(JSONObject into, String prefix, JSONObject address) throws Exception {
        JSONObject a = new JSONObject();
        String city = "";
        String district = "";
        if (address != null) {
            for (String key : new String[]{"address", "firstname", "lastname", "email", "phone", "gsm_phone_number"}) {
                a.put(key, address.isNull(key) ? JSONObject.NULL : address.getString(key));
            }
            JSONObject c = Backend.catalog.item("cities", address.optInt("city_id"));
            if (c != null) {
                city = c.getString("name");
                JSONArray districts = c.getJSONArray("districts");
                for (int i = 0; i < districts.length(); i++) {
                    if (districts.getJSONObject(i).getInt("id") == address.optInt("district_id")) {
                        district = districts.getJSONObject(i).getString("name");
                    }
                }
            }
        }
        into.put(prefix + "a", a).put(prefix + "ac", new JSONObject().put("name", city))
                .put(prefix + "ad", new JSONObject().put("name", district));
    }
}
