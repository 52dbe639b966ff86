package com.dorridor.primaryzsd.lib.utils;

/**
 * 进度框由BaseActivity/BaseFragment的showProgress、hideProgress显示和隐藏(见ZsdProgressDialog)
 */
public class ProgressHelper {
}
