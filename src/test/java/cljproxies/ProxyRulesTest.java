/*
 * Checks behaviour that all the proxy classes imported below share: abstract methods with no fn
 * throw UnsupportedOperationException named after the method, an exception thrown by a fn reaches
 * the caller as itself, and a method's mapping is in place again after proxy-super. make evaluates
 * a bare proxy with no fns in the given namespace, so the class it yields is the imported one for
 * that namespace and superclass.
 */
package cljproxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import clj_http.core.proxy$java.io.FilterInputStream$ff19274a;
import clj_http.core.proxy$org.apache.http.client.methods.HttpEntityEnclosingRequestBase$ff19274a;
import clj_http.core.proxy$org.apache.http.client.methods.HttpRequestBase$ff19274a;
import clj_logging_config.log4j.proxy$org.apache.log4j.AppenderSkeleton$ff19274a;
import clj_logging_config.log4j.proxy$org.apache.log4j.Layout$ff19274a;

import java.io.FilterInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.junit.Test;

/** What every proxy rests on: abstract methods with no fn, exceptions from fns, and proxy-super. */
public class ProxyRulesTest {
    private static Object make(String ns, Class<?> superclass) {
        return Clj.eval(ns, "(proxy [" + superclass.getName() + "] [])");
    }

    private static void assertRefuses(String method, Runnable call) {
        // Passes only if the call throws UnsupportedOperationException whose message is exactly
        // the method name. A normal return fails the test, and any other exception propagates and
        // fails it too.
        try {
            call.run();
            fail(method + " ran with no fn mapped");
        } catch (UnsupportedOperationException e) {
            assertEquals(method, e.getMessage());
        }
    }

    @Test
    public void abstractMethodsWithNoFnRefuseNamingTheMethod() {
        Layout layout = (Layout) make("clj-logging-config.log4j", Layout.class);
        assertSame(Layout$ff19274a.class, layout.getClass());
        assertRefuses("format", () -> layout.format(null));
        assertRefuses("ignoresThrowable", layout::ignoresThrowable);
        assertRefuses("activateOptions", layout::activateOptions);

        AppenderSkeleton appender = (AppenderSkeleton) make("clj-logging-config.log4j", AppenderSkeleton.class);
        assertSame(AppenderSkeleton$ff19274a.class, appender.getClass());
        // append is protected in AppenderSkeleton, so it is reached through the proxy class's own
        // override.
        assertRefuses("append", () -> ((AppenderSkeleton$ff19274a) appender).append(null));
        assertRefuses("close", appender::close);
        assertRefuses("requiresLayout", appender::requiresLayout);

        for (Class<?> expected : Arrays.asList(HttpRequestBase$ff19274a.class, HttpEntityEnclosingRequestBase$ff19274a.class)) {
            // expected.getSuperclass() is the class to proxy, so one loop checks both request
            // proxies.
            HttpRequestBase request = (HttpRequestBase) make("clj-http.core", expected.getSuperclass());
            assertSame(expected, request.getClass());
            assertRefuses("getMethod", request::getMethod);
        }
    }

    @Test
    public void streamRethrowsTheIOExceptionOfItsFnUnwrapped() {
        // The fn throws a checked IOException. The test catches it as IOException with its own
        // message, not a wrapped form.
        FilterInputStream in = (FilterInputStream) Clj.eval("clj-http.core",
                "(proxy [java.io.FilterInputStream] [(java.io.ByteArrayInputStream. (byte-array 0))]"
                + "  (read [] (throw (java.io.IOException. \"refused\"))))");
        assertSame(FilterInputStream$ff19274a.class, in.getClass());
        try {
            in.read();
            fail("read returned");
        } catch (IOException e) {
            assertEquals("refused", e.getMessage());
        }
    }

    @Test
    public void mappingIsBackAfterProxySuperReturns() {
        // read calls the stream's own read through proxy-super and adds 1, so "ab" yields 98 and
        // 99. update-proxy adds an "available" fn returning 7. The sorted keys show that "read" is
        // still mapped after the proxy-super calls.
        List<?> got = (List<?>) Clj.eval("clj-http.core",
                "(let [in (proxy [java.io.FilterInputStream] [(java.io.ByteArrayInputStream. (.getBytes \"ab\"))]"
                + "           (read [] (inc (proxy-super read))))]"
                + "  (update-proxy in {\"available\" (fn [this] 7)})"
                + "  [in (.read in) (.read in) (.available in) (sort (keys (proxy-mappings in)))])");
        assertSame(FilterInputStream$ff19274a.class, got.get(0).getClass());
        // subList(1, 5) skips the proxy itself, which is checked separately by class.
        assertEquals(Arrays.asList((int) 'a' + 1, (int) 'b' + 1, 7, Arrays.asList("available", "read")),
                got.subList(1, 5));
    }
}
