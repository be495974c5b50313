/*
 * Subclasses log4j's Layout so formatting comes from Clojure functions stored in a persistent map
 * keyed by method name. getFooter, getHeader, getContentType and the Object methods fall back to
 * Layout when no function is found. activateOptions, format and ignoresThrowable have no fallback
 * and throw UnsupportedOperationException. Those three functions must therefore be in the map
 * before the layout is used.
 */
package clj_logging_config.log4j.proxy$org.apache.log4j;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

public class Layout$ff19274a extends Layout
    implements IProxy
{
    /**
     * Set by __initClojureFnMappings and merged into by __updateClojureFnMappings, which needs a
     * map already present; RT.get on the null initial value returns null.
     */
    private volatile IPersistentMap __clojureFnMap;

    public Layout$ff19274a()
    {
    }

    public void __initClojureFnMappings(IPersistentMap m)
    {
        __clojureFnMap = m;
    }

    public void __updateClojureFnMappings(IPersistentMap m)
    {
        __clojureFnMap = (IPersistentMap)__clojureFnMap.cons(m);
    }

    public IPersistentMap __getClojureFnMappings()
    {
        return __clojureFnMap;
    }

    public String getFooter()
    {
        Object fn = RT.get(__clojureFnMap, "getFooter");
        // The result is cast but not checked, so a null from the function is returned as a null
        // footer.
        return fn != null ? (String)((IFn)fn).invoke(this) : super.getFooter();
    }

    public String toString()
    {
        Object fn = RT.get(__clojureFnMap, "toString");
        return fn != null ? (String)((IFn)fn).invoke(this) : super.toString();
    }

    public String getContentType()
    {
        Object fn = RT.get(__clojureFnMap, "getContentType");
        // Returns a plain String content type here, unlike the ContentType object used by the
        // multipart body.
        return fn != null ? (String)((IFn)fn).invoke(this) : super.getContentType();
    }

    public int hashCode()
    {
        Object fn = RT.get(__clojureFnMap, "hashCode");
        return fn != null ? ((Number)((IFn)fn).invoke(this)).intValue() : super.hashCode();
    }

    public Object clone() throws CloneNotSupportedException
    {
        Object fn = RT.get(__clojureFnMap, "clone");
        return fn != null ? ((IFn)fn).invoke(this) : super.clone();
    }

    public String getHeader()
    {
        Object fn = RT.get(__clojureFnMap, "getHeader");
        return fn != null ? (String)((IFn)fn).invoke(this) : super.getHeader();
    }

    public boolean equals(Object other)
    {
        Object fn = RT.get(__clojureFnMap, "equals");
        return fn != null ? ((Boolean)((IFn)fn).invoke(this, other)).booleanValue() : super.equals(other);
    }

    public void activateOptions()
    {
        Object fn = RT.get(__clojureFnMap, "activateOptions");
        if(fn != null)
            ((IFn)fn).invoke(this);
        else
            throw new UnsupportedOperationException("activateOptions");
    }

    public String format(LoggingEvent event)
    {
        Object fn = RT.get(__clojureFnMap, "format");
        // The function receives this and the LoggingEvent; its result is cast to String, so any
        // other type throws ClassCastException.
        if(fn != null)
            return (String)((IFn)fn).invoke(this, event);
        else
            throw new UnsupportedOperationException("format");
    }

    public boolean ignoresThrowable()
    {
        Object fn = RT.get(__clojureFnMap, "ignoresThrowable");
        // The result is unboxed, so the function must return a Boolean; null throws
        // NullPointerException.
        if(fn != null)
            return (Boolean)((IFn)fn).invoke(this);
        else
            throw new UnsupportedOperationException("ignoresThrowable");
    }
}
