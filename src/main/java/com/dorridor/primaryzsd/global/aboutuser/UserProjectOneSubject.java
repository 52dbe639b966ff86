package com.dorridor.primaryzsd.global.aboutuser;

/**
 * 产品一选择的教材、年级、学科
 */
public class UserProjectOneSubject extends UserSubject {
}
