// Part of the stand-in for the shop's web backend (see Backend): the account's orders.
package it.galmeza.cosalindo.backend;

class OrderApi {

    static void register() {
    }
}
