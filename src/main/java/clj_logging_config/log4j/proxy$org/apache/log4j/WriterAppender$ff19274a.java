/*
 * Subclasses log4j's WriterAppender so each overridden method can be replaced at run time by a
 * Clojure function looked up by method name in a persistent map. Every override checks the map
 * first and calls the function with this plus its arguments when present. Otherwise it runs
 * WriterAppender's own code. Unlike the AppenderSkeleton variant, no method here throws for a
 * missing entry. An unset or empty map therefore leaves it behaving as a plain WriterAppender, and
 * callers can supply only the hooks they need.
 */
package clj_logging_config.log4j.proxy$org.apache.log4j;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.log4j.Layout;
import org.apache.log4j.Priority;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

public class WriterAppender$ff19274a
    extends WriterAppender
    implements IProxy
{
    /**
     * Volatile, so a map installed on one thread is seen by logging threads. It is null until
     * __initClojureFnMappings, and RT.get on null returns null, so until then every method runs
     * WriterAppender's code.
     */
    private volatile IPersistentMap __clojureFnMap;

    /**
     * The constructors pass the layout and destination unchanged to WriterAppender; the map is
     * still null while they run.
     */
    public WriterAppender$ff19274a(Layout layout, OutputStream stream)
    {
        super(layout, stream);
    }

    public WriterAppender$ff19274a(Layout layout, Writer writer)
    {
        super(layout, writer);
    }

    public WriterAppender$ff19274a()
    {
    }

    public void __initClojureFnMappings(IPersistentMap m)
    {
        __clojureFnMap = m;
    }

    public void __updateClojureFnMappings(IPersistentMap m)
    {
        // cons adds m's entries to the current map, each new key replacing an old one, so
        // __initClojureFnMappings must have run first.
        __clojureFnMap = (IPersistentMap)__clojureFnMap.cons(m);
    }

    public IPersistentMap __getClojureFnMappings()
    {
        return __clojureFnMap;
    }

    public void setName(String name)
    {
        Object fn = RT.get(__clojureFnMap, "setName");
        if(fn != null)
            ((IFn)fn).invoke(this, name);
        else
            super.setName(name);
    }

    public boolean requiresLayout()
    {
        Object fn = RT.get(__clojureFnMap, "requiresLayout");
        return fn != null ? ((Boolean)((IFn)fn).invoke(this)).booleanValue() : super.requiresLayout();
    }

    public void writeFooter()
    {
        Object fn = RT.get(__clojureFnMap, "writeFooter");
        if(fn != null)
            ((IFn)fn).invoke(this);
        else
            super.writeFooter();
    }

    public void closeWriter()
    {
        Object fn = RT.get(__clojureFnMap, "closeWriter");
        if(fn != null)
            ((IFn)fn).invoke(this);
        else
            super.closeWriter();
    }

    public boolean checkEntryConditions()
    {
        Object fn = RT.get(__clojureFnMap, "checkEntryConditions");
        // The result is unboxed, so the function must return a Boolean; null or another type
        // throws.
        return fn != null ? ((Boolean)((IFn)fn).invoke(this)).booleanValue() : super.checkEntryConditions();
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

    public void setEncoding(String encoding)
    {
        Object fn = RT.get(__clojureFnMap, "setEncoding");
        if(fn != null)
            ((IFn)fn).invoke(this, encoding);
        else
            super.setEncoding(encoding);
    }

    public void setThreshold(Priority threshold)
    {
        Object fn = RT.get(__clojureFnMap, "setThreshold");
        if(fn != null)
            ((IFn)fn).invoke(this, threshold);
        else
            super.setThreshold(threshold);
    }

    public void append(LoggingEvent event)
    {
        Object fn = RT.get(__clojureFnMap, "append");
        // Falling back to WriterAppender.append still dispatches any overridable calls it makes,
        // such as checkEntryConditions or subAppend, through this class. Functions set for those
        // names therefore take effect even when append itself has none.
        if(fn != null)
            ((IFn)fn).invoke(this, event);
        else
            super.append(event);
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

    public OutputStreamWriter createWriter(OutputStream stream)
    {
        Object fn = RT.get(__clojureFnMap, "createWriter");
        // The function gets the raw stream and must return an OutputStreamWriter, since the result
        // is cast to that class rather than to Writer.
        return fn != null ? (OutputStreamWriter)((IFn)fn).invoke(this, stream) : super.createWriter(stream);
    }

    public void setImmediateFlush(boolean immediateFlush)
    {
        Object fn = RT.get(__clojureFnMap, "setImmediateFlush");
        // IFn.invoke takes objects, so the primitive flag is boxed to a Boolean before the call.
        if(fn != null)
            ((IFn)fn).invoke(this, RT.box(immediateFlush));
        else
            super.setImmediateFlush(immediateFlush);
    }

    public void setWriter(Writer writer)
    {
        Object fn = RT.get(__clojureFnMap, "setWriter");
        if(fn != null)
            ((IFn)fn).invoke(this, writer);
        else
            super.setWriter(writer);
    }

    public boolean getImmediateFlush()
    {
        Object fn = RT.get(__clojureFnMap, "getImmediateFlush");
        // A null or non-Boolean return throws when unboxed.
        return fn != null ? ((Boolean)((IFn)fn).invoke(this)).booleanValue() : super.getImmediateFlush();
    }

    public void addFilter(Filter filter)
    {
        Object fn = RT.get(__clojureFnMap, "addFilter");
        if(fn != null)
            ((IFn)fn).invoke(this, filter);
        else
            super.addFilter(filter);
    }

    public String getEncoding()
    {
        Object fn = RT.get(__clojureFnMap, "getEncoding");
        return fn != null ? (String)((IFn)fn).invoke(this) : super.getEncoding();
    }

    public int hashCode()
    {
        Object fn = RT.get(__clojureFnMap, "hashCode");
        // intValue narrows any Number, so a Long 4294967297 becomes 1.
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
        Object fn = RT.get(__clojureFnMap, "doAppend");
        if(fn != null)
            ((IFn)fn).invoke(this, event);
        else
            super.doAppend(event);
    }

    public void close()
    {
        Object fn = RT.get(__clojureFnMap, "close");
        // Without a function WriterAppender.close runs. Any overridable method it calls dispatches
        // back through these overrides and so also consults the map.
        if(fn != null)
            ((IFn)fn).invoke(this);
        else
            super.close();
    }

    public void writeHeader()
    {
        Object fn = RT.get(__clojureFnMap, "writeHeader");
        if(fn != null)
            ((IFn)fn).invoke(this);
        else
            super.writeHeader();
    }

    public void reset()
    {
        Object fn = RT.get(__clojureFnMap, "reset");
        if(fn != null)
            ((IFn)fn).invoke(this);
        else
            super.reset();
    }

    public void subAppend(LoggingEvent event)
    {
        Object fn = RT.get(__clojureFnMap, "subAppend");
        // The function gets this and the event and its return value is dropped.
        if(fn != null)
            ((IFn)fn).invoke(this, event);
        else
            super.subAppend(event);
    }

    public boolean shouldFlush(LoggingEvent event)
    {
        Object fn = RT.get(__clojureFnMap, "shouldFlush");
        // Given the event, the function can decide per event whether to flush; its result must be
        // a Boolean.
        return fn != null ? ((Boolean)((IFn)fn).invoke(this, event)).booleanValue() : super.shouldFlush(event);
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
}
