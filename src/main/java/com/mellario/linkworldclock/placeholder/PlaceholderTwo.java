/*
 * Declares an empty class with no fields or methods.
 */
package com.mellario.linkworldclock.placeholder;

public class PlaceholderTwo {
}
