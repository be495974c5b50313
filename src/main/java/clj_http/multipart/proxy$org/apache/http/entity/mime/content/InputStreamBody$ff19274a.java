/*
 * Extends the multipart InputStreamBody so each overridden method can be replaced at run time by a
 * Clojure function. The functions sit in one persistent map keyed by plain method name. Each
 * override looks up its own name and, if a function is found, calls it with this and its
 * arguments. Otherwise it runs InputStreamBody's own code. The map is installed with
 * __initClojureFnMappings and extended with __updateClojureFnMappings.
 */
package clj_http.multipart.proxy$org.apache.http.entity.mime.content;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.InputStreamBody;

public class InputStreamBody$ff19274a
    extends InputStreamBody
    implements IProxy
{
    /**
     * Volatile, so a map installed on one thread is seen by overrides running on another. It stays
     * null until __initClojureFnMappings runs, and RT.get on null returns null, so until then
     * every override runs the superclass code.
     */
    private volatile IPersistentMap __clojureFnMap;

    /**
     * Each constructor only forwards to the matching InputStreamBody constructor, so the function
     * map must be installed after construction.
     */
    public InputStreamBody$ff19274a(InputStream stream, ContentType contentType, String filename)
    {
        super(stream, contentType, filename);
    }

    public InputStreamBody$ff19274a(InputStream stream, ContentType contentType)
    {
        super(stream, contentType);
    }

    public InputStreamBody$ff19274a(InputStream stream, String mimeType, String filename)
    {
        super(stream, mimeType, filename);
    }

    public InputStreamBody$ff19274a(InputStream stream, String filename)
    {
        super(stream, filename);
    }

    public void __initClojureFnMappings(IPersistentMap m)
    {
        __clojureFnMap = m;
    }

    public void __updateClojureFnMappings(IPersistentMap m)
    {
        // Adding a map to a persistent map with cons adds its entries, so a key present in both
        // gets the new function and other keys stay. The field must already hold a map, or cons on
        // null throws NullPointerException.
        __clojureFnMap = (IPersistentMap)__clojureFnMap.cons(m);
    }

    public IPersistentMap __getClojureFnMappings()
    {
        return __clojureFnMap;
    }

    public String getTransferEncoding()
    {
        Object fn = RT.get(__clojureFnMap, "getTransferEncoding");
        // The function gets this as its only argument. Its result is cast to String, so any other
        // return type throws ClassCastException.
        return fn != null ? (String)((IFn)fn).invoke(this) : super.getTransferEncoding();
    }

    public ContentType getContentType()
    {
        Object fn = RT.get(__clojureFnMap, "getContentType");
        return fn != null ? (ContentType)((IFn)fn).invoke(this) : super.getContentType();
    }

    public InputStream getInputStream()
    {
        Object fn = RT.get(__clojureFnMap, "getInputStream");
        return fn != null ? (InputStream)((IFn)fn).invoke(this) : super.getInputStream();
    }

    public String toString()
    {
        Object fn = RT.get(__clojureFnMap, "toString");
        return fn != null ? (String)((IFn)fn).invoke(this) : super.toString();
    }

    public String getMediaType()
    {
        Object fn = RT.get(__clojureFnMap, "getMediaType");
        return fn != null ? (String)((IFn)fn).invoke(this) : super.getMediaType();
    }

    public String getMimeType()
    {
        Object fn = RT.get(__clojureFnMap, "getMimeType");
        return fn != null ? (String)((IFn)fn).invoke(this) : super.getMimeType();
    }

    public int hashCode()
    {
        Object fn = RT.get(__clojureFnMap, "hashCode");
        // Any Number is accepted and intValue narrows it, so a Long 4294967297 yields 1. A null
        // result throws NullPointerException.
        return fn != null ? ((Number)((IFn)fn).invoke(this)).intValue() : super.hashCode();
    }

    public String getCharset()
    {
        Object fn = RT.get(__clojureFnMap, "getCharset");
        return fn != null ? (String)((IFn)fn).invoke(this) : super.getCharset();
    }

    public Object clone() throws CloneNotSupportedException
    {
        Object fn = RT.get(__clojureFnMap, "clone");
        return fn != null ? ((IFn)fn).invoke(this) : super.clone();
    }

    public void writeTo(OutputStream out) throws IOException
    {
        Object fn = RT.get(__clojureFnMap, "writeTo");
        // The function receives this and the output stream and must write the body itself; its
        // return value is discarded.
        if(fn != null)
            ((IFn)fn).invoke(this, out);
        else
            super.writeTo(out);
    }

    public String getSubType()
    {
        Object fn = RT.get(__clojureFnMap, "getSubType");
        return fn != null ? (String)((IFn)fn).invoke(this) : super.getSubType();
    }

    public String getFilename()
    {
        Object fn = RT.get(__clojureFnMap, "getFilename");
        return fn != null ? (String)((IFn)fn).invoke(this) : super.getFilename();
    }

    public boolean equals(Object other)
    {
        Object fn = RT.get(__clojureFnMap, "equals");
        return fn != null ? ((Boolean)((IFn)fn).invoke(this, other)).booleanValue() : super.equals(other);
    }

    public long getContentLength()
    {
        Object fn = RT.get(__clojureFnMap, "getContentLength");
        // longValue lets an Integer or Long result serve as the content length.
        return fn != null ? ((Number)((IFn)fn).invoke(this)).longValue() : super.getContentLength();
    }
}
