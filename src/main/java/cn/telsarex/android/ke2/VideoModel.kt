package cn.telsarex.android.ke2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 视频列表实体类
 */
data class VideoModel(@SerializedName("videoList")val videoInfoList: List<VideoInfo>) : Serializable
