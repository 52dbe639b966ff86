package com.dorridor.primaryzsd.global;

/*
 * Content :友盟数据统计所需要的事件常量类
 * <p>
 **/
public enum UMConstant {
    // 1、 扫码次数
    event_Scan,
    // 2、  查询课本点击次数
    event_Search,
    // 3、题目反馈
    event_question_summit,
    // 4、年级切换
    event_change_gread,
    // 5、去兑换
    event_go_redeem,
    // 6、兑换成功
    event_redeem_success,
    // 7、教材章节查找
    event_chapter,
    //      视频
    event_chapter_video,
    //      举一反三
    event_chapter_example,
    //      随堂训练
    event_chapter_exercise,
    //      知识点小测
    event_chapter_test,
    //      收藏单个知识点
    event_collect,
    //      取消单个知识点收藏
    event_cancalcollect,
    //      专项测试提交
    event_submmit,
    //      专项测试单题提交
    event_submmit_answer,
    //      查看排行榜
    event_look_rank,
    //      本地排行榜
    event_local_rank,
    //      排行榜年级切换
    event_change_city,
    //      学习数据全国排行榜
    event_study_data_country_rank,
    //      学习数据本地排行榜
    event_stydy_data_local_rank,
    //      学习数据年级切换
    event_study_data_change_city,
    //      学习数据
    event_study_data,
    //      学习纪录
    event_study_record,
    //      消息入口
    event_sys_msg,
    // 作业入口
    event_do_home,
    // 完成试卷
    event_complete_paper,
    //收藏习题
    event_collect_exercise,
    // 收藏举一反三
    event_collect_example,
    // 资讯入口
    event_infomation,
    // 查询思维导图点击次数
    event_mindMap_chapter,
    // 历年真题 展开 习题解析
    event_expand_item,
    // 历年真题  展开 点击提交按钮
    event_expand_submit,
    // 历年真题 展开 点击返回
    event_expand_back,
    // 历年真题 展开 点击下一题
    event_expand_next,
    // 历年真题 未激活点击
    event_unmanplan,
    // 向老师提问
    event_myquestion,
    // 向老师提问 点击发送
    event_myquestion_send,
    // 老师回答提问
    event_answer_myquestion,
    // 意见反馈
    event_adviece_back,
    // 入学考试 试卷入口
    event_ruch_topic,
    // 入学考试 试卷作答
    event_ruch_topic_answer
}
