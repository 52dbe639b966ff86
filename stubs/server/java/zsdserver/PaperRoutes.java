// Part of the stand-in for the app's own backend server: 真题卷和它的 PDF (Course.SAT_PAPER_LIST).
package zsdserver;

class PaperRoutes {

    PaperRoutes(ZsdServer s) {
    }
}
