/*
 * Groups the user profile parts from one response into one Serializable object, so the whole set
 * can pass through Java serialization, such as an Intent extra.
 */
package com.dorridor.primaryzsd.app.mine.entities;

import com.dorridor.primaryzsd.app.course.entities.PermissionItemBean;
import com.dorridor.primaryzsd.global.aboutuser.User;
import com.dorridor.primaryzsd.global.aboutuser.UserLocation;
import com.dorridor.primaryzsd.global.aboutuser.UserSchool;
import com.dorridor.primaryzsd.global.aboutuser.UserSubject;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息接口返回的数据
 */
public class UserInfo implements Serializable {

    /**
     * Every field type must also be Serializable; otherwise writing a non-null value throws
     * NotSerializableException.
     */
    private User user;
    private UserLocation userLocation;
    private UserSchool userSchool;
    private UserSubject userSubject;
    // 用户所有的权限及到期时间
    private List<PermissionItemBean> timeList;

    public User getUser() {
        return user;
    }

    public UserLocation getUserLocation() {
        return userLocation;
    }

    public UserSchool getUserSchool() {
        return userSchool;
    }

    public UserSubject getUserSubject() {
        return userSubject;
    }

    public List<PermissionItemBean> getTimeList() {
        return timeList;
    }
}
