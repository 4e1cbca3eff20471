/*
 * Declares an empty package-private class with no members.
 */
package com.jalsavel.skyatdawnlw.common.aurora;

class AuroraPlaceholder {
}
