/*
 * Two static slots hold a reference to the dialog currently on screen, so that code elsewhere can
 * dismiss it.
 */
package com.dorridor.primaryzsd.widgets.dialog;

import android.app.Dialog;

/**
 * 当前显示的弹窗,进入切换年级页时关闭(产品一用currentDialog,产品二用dialog)
 */
public class DialogHolder {

    public static Dialog currentDialog;
    public static Dialog dialog;
}
