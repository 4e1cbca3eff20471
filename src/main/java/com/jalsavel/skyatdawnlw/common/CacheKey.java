/*
 * Immutable pair of ints used as a hash-map key; equals and hashCode use only the two ints, so the
 * cache reference never affects matching.
 */
package com.jalsavel.skyatdawnlw.common;

final class CacheKey {
    final SolarCache cache;
    public final int primary;
    public final int secondary;

    CacheKey(SolarCache cache, int primary, int secondary) {
        this.cache = cache;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheKey cacheKey = (CacheKey) o;

        if (secondary != cacheKey.secondary) return false;
        return primary == cacheKey.primary;
    }

    @Override
    public int hashCode() {
        // For (2, 3) the hash is 31*2+3 = 65.
        int result = primary;
        result = 31 * result + secondary;
        return result;
    }
}
