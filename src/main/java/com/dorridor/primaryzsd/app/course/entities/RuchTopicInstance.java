/*
 * Static store shared across the app process: one RuchTopic plus an Integer-to-Integer answer map
 * and two String lists. Each collection getter creates its collection on first call and returns
 * that same object afterwards, so every caller reads and changes one shared copy.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RuchTopicInstance {

    /**
     * Null until setRuchTopic is called; there is no lazy default.
     */
    private static RuchTopic ruchTopic;
    private static HashMap<Integer, Integer> hashMapAnswer = null;
    private static RuchTopicInstance ruchTopicInstance = null;
    private static List<String> listCourseId = null;
    private static List<String> topicRightAnswer = null;

    public static RuchTopic getRuchTopic() {
        return ruchTopic;
    }

    public static void setRuchTopic(RuchTopic ruchTopic) {

        RuchTopicInstance.ruchTopic = ruchTopic;
    }

    public static HashMap<Integer, Integer> getInstanceMyAnswer() {
        if (null == hashMapAnswer) {
            hashMapAnswer = new HashMap<Integer, Integer>();
        }
        return hashMapAnswer;
    }

    public static List<String> getInstanceListCourseId() {
        if (null == listCourseId) {
            listCourseId = new ArrayList<>();
        }
        return listCourseId;
    }
    public static List<String> getTopicRightAnswer() {
        if (null == topicRightAnswer) {
            topicRightAnswer = new ArrayList<>();
        }
        return topicRightAnswer;
    }
    /**
     * Also created on first call, though all state is static, so the instance carries no data of
     * its own.
     */
    public static RuchTopicInstance getRuchTopicInstance() {
        if (null == ruchTopicInstance) {
            ruchTopicInstance = new RuchTopicInstance();
        }
        return ruchTopicInstance;
    }
}
