/*
 * Event kinds carried in MessageEvent.type; App's onMessageEvent acts only on TermsAgreed and
 * SessionChanged and ignores the rest.
 */
package tech.weldator.simplecloset.core

enum class MessageType {
    CurrentClosetChanged,
    SessionChanged,
    StartAuth,
    StartPro,
    RealmChanged,
    HomeUIChanged,
    DetailUIChanged,
    CalendarUIChanged,
    CheckPro,
    ItemImageScaleTypeChanged,
    OutfitImageScaleTypeChanged,
    BackupAlert,
    RealmDataChanged,
    AutoBackupProgressChanged,
    TermsAgreed,
    ModuleChanged,
    FontStatusChanged,
    HomeEmptyVisibilityChanged,
    CalendarContentChanged,
    SettingSeasonChanged,
    ContentListUIChanged
}
