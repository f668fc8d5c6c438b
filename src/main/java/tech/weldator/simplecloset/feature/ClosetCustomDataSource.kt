/*
 * Lists three sources for closet custom data: System, OtherCloset and None.
 */
package tech.weldator.simplecloset.feature

enum class ClosetCustomDataSource {
    System,
    OtherCloset,
    None,
}
