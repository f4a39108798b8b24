/*
 * Holds study days, study time and the ranking of each, all kept as strings.
 */
package com.github.elleria.zixuetang.entity

data class StudyPaiHang(
    //学习天数
    val studyDay: String,
    //学习天数排名
    val studyDaySeniority: String,
    //学习时长
    val studyTime: String,
    //学习时长排名
    val studyTimeSeniority: String
)
