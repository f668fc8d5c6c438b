/*
 * An IllegalStateException carrying the fixed message "No foreground detected".
 */
package tech.weldator.simplecloset.vendors.backgroundremoval

class ForegroundNotFoundException : IllegalStateException("No foreground detected")
