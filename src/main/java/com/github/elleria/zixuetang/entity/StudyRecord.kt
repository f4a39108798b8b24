package com.github.elleria.zixuetang.entity

/**
 * Values are plain Ints; nothing here limits the percentage or day counts.
 */
data class StudyRecord(
    //签到天数
    val dayCount: Int,
    //学习时长
    val studyTime: Int,
    //任务完成百分比
    val taskCompletePercent: Int,
    //就读天数
    val exDay: Int
)
