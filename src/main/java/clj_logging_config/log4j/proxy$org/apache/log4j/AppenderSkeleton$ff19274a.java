/*
 * Subclasses log4j's AppenderSkeleton so an appender's behaviour comes from Clojure functions held
 * in a persistent map keyed by method name. Each override looks up its own name and calls the
 * function with this plus its arguments. Methods with a superclass body fall back to it when no
 * function is found. requiresLayout, append and close, which AppenderSkeleton leaves abstract,
 * throw UnsupportedOperationException instead. A usable appender therefore needs at least those
 * three functions installed through __initClojureFnMappings before log4j calls them.
 */
package clj_logging_config.log4j.proxy$org.apache.log4j;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

public class AppenderSkeleton$ff19274a
    extends AppenderSkeleton
    implements IProxy
{
    /**
     * Null until __initClojureFnMappings runs; RT.get on null returns null, so until then every
     * concrete method runs AppenderSkeleton's code.
     */
    private volatile IPersistentMap __clojureFnMap;

    public AppenderSkeleton$ff19274a(boolean isActive)
    {
        super(isActive);
    }

    public AppenderSkeleton$ff19274a()
    {
    }

    public void __initClojureFnMappings(IPersistentMap m)
    {
        __clojureFnMap = m;
    }

    public void __updateClojureFnMappings(IPersistentMap m)
    {
        // Merges m into the current map, with new keys winning. The current map must not be null
        // or cons throws NullPointerException.
        __clojureFnMap = (IPersistentMap)__clojureFnMap.cons(m);
    }

    public IPersistentMap __getClojureFnMappings()
    {
        return __clojureFnMap;
    }

    public void setName(String name)
    {
        Object fn = RT.get(__clojureFnMap, "setName");
        // For void methods the function's return value is discarded.
        if(fn != null)
            ((IFn)fn).invoke(this, name);
        else
            super.setName(name);
    }

    public String toString()
    {
        Object fn = RT.get(__clojureFnMap, "toString");
        return fn != null ? (String)((IFn)fn).invoke(this) : super.toString();
    }

    public Priority getThreshold()
    {
        Object fn = RT.get(__clojureFnMap, "getThreshold");
        return fn != null ? (Priority)((IFn)fn).invoke(this) : super.getThreshold();
    }

    public void setErrorHandler(ErrorHandler handler)
    {
        Object fn = RT.get(__clojureFnMap, "setErrorHandler");
        if(fn != null)
            ((IFn)fn).invoke(this, handler);
        else
            super.setErrorHandler(handler);
    }

    public void setThreshold(Priority threshold)
    {
        Object fn = RT.get(__clojureFnMap, "setThreshold");
        if(fn != null)
            ((IFn)fn).invoke(this, threshold);
        else
            super.setThreshold(threshold);
    }

    public ErrorHandler getErrorHandler()
    {
        Object fn = RT.get(__clojureFnMap, "getErrorHandler");
        return fn != null ? (ErrorHandler)((IFn)fn).invoke(this) : super.getErrorHandler();
    }

    public void activateOptions()
    {
        Object fn = RT.get(__clojureFnMap, "activateOptions");
        if(fn != null)
            ((IFn)fn).invoke(this);
        else
            super.activateOptions();
    }

    public void addFilter(Filter filter)
    {
        Object fn = RT.get(__clojureFnMap, "addFilter");
        if(fn != null)
            ((IFn)fn).invoke(this, filter);
        else
            super.addFilter(filter);
    }

    public int hashCode()
    {
        Object fn = RT.get(__clojureFnMap, "hashCode");
        return fn != null ? ((Number)((IFn)fn).invoke(this)).intValue() : super.hashCode();
    }

    public void clearFilters()
    {
        Object fn = RT.get(__clojureFnMap, "clearFilters");
        if(fn != null)
            ((IFn)fn).invoke(this);
        else
            super.clearFilters();
    }

    public void setLayout(Layout layout)
    {
        Object fn = RT.get(__clojureFnMap, "setLayout");
        if(fn != null)
            ((IFn)fn).invoke(this, layout);
        else
            super.setLayout(layout);
    }

    public Filter getFilter()
    {
        Object fn = RT.get(__clojureFnMap, "getFilter");
        return fn != null ? (Filter)((IFn)fn).invoke(this) : super.getFilter();
    }

    public Object clone() throws CloneNotSupportedException
    {
        Object fn = RT.get(__clojureFnMap, "clone");
        return fn != null ? ((IFn)fn).invoke(this) : super.clone();
    }

    public void doAppend(LoggingEvent event)
    {
        // A function here replaces AppenderSkeleton.doAppend entirely, which in log4j is where the
        // threshold and filters are checked before append is called. Without a function, that path
        // runs and then reaches the append override below through this object.
        Object fn = RT.get(__clojureFnMap, "doAppend");
        if(fn != null)
            ((IFn)fn).invoke(this, event);
        else
            super.doAppend(event);
    }

    public Layout getLayout()
    {
        Object fn = RT.get(__clojureFnMap, "getLayout");
        return fn != null ? (Layout)((IFn)fn).invoke(this) : super.getLayout();
    }

    public boolean isAsSevereAsThreshold(Priority priority)
    {
        Object fn = RT.get(__clojureFnMap, "isAsSevereAsThreshold");
        return fn != null ? ((Boolean)((IFn)fn).invoke(this, priority)).booleanValue() : super.isAsSevereAsThreshold(priority);
    }

    public boolean equals(Object other)
    {
        Object fn = RT.get(__clojureFnMap, "equals");
        return fn != null ? ((Boolean)((IFn)fn).invoke(this, other)).booleanValue() : super.equals(other);
    }

    public boolean requiresLayout()
    {
        Object fn = RT.get(__clojureFnMap, "requiresLayout");
        // With no superclass body, a missing function throws UnsupportedOperationException naming
        // the method. The result is unboxed, so a null return throws NullPointerException.
        if(fn != null)
            return (Boolean)((IFn)fn).invoke(this);
        else
            throw new UnsupportedOperationException("requiresLayout");
    }

    public void append(LoggingEvent event)
    {
        Object fn = RT.get(__clojureFnMap, "append");
        // Without an append function, every event that reaches this method throws
        // UnsupportedOperationException.
        if(fn != null)
            ((IFn)fn).invoke(this, event);
        else
            throw new UnsupportedOperationException("append");
    }

    public void close()
    {
        Object fn = RT.get(__clojureFnMap, "close");
        // close also has no fallback, so closing this appender throws unless a close function is
        // in the map.
        if(fn != null)
            ((IFn)fn).invoke(this);
        else
            throw new UnsupportedOperationException("close");
    }
}
