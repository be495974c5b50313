/*
 * Builds log4j layouts and appenders from proxy forms evaluated in clj-logging-config.log4j, so
 * the classes they produce are the ones imported below, and drives events through one test logger.
 * logThrough attaches an appender at threshold INFO and sends it three events, of which only INFO
 * and WARN should pass. The @After step detaches every appender, because log4j hands back the same
 * logger object for the same name in each test.
 */
package cljproxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import clj_logging_config.log4j.proxy$org.apache.log4j.AppenderSkeleton$ff19274a;
import clj_logging_config.log4j.proxy$org.apache.log4j.Layout$ff19274a;
import clj_logging_config.log4j.proxy$org.apache.log4j.WriterAppender$ff19274a;

import clojure.lang.IDeref;
import clojure.lang.IFn;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Test;

/** clj-logging-config's proxy forms, evaluated in clj-logging-config.log4j. */
public class CljLoggingConfigTest {
    private final Logger logger = Logger.getLogger(CljLoggingConfigTest.class);

    private static Object eval(String code) {
        return Clj.eval("clj-logging-config.log4j", code);
    }

    /** Logs two events at or above the appender's threshold of INFO, and one under it. */
    private void logThrough(AppenderSkeleton appender) {
        appender.setThreshold(Level.INFO);
        // With additivity off, events do not also reach the appenders of parent loggers, so only
        // the test's appender sees them.
        logger.setAdditivity(false);
        logger.addAppender(appender);
        logger.info("one");
        logger.debug("under the threshold");
        logger.warn("two");
    }

    @After
    public void removeAppenders() {
        logger.removeAllAppenders();
    }

    @Test
    public void layoutFormatsEachEventThroughItsFn() {
        // format writes level, space, message and newline, so the two passing events give "INFO
        // one\nWARN two\n". ignoresThrowable returns true.
        Layout layout = (Layout) eval("(proxy [org.apache.log4j.Layout] []"
                + "  (format [event] (str (.getLevel event) \" \" (.getRenderedMessage event) \"\\n\"))"
                + "  (ignoresThrowable [] true))");
        StringWriter out = new StringWriter();
        logThrough(new WriterAppender(layout, out));
        assertSame(Layout$ff19274a.class, layout.getClass());
        assertEquals("INFO one\nWARN two\n", out.toString());
    }

    @Test
    public void appenderHandsEachEventAtItsThresholdToItsFn() {
        // Returns the atom together with the appender, so Java can deref what append collected.
        // close is mapped to do nothing.
        List<?> made = (List<?>) eval("(let [kept (atom [])]"
                + "  [kept (proxy [org.apache.log4j.AppenderSkeleton] []"
                + "          (append [event] (swap! kept conj (.getRenderedMessage event)))"
                + "          (close []))])");
        AppenderSkeleton appender = (AppenderSkeleton) made.get(1);
        logThrough(appender);
        assertSame(AppenderSkeleton$ff19274a.class, appender.getClass());
        assertEquals(Arrays.asList("one", "two"), ((IDeref) made.get(0)).deref());
    }

    @Test
    public void consoleAppenderWritesThroughItsLayoutAndNeverClosesItsStream() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream console = new PrintStream(bytes);
        // A fn is used so that the layout and stream can be passed as constructor arguments to
        // WriterAppender. close is mapped to an empty body.
        IFn make = (IFn) eval("(fn [layout stream] (proxy [org.apache.log4j.WriterAppender] [layout stream] (close [])))");
        Appender appender = (Appender) make.invoke(new SimpleLayout(), console);
        logThrough((WriterAppender) appender);
        // Removing all appenders closes each one. Because close is empty, the stream must still
        // accept "still open" without an error.
        logger.removeAllAppenders();
        console.print("still open");
        assertFalse(console.checkError());
        assertSame(WriterAppender$ff19274a.class, appender.getClass());
        // SimpleLayout writes "LEVEL - message" plus the platform line separator, which is
        // normalised to "\n" before comparing.
        assertEquals("INFO - one\nWARN - two\nstill open", bytes.toString().replace(System.lineSeparator(), "\n"));
    }
}
