/*
 * Lists four data states: Normal, Backup, AutoBackup and Restore.
 */
package tech.weldator.simplecloset.utils

enum class DataStatus {
    Normal,
    Backup,
    AutoBackup,
    Restore,
}
