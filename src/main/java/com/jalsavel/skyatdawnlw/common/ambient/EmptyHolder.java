/*
 * Declares a package-private class with no fields, constructors or methods.
 */
package com.jalsavel.skyatdawnlw.common.ambient;

class EmptyHolder {
}
