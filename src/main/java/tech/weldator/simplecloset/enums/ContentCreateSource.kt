/*
 * Labels content by how it was created, with the integer values 0 and 1.
 */
package tech.weldator.simplecloset.enums

enum class ContentCreateSource(val value: Int) {
    User(0), LegacyMigration(1)
}
