package com.dorridor.primaryzsd.app.course.entities;

/**
 * 闯关题提交的一道题: id 与 answer
 */
public class RuchTopicCommit extends SubmitAnswer {
}
