// Part of the stand-in for the shop's web backend (see Backend): the image CDN. Every cdn/... path gets a small
// PNG in one solid colour made from the item it names, so items can be told apart.
package it.galmeza.cosalindo.backend;

class CdnApi {

    static void register() {
        Backend.prefix("cdn/", r -> Response.png(Png.solid(32, 32, colour(item(r.rest)))));
    }

    /**
     * The item a CDN path shows: its type and id, plus the photo position for products and projects
     * ("first" is photo 1), the image kind for proSummary (logo, title_image) and the collection for proCollection.
     * product/101/first/640/640 -> product/101/1, sliders/spring-sale.png -> sliders/spring-sale.png.
     */
    static String item(String path) {
        String[] s = path.split("/");
        String item = s[0] + "/" + (s.length > 1 ? s[1] : "");
        if (s.length > 2 && (s[0].equals("product") || s[0].equals("project"))) {
            item += "/" + (s[2].equals("first") ? "1" : s[2]);
        } else if (s.length > 2 && (s[0].equals("proSummary") || s[0].equals("proCollection"))) {
            item += "/" + s[2];
        }
        return item;
    }

    /** A mid-bright colour, hue and saturation from the item's hash: 0xRRGGBB. */
    static int colour(String item) {
        int h = item.hashCode() & 0x7fffffff;
        float hue = (h % 360) / 60f;
        float sat = 0.45f + (h / 360 % 4) * 0.1f;
        float val = 0.8f;
        int sector = (int) hue;
        float f = hue - sector;
        float p = val * (1 - sat);
        float q = val * (1 - sat * f);
        float t = val * (1 - sat * (1 - f));
        float[][] rgb = {{val, t, p}, {q, val, p}, {p, val, t}, {p, q, val}, {t, p, val}, {val, p, q}};
        float[] c = rgb[sector];
        return Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
    }
}
