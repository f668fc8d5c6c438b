package com.lxj.xpopup.enums;

/** Stand-in for XPopup's PopupAnimation: the show animations the callers pick. */
public enum PopupAnimation {
    NoAnimation,
    ScrollAlphaFromTop
}
