package com.dorridor.primaryzsd.global.aboutuser;

/**
 * 产品二选择的教材、年级、学科
 */
public class UserProjectTwoSubject extends UserSubject {
}
