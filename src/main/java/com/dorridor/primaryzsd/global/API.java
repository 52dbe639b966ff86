/*
 * Builds every server address once, as string constants, by prefixing a path with the host chosen
 * when API is first loaded. The nested classes only group those constants by screen area, and each
 * reads API.HOST, so touching any of them loads API first. Statistics addresses add a further
 * statistics/ segment. Because the constants are final, a later change of Constant.TEST does not
 * reach them, so callers pass an address through url() to put it on the current host.
 */
package com.dorridor.primaryzsd.global;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器接口地址.
 * 主机来自设置: 先看同名的 Java 系统属性 (测试和启动器指向自己启动的服务器), 再看随应用发布的
 * assets/server.properties, 经 ClassLoader 读取 (APK 里 assets/ 在类路径上, 不需要 Context).
 * Constant.TEST 选 test_host; 下面的地址按本类首次使用时的主机拼好, 之后切换的由 url() 在请求时换主机.
 */
public class API {

    /**
     * Snapshot of the switch at class load; url() compares the live Constant.TEST against it to
     * tell whether the host has changed since the constants were built.
     */
    private static final boolean TEST = Constant.TEST;
    /**
     * Paths are appended directly, as in HOST + "splash", so the configured host must end with a
     * slash; it is also the prefix url() looks for.
     */
    private static final String HOST = setting(TEST ? "test_host" : "host");

    /** 关于页切换服务器后, 把按原主机拼的地址换到现在的主机上 */
    public static String url(String url) {
        // Returns the input unchanged when the switch still holds, or is back at, its load-time
        // value, or when the address was not built on HOST. Otherwise it swaps the HOST prefix for
        // the current host, which is read again on each call. Example: with HOST "A/" and
        // test_host "B/", after switching to test, "A/mine/userInfo" becomes "B/mine/userInfo".
        return Constant.TEST == TEST || !url.startsWith(HOST) ? url : setting(Constant.TEST ? "test_host" : "host") + url.substring(HOST.length());
    }

    /**
     * Resolves one host key. It is called once for HOST at class load and again on every url()
     * call that has to rewrite, so the file is reread each time.
     */
    private static String setting(String key) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        // A fresh Properties per call, so no parsed values are cached between lookups.
        Properties properties = new Properties();
        // Try-with-resources closes the stream. If the resource is not found the stream is null,
        // load then throws, and the catch below absorbs it.
        try (InputStream in = API.class.getClassLoader().getResourceAsStream("assets/server.properties")) {
            properties.load(in);
        } catch (Exception e) {
            // Any read failure is only logged; the lookup then falls through to the default below.
            e.printStackTrace();
        }
        // A missing key or an unreadable file yields an empty string, which makes HOST empty and
        // every address a bare path.
        return properties.getProperty(key, "");
    }

    /**
     * Built from HOST, so it and everything in Statistics follow the same load-time host and can
     * also be moved with url().
     */
    public static final String STATISTICS_BASE_URL = HOST + "statistics/";

    public static class Splash {
        public static final String SPLASH_URL = HOST + "splash";
        /**
         * Addresses ending in "/" are prefixes; the caller appends an id or other segment directly
         * after them.
         */
        public static final String GET_IMGAGE = HOST + "splash/image/";
        public static final String VALID_OTHER_LOGIN = HOST + "splash/validLogin";
        public static final String SAVE_APP_VERSION = HOST + "splash/appVersion";
    }

    public static class Register_and_Login {
        public static final String SEND_CODE = HOST + "user/sendCode";
        public static final String REGISTER = HOST + "user/register";
        public static final String LOGIN = HOST + "user/login";
        public static final String FIND_PASS = HOST + "user/findPass";
        public static final String REDEEM_CODE = HOST + "user/redeemCode";
    }

    public static class Course {
        public static final String GRADE_SUBJECT = HOST + "course/gradeSubject";
        public static final String SAVE_SUB = HOST + "course/saveSub";
        public static final String CHAPTER_LIST = HOST + "course/chapterList";
        public static final String MIND_DATA = HOST + "course/mindData/";
        public static final String SEARCH_CHAPTER = HOST + "course/searchChapter";
        public static final String CHAPTERCHOOSE = HOST + "course/chapterChoose/";
        public static final String CHAPTERVIDEOLIST = HOST + "course/videoList/";
        public static final String GET_VIDEO_PATH = HOST + "course/videoPath/";
        public static final String TOPICLITTiTLE = HOST + "course/paperList/";
        public static final String TOPICLIST = HOST + "course/topicList/";
        public static final String GET_TOPIC_Video = HOST + "course/topicVideo";
        public static final String COLLECT = HOST + "course/collect";
        public static final String CANCEL_COLLECT = HOST + "course/cancelCollect";
        public static final String SUBMIT_ANSWER = HOST + "course/submitAnswer";
        public static final String RUCH_TOPIC_COMMIT = HOST + "course/ruchCommit";
        public static final String SAT_PAPER_LIST = HOST + "course/ztPaperList/";
        public static final String check_video = HOST + "course/checkVideo/";
        public static final String EXPAND_TOPICLIST = HOST + "course/jjTopicList/";
        public static final String TestPAPERlIST = HOST + "course/jjPaperList/";
        public static final String SUBMMIT_TEST_TOPIC = HOST + "course/jjSubmit";
        public static final String GET_ANSWER_TOPIC = HOST + "course/jjAnswer/";
        public static final String newSHUTTOPIC = HOST + "course/shutTopic";
        public static final String SUBMMIT_SHUT_TOPIC = HOST + "course/shutSubmit";
    }

    public static class Expand {
        public static final String ACTIVITY_LIST = HOST + "expand/activityList";
        public static final String projectOneList = HOST + "expand/projectOneList";
        public static final String LEVEL_LIST = HOST + "expand/levelList";
        public static final String passList = HOST + "expand/passList";
        public static final String TITLE_LIST = HOST + "expand/titleList";
        public static final String SUBMIT_ANSWERS = HOST + "expand/submitAnswers";
        public static final String RANK = HOST + "expand/rank";
        public static final String RANK_LOCAL = HOST + "expand/rankLocal";
        public static final String countryRanking = HOST + "expand/integralRank";
        public static final String getUserPassMessage = HOST + "expand/passReport";
        /**
         * UN_MAN_PLAN and RUNCH_TOPIC end in "/" and need a trailing segment; the other Expand
         * addresses are complete.
         */
        public static final String UN_MAN_PLAN = HOST + "expand/unmannedPlan/";
        public static final String RUNCH_TOPIC = HOST + "expand/ruchTopic/";
    }

    public static class KnowledgePoints {
        /**
         * SEARCHTOPIC needs a trailing segment; LOCATION and QR_CODE_WATCH_VIDEO are complete.
         */
        public static final String SEARCHTOPIC = HOST + "knowledge/searchTopic/";
        public static final String LOCATION = HOST + "knowledge/location";
        public static final String QR_CODE_WATCH_VIDEO = HOST + "knowledge/qrVideo";
    }

    public static class Question_Center {
        public static final String GET_QUESTION_LIST = HOST + "qa/answered/";
        public static final String GET_QUESTION_LIST_NO_ANSWER = HOST + "qa/unanswered/";
        public static final String MY_QUESTION = HOST + "qa/mine/";
        public static final String ANSWER_MY_QUESTION = HOST + "qa/answersToMine/";
        public static final String SEND_QUESTION = HOST + "qa/send";
        public static final String ADVICE_SUBMMIT = HOST + "qa/advice";
    }

    public static class Mine {
        /**
         * Resolved at load time like the rest; pass it through url() to follow a later server
         * switch.
         */
        public static final String USERINFO = HOST + "mine/userInfo";
        public static final String UPDATAUSER = HOST + "mine/updateUser";
        public static final String GTEHEADEPHTOTTOKEN = HOST + "mine/uploadToken";
        public static final String UPHEADPHTOT = HOST + "mine/avatar";
        public static final String COLLECT_TOPIC = HOST + "mine/collectTopic";
        // 调用处自己加 "/" + 页码
        public static final String COLLECT_TOPIC_DETAILS = HOST + "mine/collectTopicDetails";
        public static final String COMPLETE_PAPER = HOST + "mine/completePaper";
        /**
         * Ends in "/", unlike COMPLETE_PAPER, so the caller appends the next segment directly.
         */
        public static final String COMPLETE_PAPER_DETAIL = HOST + "mine/completePaperDetail/";
        public static final String HOME_WORK_LIST = HOST + "mine/homeworkList";
        public static final String HOME_WORK_DETAIL = HOST + "mine/homeworkDetail/";
        public static final String SYSTEMINFOMATION = HOST + "mine/systemMessages/";
        public static final String STUDY_TIME = HOST + "mine/studyTime";
        public static final String STUDY_CONTENT = HOST + "mine/studyContent";
        public static final String STUDY_DATA_PROGRESS = HOST + "mine/studyProgress";
        public static final String STUDY_DATA_RIGHT_PROGRESS = HOST + "mine/studyAccuracy";
        public static final String STUDY_DATA_CHAT = HOST + "mine/studyChart";
        public static final String STUDY_DATA_USER_RANK = HOST + "mine/studyUserRank";
        public static final String STUDY_DATA_NATIONWIDE_RANK = HOST + "mine/studyRankCountry";
        public static final String STUDY_DATA_LOCAL_RANK = HOST + "mine/studyRankLocal";
    }

    public static class Statistics {
        /**
         * Private shorthand: every Statistics address is HOST + "statistics/" + a name, e.g.
         * STAY_SETTING is HOST + "statistics/staySetting".
         */
        private static final String S = STATISTICS_BASE_URL;
        public static final String STAY_HOME_PAGE = S + "stayHomePage";
        public static final String STAY_CHAPTER = S + "stayChapter";
        public static final String ZT_SUIT = S + "ztSuit";
        public static final String STAY_MIND_MAP = S + "stayMindMap";
        public static final String STAY_CHAPTER_DETAIL = S + "stayChapterDetail";
        public static final String STAY_TEST_EXERCISE = S + "stayTestExercise";
        public static final String STAY_TEST_EXPAND_EXERCISE = S + "stayTestExpand";
        public static final String STAY_SCAN_VIDEO = S + "stayScanVideo";
        public static final String STAY_TI_VIDEO = S + "stayTiVideo";
        public static final String STAY_SEARCH_RESULT = S + "staySearchResult";
        public static final String STAY_ACTIVITY_LIST = S + "stayActivityList";
        public static final String STAY_ACTIVITY_DETAIL = S + "stayActivityDetail";
        public static final String STAY_QUESTION_CENTER = S + "stayQuestionCenter";
        public static final String STAY_MESSAGE_CENTER = S + "stayMessageCenter";
        public static final String STAY_STUDY_RECORD = S + "stayStudyRecord";
        public static final String STAY_STUDY_DATA = S + "stayStudyData";
        public static final String STAY_USER_INFO = S + "stayUserInfo";
        public static final String STAY_SETTING = S + "staySetting";
        public static final String ZT_PAPERZ = S + "ztPapers";
        public static final String ZT_EXAMINATION = S + "ztExamination";
        public static final String ZT_QUESANDANS = S + "ztQuesAndAns";
        /**
         * The only Statistics address ending in "/", so it expects one more segment to be
         * appended.
         */
        public static final String SAVE_ZTANA_COUNT = S + "ztAnaCount/";
        public static final String QUESTION_ANSWERED_CLICK = S + "questionAnsweredClick";
        public static final String SUBMIT_QUESTION = S + "submitQuestionClick";
        public static final String SYSTEM_MESSAGE = S + "systemMessageClick";
        public static final String DO_HOME_WORK = S + "doHomeworkClick";
        public static final String PAPER_HAVE_DONE = S + "paperHaveDoneClick";
        public static final String COLLECT_TOPIC = S + "collectTopicClick";
    }
}
