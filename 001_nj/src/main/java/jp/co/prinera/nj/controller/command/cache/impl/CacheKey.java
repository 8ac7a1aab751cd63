/*
 * Wraps a Cacheable as a map key. Equality is decided by the command's own commandEquals. The hash
 * is taken once at construction, so the key keeps its bucket even if the command changes later.
 */
package jp.co.prinera.nj.controller.command.cache.impl;

import jp.co.prinera.nj.controller.command.Command;
import jp.co.prinera.nj.controller.command.cache.Cacheable;

/**
 * Command結果のキャッシュのキーです。
 * {@link Cacheable#commandEquals(Command)}で同一と判断されるCommandは同じキーになります。
 */
public final class CacheKey {

	private final Cacheable cacheable;

	/** 生成時のハッシュ値（Commandがあとで変更されてもキャッシュを壊さないため） */
	private final int hash;

	public CacheKey(Cacheable cacheable) {
		this.cacheable = cacheable;
		this.hash = cacheable.commandHashCode();
	}

	public Cacheable getCacheable() {
		return cacheable;
	}

	public int hashCode() {
		return hash;
	}

	public boolean equals(Object o) {
		if (!(o instanceof CacheKey)) {
			return false;
		}
		Cacheable other = ((CacheKey) o).getCacheable();
		// Keys match only when both wrap the same runtime class, and the other side is cast to
		// Command for commandEquals.
		return other.getClass() == cacheable.getClass() && cacheable.commandEquals((Command) other);
	}
}
