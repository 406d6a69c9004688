// Part of the stand-in for the shop's web backend (see Backend): Inspire projects, project detail, blogs and link resolution.
package it.galmeza.cosalindo.backend;

class ProjectApi {

    static void register() {
    }
}
