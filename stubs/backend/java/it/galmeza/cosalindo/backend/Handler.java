// Part of the stand-in for the shop's web backend (see Backend): one endpoint.
package it.galmeza.cosalindo.backend;

interface Handler {
    Response handle(Request request) throws Exception;
}
