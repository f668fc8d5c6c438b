/*
 * IOException subtype with no message or cause, for a changed backup source.
 */
package tech.weldator.simplecloset.utils

import java.io.IOException

class BackupSourceChangedException : IOException()
