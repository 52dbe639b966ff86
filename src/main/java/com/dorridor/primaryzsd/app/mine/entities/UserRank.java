/*
 * Holds two subject counts, countrySubjectNum and localSubjectNum, whose getters turn an unset
 * null value into 0, so callers can unbox them without a null check.
 */
package com.dorridor.primaryzsd.app.mine.entities;

public class UserRank {

    private Integer countrySubjectNum;

    private Integer localSubjectNum;

    public Integer getCountrySubjectNum() {
        return countrySubjectNum == null ? 0 : countrySubjectNum;
    }

    public void setCountrySubjectNum(Integer countrySubjectNum) {
        this.countrySubjectNum = countrySubjectNum;
    }

    public Integer getLocalSubjectNum() {
        return localSubjectNum == null ? 0 : localSubjectNum;
    }

    public void setLocalSubjectNum(Integer localSubjectNum) {
        this.localSubjectNum = localSubjectNum;
    }
}
