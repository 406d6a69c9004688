// Part of the stand-in for the shop's web backend (see Backend): shop categories, product lists and search.
package it.galmeza.cosalindo.backend;

class ShopApi {

    static void register() {
    }
}
