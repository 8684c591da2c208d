/*
 * Holds one project's title, points, skill, video URL and display type, all nullable, and is
 * Serializable.
 */
package cn.telsarex.android.ke2

import java.io.Serializable

data class ProjectModel(
    var title: String?="",
    var points: String?="",
    var skill: String?="",
    var videoUrl: String?="",
    var showType: Int?=0
) : Serializable
