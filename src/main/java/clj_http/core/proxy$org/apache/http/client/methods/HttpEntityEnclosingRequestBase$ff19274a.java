/*
 * Lets Clojure code override any public method of an HTTP request that can carry an entity. Each
 * override looks up a function by the method's name in this instance's persistent map. If one is
 * found, it is called with this request followed by the method's own arguments; otherwise the
 * inherited behaviour runs. The map is installed through __initClojureFnMappings and can be
 * extended through __updateClojureFnMappings; because it is read afresh on every call, a change
 * applies to the next call. Overloads of one name share a single map entry, so that function must
 * accept each arity.
 */
package clj_http.core.proxy$org.apache.http.client.methods;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.concurrent.Cancellable;
import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.ConnectionReleaseTrigger;
import org.apache.http.params.HttpParams;

// Each method calls the Clojure fn mapped to its name, or the superclass when none is mapped.
public class HttpEntityEnclosingRequestBase$ff19274a extends HttpEntityEnclosingRequestBase implements IProxy {

	/**
	 * Holds method-name strings mapped to IFn values. Because it is volatile, a map swapped in by
	 * one thread is seen by the next lookup on another. Until the map is set, RT.get on null
	 * yields null, so every method falls back to the superclass.
	 */
	private volatile IPersistentMap __clojureFnMap;

	public void __initClojureFnMappings(IPersistentMap m) {
		// Replaces the whole map and drops any earlier entries, so it must run before any
		// __updateClojureFnMappings call.
		__clojureFnMap = m;
	}

	public void __updateClojureFnMappings(IPersistentMap m) {
		// cons with a map merges that map's entries into the current one: a new key adds an
		// override, and an existing key replaces it. For example, mapping "abort" again swaps the
		// abort function. The field must already be set, since cons on null throws
		// NullPointerException.
		__clojureFnMap = (IPersistentMap)__clojureFnMap.cons(m);
	}

	public IPersistentMap __getClojureFnMappings() {
		// Returns the current map; being persistent, it cannot be used to alter this instance's
		// overrides.
		return __clojureFnMap;
	}

	public HttpParams getParams(){
		// Every override repeats this pattern: fetch the entry for its own name on each call, then
		// invoke it with this request prepended to the arguments. The cast throws
		// ClassCastException if the function returns another type.
		Object fn = RT.get(__clojureFnMap, "getParams");
		if(fn != null)
			return (HttpParams)(((IFn)fn).invoke(this));
		return super.getParams();
	}

	public boolean containsHeader(String name){
		Object fn = RT.get(__clojureFnMap, "containsHeader");
		// The result is unboxed to boolean, so the function must return a Boolean; nil makes this
		// line throw NullPointerException.
		if(fn != null)
			return (Boolean)(((IFn)fn).invoke(this, name));
		return super.containsHeader(name);
	}

	public Header[] getAllHeaders(){
		Object fn = RT.get(__clojureFnMap, "getAllHeaders");
		if(fn != null)
			return (Header[])(((IFn)fn).invoke(this));
		return super.getAllHeaders();
	}

	public RequestLine getRequestLine(){
		Object fn = RT.get(__clojureFnMap, "getRequestLine");
		if(fn != null)
			return (RequestLine)(((IFn)fn).invoke(this));
		return super.getRequestLine();
	}

	public boolean isAborted(){
		Object fn = RT.get(__clojureFnMap, "isAborted");
		if(fn != null)
			return (Boolean)(((IFn)fn).invoke(this));
		return super.isAborted();
	}

	public void releaseConnection(){
		// For void methods the function's return value is ignored. A mapped function replaces the
		// inherited step rather than running before it, so super.releaseConnection is skipped
		// unless the function does that work itself.
		Object fn = RT.get(__clojureFnMap, "releaseConnection");
		if(fn != null)
			((IFn)fn).invoke(this);
		else
			super.releaseConnection();
	}

	public void setReleaseTrigger(ConnectionReleaseTrigger trigger){
		Object fn = RT.get(__clojureFnMap, "setReleaseTrigger");
		if(fn != null)
			((IFn)fn).invoke(this, trigger);
		else
			super.setReleaseTrigger(trigger);
	}

	public void started(){
		Object fn = RT.get(__clojureFnMap, "started");
		if(fn != null)
			((IFn)fn).invoke(this);
		else
			super.started();
	}

	public Header getLastHeader(String name){
		Object fn = RT.get(__clojureFnMap, "getLastHeader");
		if(fn != null)
			return (Header)(((IFn)fn).invoke(this, name));
		return super.getLastHeader(name);
	}

	public void setCancellable(Cancellable cancellable){
		Object fn = RT.get(__clojureFnMap, "setCancellable");
		if(fn != null)
			((IFn)fn).invoke(this, cancellable);
		else
			super.setCancellable(cancellable);
	}

	public String toString(){
		Object fn = RT.get(__clojureFnMap, "toString");
		if(fn != null)
			return (String)(((IFn)fn).invoke(this));
		return super.toString();
	}

	public void setProtocolVersion(ProtocolVersion version){
		Object fn = RT.get(__clojureFnMap, "setProtocolVersion");
		if(fn != null)
			((IFn)fn).invoke(this, version);
		else
			super.setProtocolVersion(version);
	}

	public Header getFirstHeader(String name){
		Object fn = RT.get(__clojureFnMap, "getFirstHeader");
		if(fn != null)
			return (Header)(((IFn)fn).invoke(this, name));
		return super.getFirstHeader(name);
	}

	public Header[] getHeaders(String name){
		Object fn = RT.get(__clojureFnMap, "getHeaders");
		if(fn != null)
			return (Header[])(((IFn)fn).invoke(this, name));
		return super.getHeaders(name);
	}

	public void setHeader(String name, String value){
		// Both setHeader overloads read the same "setHeader" key. A mapped function receives
		// (this, name, value) here and (this, header) from the one-argument form, so it must
		// handle both arities.
		Object fn = RT.get(__clojureFnMap, "setHeader");
		if(fn != null)
			((IFn)fn).invoke(this, name, value);
		else
			super.setHeader(name, value);
	}

	public void setURI(URI uri){
		Object fn = RT.get(__clojureFnMap, "setURI");
		if(fn != null)
			((IFn)fn).invoke(this, uri);
		else
			super.setURI(uri);
	}

	public void addHeader(String name, String value){
		Object fn = RT.get(__clojureFnMap, "addHeader");
		if(fn != null)
			((IFn)fn).invoke(this, name, value);
		else
			super.addHeader(name, value);
	}

	public HeaderIterator headerIterator(){
		Object fn = RT.get(__clojureFnMap, "headerIterator");
		if(fn != null)
			return (HeaderIterator)(((IFn)fn).invoke(this));
		return super.headerIterator();
	}

	public int hashCode(){
		Object fn = RT.get(__clojureFnMap, "hashCode");
		// Any Number is accepted and narrowed by intValue, so a Long of 4294967301 (2^32 + 5)
		// yields 5. equals is looked up under its own key, so mapping only one of the pair leaves
		// the other inherited.
		if(fn != null)
			return ((Number)(((IFn)fn).invoke(this))).intValue();
		return super.hashCode();
	}

	public void setHeader(Header header){
		Object fn = RT.get(__clojureFnMap, "setHeader");
		if(fn != null)
			((IFn)fn).invoke(this, header);
		else
			super.setHeader(header);
	}

	public void setConnectionRequest(ClientConnectionRequest request){
		Object fn = RT.get(__clojureFnMap, "setConnectionRequest");
		if(fn != null)
			((IFn)fn).invoke(this, request);
		else
			super.setConnectionRequest(request);
	}

	public void addHeader(Header header){
		Object fn = RT.get(__clojureFnMap, "addHeader");
		if(fn != null)
			((IFn)fn).invoke(this, header);
		else
			super.addHeader(header);
	}

	public void removeHeader(Header header){
		Object fn = RT.get(__clojureFnMap, "removeHeader");
		if(fn != null)
			((IFn)fn).invoke(this, header);
		else
			super.removeHeader(header);
	}

	public HttpEntity getEntity(){
		Object fn = RT.get(__clojureFnMap, "getEntity");
		if(fn != null)
			return (HttpEntity)(((IFn)fn).invoke(this));
		return super.getEntity();
	}

	public void abort(){
		Object fn = RT.get(__clojureFnMap, "abort");
		if(fn != null)
			((IFn)fn).invoke(this);
		else
			super.abort();
	}

	public Object clone() throws CloneNotSupportedException {
		Object fn = RT.get(__clojureFnMap, "clone");
		// The function's result is returned without a cast, so callers get whatever object the
		// function produced.
		if(fn != null)
			return ((IFn)fn).invoke(this);
		return super.clone();
	}

	public URI getURI(){
		Object fn = RT.get(__clojureFnMap, "getURI");
		if(fn != null)
			return (URI)(((IFn)fn).invoke(this));
		return super.getURI();
	}

	public ProtocolVersion getProtocolVersion(){
		Object fn = RT.get(__clojureFnMap, "getProtocolVersion");
		if(fn != null)
			return (ProtocolVersion)(((IFn)fn).invoke(this));
		return super.getProtocolVersion();
	}

	public void removeHeaders(String name){
		Object fn = RT.get(__clojureFnMap, "removeHeaders");
		if(fn != null)
			((IFn)fn).invoke(this, name);
		else
			super.removeHeaders(name);
	}

	public void completed(){
		Object fn = RT.get(__clojureFnMap, "completed");
		if(fn != null)
			((IFn)fn).invoke(this);
		else
			super.completed();
	}

	public void setEntity(HttpEntity entity){
		Object fn = RT.get(__clojureFnMap, "setEntity");
		if(fn != null)
			((IFn)fn).invoke(this, entity);
		else
			super.setEntity(entity);
	}

	public void setParams(HttpParams params){
		Object fn = RT.get(__clojureFnMap, "setParams");
		if(fn != null)
			((IFn)fn).invoke(this, params);
		else
			super.setParams(params);
	}

	public void reset(){
		Object fn = RT.get(__clojureFnMap, "reset");
		if(fn != null)
			((IFn)fn).invoke(this);
		else
			super.reset();
	}

	public void setHeaders(Header[] headers){
		Object fn = RT.get(__clojureFnMap, "setHeaders");
		if(fn != null)
			((IFn)fn).invoke(this, headers);
		else
			super.setHeaders(headers);
	}

	public HeaderIterator headerIterator(String name){
		Object fn = RT.get(__clojureFnMap, "headerIterator");
		if(fn != null)
			return (HeaderIterator)(((IFn)fn).invoke(this, name));
		return super.headerIterator(name);
	}

	public boolean expectContinue(){
		Object fn = RT.get(__clojureFnMap, "expectContinue");
		if(fn != null)
			return (Boolean)(((IFn)fn).invoke(this));
		return super.expectContinue();
	}

	public RequestConfig getConfig(){
		Object fn = RT.get(__clojureFnMap, "getConfig");
		if(fn != null)
			return (RequestConfig)(((IFn)fn).invoke(this));
		return super.getConfig();
	}

	public boolean equals(Object other){
		Object fn = RT.get(__clojureFnMap, "equals");
		if(fn != null)
			return (Boolean)(((IFn)fn).invoke(this, other));
		return super.equals(other);
	}

	public void setConfig(RequestConfig config){
		Object fn = RT.get(__clojureFnMap, "setConfig");
		if(fn != null)
			((IFn)fn).invoke(this, config);
		else
			super.setConfig(config);
	}

	public String getMethod(){
		Object fn = RT.get(__clojureFnMap, "getMethod");
		if(fn != null)
			return (String)(((IFn)fn).invoke(this));
		// With no function mapped this throws, because HttpRequestBase leaves getMethod abstract.
		// A usable instance therefore needs a "getMethod" entry that returns the verb, such as
		// "POST".
		throw new UnsupportedOperationException("getMethod");
	}
}
