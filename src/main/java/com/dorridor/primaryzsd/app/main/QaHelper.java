/*
 * Converts question-and-answer records into a flat list of chat-style messages. Unanswered records
 * produce one question message each. Answered records produce a question followed by its answer,
 * so the list alternates question and answer. Both methods return a new empty list for null or
 * empty input. Each message copies the record's id, status, answer flag and both time strings, so
 * a question and its answer share them.
 */
package com.dorridor.primaryzsd.app.main;

import com.dorridor.primaryzsd.app.main.entities.QaCoupleBean;
import com.dorridor.primaryzsd.app.main.entities.QaMessage;

import java.util.ArrayList;
import java.util.List;

public class QaHelper {
    private static final String TAG = QaHelper.class.getSimpleName();

    /**
     * Produces one message per record, in input order; for example, 3 records give 3 messages.
     */
    public static List<QaMessage> parseNoAnswerQuestion(List<QaCoupleBean> data) {
        List<QaMessage> target = new ArrayList<>();
        if (data == null || data.size() == 0) {
            return target;
        }
        int          size         = data.size();
        QaCoupleBean qaCoupleBean = null;
        // Null elements are not skipped, so a null record throws on its first getter.
        for (int i = 0; i < size; i++) {
            qaCoupleBean = data.get(i);
            // Only question-side fields are read; any answer content or author on the record is
            // ignored.
            QaMessage questionMsg = new QaMessage();
            questionMsg.setQuestion(true);
            questionMsg.setContent(qaCoupleBean.getQuestionContent());
            questionMsg.setId(qaCoupleBean.getId());
            questionMsg.setTime(qaCoupleBean.getQuestionTime());
            questionMsg.setUserId(qaCoupleBean.getQuestionUserid());
            questionMsg.setStatus(qaCoupleBean.getStatus());
            questionMsg.setIsAnswer(qaCoupleBean.getIsAnswer());
            questionMsg.setNickName(qaCoupleBean.getQuestionName());
            questionMsg.setAvatar(qaCoupleBean.getQuestionAvatar());
            questionMsg.setMobile(qaCoupleBean.getQuestionMobile());
            questionMsg.setAnswerTimeStr(qaCoupleBean.getAnswerTimeStr());
            questionMsg.setQuestionTimeStr(qaCoupleBean.getQuestionTimeStr());
            target.add(questionMsg);
        }
        return target;
    }

    /**
     * Produces two messages per record; for example, 3 records give 6, with questions at indices
     * 0, 2, 4 and answers at 1, 3, 5.
     */
    public static List<QaMessage> parseHasAnsweredQuestion(List<QaCoupleBean> data) {
        List<QaMessage> target = new ArrayList<>();
        if (data == null || data.size() == 0) {
            return target;
        }
        int          size         = data.size();
        QaCoupleBean qaCoupleBean = null;
        for (int i = 0; i < size; i++) {
            qaCoupleBean = data.get(i);
            QaMessage questionMsg = new QaMessage();
            questionMsg.setQuestion(true);
            questionMsg.setContent(qaCoupleBean.getQuestionContent());
            questionMsg.setId(qaCoupleBean.getId());
            questionMsg.setTime(qaCoupleBean.getQuestionTime());
            questionMsg.setUserId(qaCoupleBean.getQuestionUserid());
            questionMsg.setStatus(qaCoupleBean.getStatus());
            questionMsg.setIsAnswer(qaCoupleBean.getIsAnswer());
            questionMsg.setNickName(qaCoupleBean.getQuestionName());
            questionMsg.setAvatar(qaCoupleBean.getQuestionAvatar());
            questionMsg.setMobile(qaCoupleBean.getQuestionMobile());
            questionMsg.setAnswerTimeStr(qaCoupleBean.getAnswerTimeStr());
            questionMsg.setQuestionTimeStr(qaCoupleBean.getQuestionTimeStr());

            // The answer message takes the answer's content, time, author, avatar and mobile, but
            // keeps the record's shared id and flags so it can be matched to its question.
            QaMessage answerMsg = new QaMessage();
            answerMsg.setQuestion(false);
            answerMsg.setContent(qaCoupleBean.getAnswerContent());
            answerMsg.setId(qaCoupleBean.getId());
            answerMsg.setTime(qaCoupleBean.getAnswerTime());
            answerMsg.setUserId(qaCoupleBean.getAnswerUserid());
            answerMsg.setStatus(qaCoupleBean.getStatus());
            answerMsg.setIsAnswer(qaCoupleBean.getIsAnswer());
            answerMsg.setNickName(qaCoupleBean.getAnswerName());
            answerMsg.setAvatar(qaCoupleBean.getAnswerAvatar());
            answerMsg.setMobile(qaCoupleBean.getAnswerMobile());
            answerMsg.setAnswerTimeStr(qaCoupleBean.getAnswerTimeStr());
            answerMsg.setQuestionTimeStr(qaCoupleBean.getQuestionTimeStr());

            // The question is added before its answer, keeping each pair adjacent and in order.
            target.add(questionMsg);
            target.add(answerMsg);
        }
        return target;
    }
}
