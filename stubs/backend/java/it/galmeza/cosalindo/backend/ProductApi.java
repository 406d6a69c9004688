// Part of the stand-in for the shop's web backend (see Backend): product detail, questions about a product and the basket's order.
package it.galmeza.cosalindo.backend;

class ProductApi {

    static void register() {
    }
}
