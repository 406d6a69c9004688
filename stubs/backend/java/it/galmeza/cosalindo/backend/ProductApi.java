// Part of the stand-in for the shop's web backend (see Backend): product detail, questions about a product and the basket's order.
package it.galmeza.cosalindo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ProductApi {

    /** The state of an order whose payment has not arrived; the payment stand-in never takes one. */
    static final String AWAITING_PAYMENT = "Awaiting payment";

    static void register() {
        Backend.prefix("product/api/index/", r -> {
            JSONObject product = Backend.catalog.item("products", Request.toInt(r.rest));
            return product == null ? Response.text(404, "No such product.") : Response.json(detail(product));
        });
        Backend.prefix("product/api/question", ProductApi::question);
        Backend.route("cart", ProductApi::cart);
    }

    /** product.Product, pro.p, shippableCities.white and productImages, as the product page and its sub-pages read them. */
    static JSONObject detail(JSONObject product) throws JSONException {
        Catalog catalog = Backend.catalog;
        int stock = product.optInt("stock");
        JSONObject p = new JSONObject()
                .put("id", product.getInt("id"))
                .put("name", product.getString("name"))
                .put("description", product.getString("description"))
                .put("price", product.getString("price"))
                .put("price_not", product.isNull("price_not") ? JSONObject.NULL : product.getString("price_not"))
                .put("cargo_description", product.getString("cargo_description"))
                .put("delivery", product.optInt("delivery"))
                .put("brand_id", product.getInt("brand_id"))
                .put("stock_qty", stock)
                .put("sold_out", product.optInt("sold_out"))
                .put("product_type", product.isNull("product_type") ? JSONObject.NULL : product.getString("product_type"));

        JSONObject pro = catalog.item("pros", product.getInt("pro_id"));
        JSONObject proP = new JSONObject().put("id", pro.getInt("id")).put("name", pro.getString("name"))
                .put("description", pro.getString("description"));

        JSONArray white = new JSONArray();
        JSONArray cityIds = product.getJSONArray("cities");
        for (int i = 0; i < cityIds.length(); i++) {
            JSONObject city = catalog.item("cities", cityIds.getInt(i));
            if (city != null) {
                white.put(new JSONObject().put("id", city.getInt("id")).put("name", city.getString("name")));
            }
        }

        JSONArray images = new JSONArray();
        for (int position = 1; position <= product.optInt("images", 1); position++) {
            images.put(new JSONObject().put("ProductImage", new JSONObject().put("position", position)));
        }

        return new JSONObject()
                .put("product", new JSONObject().put("Product", p))
                .put("pro", new JSONObject().put("p", proP))
                .put("shippableCities", new JSONObject().put("white", white))
                .put("productImages", images);
    }

    /** product/api/question/{productId}[/{userId}]: stores the question as sent; name, e-mail and message are required. */
    static Response question(Request r) throws Exception {
        String[] path = r.rest.replaceAll("^/", "").split("/");
        int productId = Request.toInt(path[0]);
        if (Backend.catalog.item("products", productId) == null) {
            return AccountApi.error("No such product.");
        }
        JSONObject question = new JSONObject().put("product_id", productId);
        for (String key : new String[]{"product_name", "name", "email", "message", "phone"}) {
            String value = r.param(key) == null ? "" : r.param(key).trim();
            if (value.isEmpty() && !key.equals("phone") && !key.equals("product_name")) {
                return AccountApi.error("Please fill in " + key + ".");
            }
            question.put(key, value);
        }
        Store.User user = Backend.store.user(r);
        if (user == null && path.length > 1) {
            user = Backend.store.user(path[1]);
        }
        question.put("user_id", user == null ? JSONObject.NULL : user.id);
        synchronized (Backend.store) {
            Backend.store.questions.add(question);
        }
        return AccountApi.success();
    }

    /**
     * cart: records an order for the basket sent in "items" (a JSON array of product_id and quantity), priced from
     * the catalogue. Payment is a billing service; its stand-in answers unpaid, so the order awaits payment.
     */
    static Response cart(Request r) throws Exception {
        Store.User user = Backend.store.user(r);
        if (user == null) {
            return AccountApi.error("Please log in.");
        }
        JSONArray sent;
        try {
            sent = new JSONArray(r.param("items"));
        } catch (RuntimeException | JSONException e) {
            sent = new JSONArray();
        }
        if (sent.length() == 0) {
            return AccountApi.error("Your basket is empty.");
        }
        for (int i = 0; i < sent.length(); i++) {
            if (Backend.catalog.item("products", sent.getJSONObject(i).optInt("product_id")) == null
                    || sent.getJSONObject(i).optInt("quantity") <= 0) {
                return AccountApi.error("No such product in the catalogue.");
            }
        }
        Store.Order order;
        synchronized (Backend.store) {
            order = new Store.Order(Backend.store.nextOrderId++, user.id);
            for (int i = 0; i < sent.length(); i++) {
                JSONObject row = sent.getJSONObject(i);
                JSONObject product = Backend.catalog.item("products", row.getInt("product_id"));
                order.items.add(new JSONObject()
                        .put("product_id", product.getInt("id"))
                        .put("name", product.getString("name"))
                        .put("quantity", row.getInt("quantity"))
                        .put("price", Double.parseDouble(product.getString("price"))));
                order.total += row.getInt("quantity") * Double.parseDouble(product.getString("price"));
            }
            order.state = AWAITING_PAYMENT;
            // Shipped (and billed) to a copy of the user's first saved address, if there is one.
            List<JSONObject> saved = Backend.store.listOf(Backend.store.addresses, user);
            order.shipping = saved.isEmpty() ? null : new JSONObject(saved.get(0).toString());
            order.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            Backend.store.orders.add(order);
        }
        return Response.json(new JSONObject()
                .put("status", "success")
                .put("payment", "unpaid")
                .put("order", new JSONObject().put("id", order.id).put("total", order.total)
                        .put("state", order.state).put("date", order.date)));
    }
}
