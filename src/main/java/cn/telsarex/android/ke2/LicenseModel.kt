/*
 * Holds a title, image id and selection flag as a serializable value.
 */
package cn.telsarex.android.ke2

import java.io.Serializable

/**
 * All properties are mutable and nullable; imageId has no default, so callers must pass it.
 */
class LicenseModel(var title: String? = "", var imageId: Int?, var selected: Boolean? = false): Serializable {

}
