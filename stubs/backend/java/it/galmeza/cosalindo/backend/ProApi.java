// Part of the stand-in for the shop's web backend (see Backend): pros: the list, the pro page and messages to a pro.
package it.galmeza.cosalindo.backend;

class ProApi {

    static void register() {
    }
}
