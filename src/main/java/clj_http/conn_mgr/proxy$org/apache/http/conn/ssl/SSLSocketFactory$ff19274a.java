/*
 * Subclasses the HttpClient SSLSocketFactory so that any overridden method can be swapped at run
 * time for a Clojure function stored under the method's name in __clojureFnMap. Each override
 * looks up its name on every call. If an entry is found, the override invokes it with this
 * instance first, followed by the boxed parameters. Otherwise it falls through to the superclass.
 * The map is installed by __initClojureFnMappings and merged into by __updateClojureFnMappings, so
 * init has to run before any update. Overloads share one key, so a single function must handle all
 * of them.
 */
package clj_http.conn_mgr.proxy$org.apache.http.conn.ssl;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.HostNameResolver;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class SSLSocketFactory$ff19274a extends SSLSocketFactory implements IProxy {
	/**
	 * Every constructor only forwards its arguments to the matching superclass constructor; no
	 * function map is set here, so the field stays null until __initClojureFnMappings runs.
	 */
	public SSLSocketFactory$ff19274a(String algorithm, KeyStore keystore, String keyPassword,
			KeyStore truststore, SecureRandom random,
			X509HostnameVerifier hostnameVerifier) throws NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException,
			KeyManagementException {
		super(algorithm, keystore, keyPassword, truststore, random, hostnameVerifier);
	}

	public SSLSocketFactory$ff19274a(TrustStrategy trustStrategy,
			X509HostnameVerifier hostnameVerifier) throws NoSuchAlgorithmException,
			KeyManagementException, KeyStoreException,
			UnrecoverableKeyException {
		super(trustStrategy, hostnameVerifier);
	}

	public SSLSocketFactory$ff19274a(TrustStrategy trustStrategy)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(trustStrategy);
	}

	public SSLSocketFactory$ff19274a(SSLContext sslContext) {
		super(sslContext);
	}

	public SSLSocketFactory$ff19274a(SSLContext sslContext, HostNameResolver nameResolver) {
		super(sslContext, nameResolver);
	}

	public SSLSocketFactory$ff19274a(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
	}

	public SSLSocketFactory$ff19274a(KeyStore keystore, String keyPassword)
			throws NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException, KeyManagementException {
		super(keystore, keyPassword);
	}

	public SSLSocketFactory$ff19274a(KeyStore keystore, String keyPassword, KeyStore truststore)
			throws NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException, KeyManagementException {
		super(keystore, keyPassword, truststore);
	}

	public SSLSocketFactory$ff19274a(String algorithm, KeyStore keystore, String keyPassword,
			KeyStore truststore, SecureRandom random, HostNameResolver nameResolver)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(algorithm, keystore, keyPassword, truststore, random, nameResolver);
	}

	public SSLSocketFactory$ff19274a(String algorithm, KeyStore keystore, String keyPassword,
			KeyStore truststore, SecureRandom random, TrustStrategy trustStrategy,
			X509HostnameVerifier hostnameVerifier) throws NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException,
			KeyManagementException {
		super(algorithm, keystore, keyPassword, truststore, random, trustStrategy, hostnameVerifier);
	}

	public SSLSocketFactory$ff19274a(
			javax.net.ssl.SSLSocketFactory socketFactory, String[] supportedProtocols,
			String[] supportedCipherSuites, X509HostnameVerifier hostnameVerifier) {
		super(socketFactory, supportedProtocols, supportedCipherSuites, hostnameVerifier);
	}

	public SSLSocketFactory$ff19274a(SSLContext sslContext, String[] supportedProtocols,
			String[] supportedCipherSuites, X509HostnameVerifier hostnameVerifier) {
		super(sslContext, supportedProtocols, supportedCipherSuites, hostnameVerifier);
	}

	public SSLSocketFactory$ff19274a(
			javax.net.ssl.SSLSocketFactory socketFactory, X509HostnameVerifier hostnameVerifier) {
		super(socketFactory, hostnameVerifier);
	}

	public SSLSocketFactory$ff19274a(SSLContext sslContext,
			X509HostnameVerifier hostnameVerifier) {
		super(sslContext, hostnameVerifier);
	}

	public void __initClojureFnMappings(IPersistentMap m) {
		// Replaces the whole map, dropping entries from any earlier init or update.
		__clojureFnMap = m;
	}

	public void __updateClojureFnMappings(IPersistentMap m) {
		// cons adds each entry of m and replaces entries with equal keys, keeping the rest; for
		// example, merging {"toString" g} into {"toString" f, "hashCode" h} yields g for toString
		// and keeps h.
		__clojureFnMap = (IPersistentMap) __clojureFnMap.cons(m);
	}

	public IPersistentMap __getClojureFnMappings() {
		return __clojureFnMap;
	}

	public Socket createLayeredSocket(Socket socket, String target, int port,
			HttpContext context) throws IOException {
		// All three createLayeredSocket overloads use this key and each passes five arguments
		// (this, socket, host, port and one more), so the function must tell them apart by the
		// type of the last one: HttpContext, Boolean or HttpParams.
		Object fn = RT.get(__clojureFnMap, "createLayeredSocket");
		return fn != null ? (Socket) ((IFn) fn).invoke(this, socket, target, 
				Integer.valueOf(port), context)
				: super.createLayeredSocket(socket, target, port, context);
	}

	public Socket createSocket(HttpParams params) throws IOException {
		// The four createSocket overloads share this key; counting this, they pass one argument
		// (no-arg form), two (HttpParams or HttpContext, told apart only by type) or five (the
		// layering form).
		Object fn = RT.get(__clojureFnMap, "createSocket");
		return fn != null ? (Socket) ((IFn) fn).invoke(this, params)
				: super.createSocket(params);
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		Object fn = RT.get(__clojureFnMap, "createSocket");
		// port and autoClose are boxed first, so the function receives an Integer and one of the
		// two shared Boolean constants.
		return fn != null ? (Socket) ((IFn) fn).invoke(this, socket, host, 
				Integer.valueOf(port), autoClose ? Boolean.TRUE : Boolean.FALSE)
				: super.createSocket(socket, host, port, autoClose);
	}

	public Socket createLayeredSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		Object fn = RT.get(__clojureFnMap, "createLayeredSocket");
		return fn != null ? (Socket) ((IFn) fn).invoke(this, socket, host, 
				Integer.valueOf(port), autoClose ? Boolean.TRUE : Boolean.FALSE)
				: super.createLayeredSocket(socket, host, port, autoClose);
	}

	public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
			InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context)
			throws IOException, UnknownHostException, ConnectTimeoutException {
		// This overload and the host/port one further down both pass seven arguments under the
		// same key, so the function distinguishes them by type, e.g. an Integer timeout versus a
		// Socket right after this.
		Object fn = RT.get(__clojureFnMap, "connectSocket");
		return fn != null ? (Socket) ((IFn) fn).invoke(this, Integer.valueOf(
				connectTimeout), socket, host, remoteAddress, localAddress, context)
				: super.connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
	}

	public Socket createLayeredSocket(Socket socket, String host, int port,
			HttpParams params) throws IOException {
		Object fn = RT.get(__clojureFnMap, "createLayeredSocket");
		return fn != null ? (Socket) ((IFn) fn).invoke(this, socket, host, 
				Integer.valueOf(port), params)
				: super.createLayeredSocket(socket, host, port, params);
	}

	public String toString() {
		// The result is cast to String, so the function must return a String or nil; any other
		// type raises ClassCastException.
		Object fn = RT.get(__clojureFnMap, "toString");
		return fn != null ? (String) ((IFn) fn).invoke(this)
				: super.toString();
	}

	public X509HostnameVerifier getHostnameVerifier() {
		Object fn = RT.get(__clojureFnMap, "getHostnameVerifier");
		return fn != null ? (X509HostnameVerifier) ((IFn) fn).invoke(this)
				: super.getHostnameVerifier();
	}

	public void prepareSocket(SSLSocket socket) throws IOException {
		// Whatever the function returns is discarded; only its effect on the socket matters.
		Object fn = RT.get(__clojureFnMap, "prepareSocket");
		if (fn != null)
			((IFn) fn).invoke(this, socket);
		else
			super.prepareSocket(socket);
	}

	public Socket createSocket() throws IOException {
		Object fn = RT.get(__clojureFnMap, "createSocket");
		return fn != null ? (Socket) ((IFn) fn).invoke(this) : super
				.createSocket();  
	}

	public Socket connectSocket(Socket socket, InetSocketAddress remoteAddress,
			InetSocketAddress localAddress, HttpParams params) throws IOException {
		Object fn = RT.get(__clojureFnMap, "connectSocket");
		return fn != null ? (Socket) ((IFn) fn).invoke(this, socket, remoteAddress, localAddress,
				params) : super.connectSocket(socket, remoteAddress, localAddress, params);
	}

	public void setHostnameVerifier(X509HostnameVerifier hostnameVerifier) {
		// A mapped function replaces the superclass setter entirely; super.setHostnameVerifier is
		// not called on that path.
		Object fn = RT.get(__clojureFnMap, "setHostnameVerifier");
		if (fn != null)
			((IFn) fn).invoke(this, hostnameVerifier);
		else
			super.setHostnameVerifier(hostnameVerifier);
	}

	public int hashCode() {
		// Any Number will do: a Long 42 from Clojure becomes int 42 via intValue, and larger
		// values keep only their low 32 bits.
		Object fn = RT.get(__clojureFnMap, "hashCode");
		return fn != null ? ((Number) ((IFn) fn).invoke(this)).intValue()
				: super.hashCode();
	}

	public boolean isSecure(Socket socket) throws IllegalArgumentException {
		// The result must be a java.lang.Boolean; a truthy Clojure value such as a keyword fails
		// the cast instead of counting as true.
		Object fn = RT.get(__clojureFnMap, "isSecure");
		return fn != null ? ((Boolean) ((IFn) fn).invoke(this, socket))
				.booleanValue() : super.isSecure(socket);
	}

	public Object clone() throws CloneNotSupportedException {
		Object fn = RT.get(__clojureFnMap, "clone");
		return fn != null ? ((IFn) fn).invoke(this) : super.clone();
	}

	public Socket createSocket(HttpContext context) throws IOException {
		Object fn = RT.get(__clojureFnMap, "createSocket");
		return fn != null ? (Socket) ((IFn) fn).invoke(this, context)
				: super.createSocket(context);
	}

	public Socket connectSocket(Socket socket, String host, int port,
			InetAddress localAddress, int localPort, HttpParams params) throws IOException {
		Object fn = RT.get(__clojureFnMap, "connectSocket");
		return fn != null ? (Socket) ((IFn) fn).invoke(this, socket, host, 
				Integer.valueOf(port), localAddress, Integer.valueOf(localPort), params)
				: super.connectSocket(socket, host, port, localAddress, localPort, params);
	}

	public boolean equals(Object other) {
		// The same Boolean rule as isSecure applies; because hashCode is mapped separately,
		// keeping the two consistent is up to their functions.
		Object fn = RT.get(__clojureFnMap, "equals");
		return fn != null ? ((Boolean) ((IFn) fn).invoke(this, other))
				.booleanValue() : super.equals(other);
	}

	/**
	 * Volatile, so a map stored by init or update on one thread is seen by lookups on other
	 * threads without locking; the map is immutable, so a reader never sees it half-built.
	 */
	private volatile IPersistentMap __clojureFnMap;
}
