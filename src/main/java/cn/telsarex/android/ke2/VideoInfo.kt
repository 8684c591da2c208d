/*
 * Holds a video's string, title and description as immutable, serializable fields.
 */
package cn.telsarex.android.ke2

import java.io.Serializable

data class VideoInfo(
    val video: String,
    val title: String,
    val description: String
) : Serializable
