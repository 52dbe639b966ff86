/*
 * Sends analytics events to Umeng's MobclickAgent with the application instance as context. Each
 * UMConstant's enum name is the event id, so renaming a constant changes the id that gets
 * reported.
 */
package com.dorridor.primaryzsd.global;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/*
 * Content :使用友盟相关事件工具类
 * <p>
 **/
public class UMEvent {

    public static void event(UMConstant event){
        MobclickAgent.onEvent(PrimaryZSDApplication.getInstance(), event.name());
    }

    public static void event(UMConstant event, String tag){
        MobclickAgent.onEvent(PrimaryZSDApplication.getInstance(), event.name(), tag);
    }

    public static void event(UMConstant event, Map<String,String> params){
        MobclickAgent.onEvent(PrimaryZSDApplication.getInstance(), event.name(), params);
    }

    public static void UserStatistics(String userID){
        MobclickAgent.onProfileSignIn(userID);
    }

    /**
     * Passes platform as the first argument and userID second, the reverse of this method's own
     * parameter order.
     */
    public static void UserStatistics(String userID, String platform){
        MobclickAgent.onProfileSignIn(platform, userID);
    }

}
