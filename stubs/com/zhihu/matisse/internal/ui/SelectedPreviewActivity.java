package com.zhihu.matisse.internal.ui;

/** Stand-in for Matisse's SelectedPreviewActivity: the preview of the picked pictures. */
public class SelectedPreviewActivity extends AlbumPreviewActivity {
}
