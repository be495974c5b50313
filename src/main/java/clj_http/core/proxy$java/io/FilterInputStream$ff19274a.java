/*
 * Wraps an InputStream in a FilterInputStream subclass whose methods can each be replaced by a
 * Clojure function kept under the method's name in __clojureFnMap, with the superclass used when
 * no entry exists. The map is set by __initClojureFnMappings and merged by
 * __updateClojureFnMappings, which needs init to have run first. Most stream methods, and clone,
 * pass anything thrown through rethrow, so checked exceptions reach the caller unchanged.
 */
package clj_http.core.proxy$java.io;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.Numbers;
import clojure.lang.RT;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FilterInputStream$ff19274a extends FilterInputStream implements IProxy {
	public FilterInputStream$ff19274a(InputStream stream) {
		super(stream);
	}

	public void __initClojureFnMappings(IPersistentMap m) {
		__clojureFnMap = m;
	}

	public void __updateClojureFnMappings(IPersistentMap m) {
		__clojureFnMap = (IPersistentMap) __clojureFnMap.cons(m);
	}

	public IPersistentMap __getClojureFnMappings() {
		return __clojureFnMap;
	}

	public void mark(int readLimit) {
		Object fn = RT.get(__clojureFnMap, "mark");
		if (fn != null)
			((IFn) fn).invoke(this, Integer.valueOf(readLimit));
		else
			super.mark(readLimit);
	}

	public String toString() {
		Object fn = RT.get(__clojureFnMap, "toString");
		return fn != null ? (String) ((IFn) fn).invoke(this)
				: super.toString();
	}

	public int available() throws IOException {
		try {
			Object fn = RT.get(__clojureFnMap, "available");
			return fn != null ? ((Number) ((IFn) fn).invoke(this)).intValue()
					: super.available();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		try {
			// The three read overloads share this key but pass four, two or one arguments counting
			// this, so one function can dispatch on arity alone.
			Object fn = RT.get(__clojureFnMap, "read");
			return fn != null ? ((Number) ((IFn) fn).invoke(this, buffer, 
					Integer.valueOf(offset), Integer.valueOf(length))).intValue()
					: super.read(buffer, offset, length);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public int hashCode() {
		Object fn = RT.get(__clojureFnMap, "hashCode");
		return fn != null ? ((Number) ((IFn) fn).invoke(this)).intValue()
				: super.hashCode();
	}

	/**
	 * With no function, FilterInputStream.read(byte[]) calls read(buffer, 0, buffer.length), which
	 * re-enters the three-argument override and looks the key up again.
	 */
	public int read(byte[] buffer) throws IOException {
		try {
			Object fn = RT.get(__clojureFnMap, "read");
			return fn != null ? ((Number) ((IFn) fn).invoke(this, buffer))
					.intValue() : super.read(buffer);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
  
	public long skip(long count) throws IOException {
		try {
			Object fn = RT.get(__clojureFnMap, "skip");
			// count is boxed with Numbers.num, and any Number result is narrowed with longValue.
			return fn != null ? ((Number) ((IFn) fn).invoke(this, 
					Numbers.num(count))).longValue() : super.skip(count);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public Object clone() {
		try {
			Object fn = RT.get(__clojureFnMap, "clone");
			// FilterInputStream is not Cloneable, so the superclass path throws
			// CloneNotSupportedException, which the catch lets escape although clone declares
			// nothing.
			return fn != null ? ((IFn) fn).invoke(this) : super.clone();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public int read() throws IOException {
		try {
			Object fn = RT.get(__clojureFnMap, "read");
			return fn != null ? ((Number) ((IFn) fn).invoke(this)).intValue()
					: super.read();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public void close() throws IOException {
		try {
			Object fn = RT.get(__clojureFnMap, "close");
			if (fn != null)
				((IFn) fn).invoke(this);
			else
				super.close();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public void reset() throws IOException {
		try {
			Object fn = RT.get(__clojureFnMap, "reset");
			if (fn != null)
				((IFn) fn).invoke(this);
			else
				super.reset();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public boolean equals(Object other) {
		Object fn = RT.get(__clojureFnMap, "equals");
		return fn != null ? ((Boolean) ((IFn) fn).invoke(this, other))
				.booleanValue() : super.equals(other);
	}

	public boolean markSupported() {
		Object fn = RT.get(__clojureFnMap, "markSupported");
		return fn != null ? ((Boolean) ((IFn) fn).invoke(this))
				.booleanValue() : super.markSupported();
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t)
			throws T {
		// The cast to T is erased, so nothing is checked at run time and t is thrown as is; the
		// RuntimeException return type only lets callers write throw rethrow(t).
		throw (T) t;
	}

	private volatile IPersistentMap __clojureFnMap;
}
