package cljproxies;

import clojure.java.api.Clojure;
import clojure.lang.IFn;

/** Evaluates Clojure forms in a host's namespace, where the host's own proxy forms run. */
final class Clj {
    private static final IFn LOAD_STRING = Clojure.var("clojure.core", "load-string");

    private Clj() {
    }

    static Object eval(String ns, String code) {
        // in-ns makes an empty namespace if none exists, so refer-clojure is needed for core names
        // like let and proxy to resolve there.
        return LOAD_STRING.invoke("(in-ns '" + ns + ") (clojure.core/refer-clojure) " + code);
    }
}
