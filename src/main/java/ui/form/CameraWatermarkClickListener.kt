/*
 * Handles the two click actions of the photo capture screen, chosen by mode. In mode 0, a view
 * tagged 9 opens the system image picker. Any other view builds a WaterMark from the view model's
 * current watermark settings and the fragment's coordinates, packs it with preview sizes and the
 * stored photo quality into CameraInfo, and adds a PhotoFragment into cont_cam on the child back
 * stack. Any other mode shows the rejection details from the fragment's watermarkState in a
 * dialog.
 */
package ui.form

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.action.PhotoFragment
import app.capture.RejectedSubFormsViewModel
import com.solbeno.camera.model.CameraInfo
import com.solbeno.camera.model.WaterMark
import com.solbeno.data.source.remote.models.form.watermark.WatermarkDTO
import com.solbeno.presentation.R
import app.math.KeySelector
import util.chooseCameraPreviewSize
import util.preferences

class CameraWatermarkClickListener(
    private val f: PhotoCaptureFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                if (v.tag == 9) {
                    // The picked image arrives in PhotoCaptureFragment.onActivityResult, because
                    // the fragment registered itself as the launcher's callback.
                    f.resultLauncher?.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                } else {
                    val ctx = f.context ?: return
                    val u = f.viewModel
                    val lat = f.latitude
                    val lon = f.longitude
                    val wm = u.loadingLiveData.value?.watermark

                    // A missing value, or one that is not a WatermarkDTO, gives a null watermark,
                    // and the camera still opens.
                    val wd = wm as? WatermarkDTO
                    val watermark: WaterMark? = wd
                        ?.run {
                            val sed = WaterMark.Data(text = "")
                            var txt = ""
                            var i = 0

                            // Fields are walked by index rather than iterated, so one branch can
                            // consume two adjacent fields at once.
                            val sorted = this.fields.sortedWith(KeySelector(14))
                            while (i < sorted.size) {
                                var v = sorted[i].value
                                when {
                                    // An adjacent hora-then-fecha pair becomes one line with the
                                    // time first, taking formats from both fields, and the extra
                                    // i++ skips the partner. Unlike the single cases, it always
                                    // prepends a newline, so text that starts with this pair
                                    // begins with an empty line.
                                    sorted[i].type == "hora" && i + 1 < sorted.size && sorted[i + 1].type == "fecha" -> {
                                        txt += "\n@@:@@ @@/@@/@@@@\n"
                                        sed.dateFormat = sorted[i + 1].value
                                        sed.timeFormat = v

                                        i++
                                    }
                                    // The mirrored fecha-then-hora pair writes the date first.
                                    // Either order sets both dateFormat and timeFormat.
                                    sorted[i].type == "fecha" && i + 1 < sorted.size && sorted[i + 1].type == "hora" -> {
                                        txt += "\n@@/@@/@@@@ @@:@@\n"
                                        sed.dateFormat = sorted[i].value
                                        sed.timeFormat = sorted[i + 1].value

                                        i++
                                    }
                                    else -> {
                                        when (sorted[i].type) {
                                            "fecha" -> {
                                                sed.dateFormat = sorted[i].value
                                                // A lone date, time or coordinate field starts on a
                                                // fresh line and ends with one, so the next
                                                // text-like field begins a new line.
                                                if (txt.isNotEmpty() && !txt.endsWith("\n")) txt += "\n"
                                                txt += "@@/@@/@@@@\n"
                                            }
                                            "hora" -> {
                                                sed.timeFormat = sorted[i].value
                                                if (txt.isNotEmpty() && !txt.endsWith("\n")) txt += "\n"
                                                txt += "@@:@@\n"
                                            }
                                            "coords" -> {
                                                if (txt.isNotEmpty() && !txt.endsWith("\n")) txt += "\n"
                                                // The field value is the precision passed to the
                                                // view model's format for both coordinates, falling
                                                // back to 7 when it is not numeric. Trace: types txt
                                                // "A", hora, fecha, coords "3" give "A\n@@:@@
                                                // @@/@@/@@@@\nLat: … Long: …\n".
                                                val p = v.toIntOrNull() ?: 7
                                                txt += "Lat: ${u.format(p, lat)} Long: ${u.format(p, lon)}\n"
                                            }
                                            else -> {
                                                // Any other field type still gets a separator on a non-empty line
                                                if (txt.isNotEmpty() && !txt.endsWith("\n")) txt += " | "

                                                when (sorted[i].type) {
                                                    "sub", "txt" -> {
                                                        txt += v
                                                    }
                                                    "ctrl" -> {
                                                        // Keeps only what follows the first "@@" and then
                                                        // turns each "@@@" into a comma, so "x@@a@@@b"
                                                        // becomes "a,b". A value without "@@" is appended
                                                        // unchanged.
                                                        val s = v.split("@@", limit = 2)
                                                        if (s.size >= 2) {
                                                            v = s[1].replace("@@@", ",")
                                                        }

                                                        txt += v
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                i++
                            }

                            sed.text = txt

                            // textColor, bgColor, opacity, position and size are read from the
                            // WatermarkDTO receiver of run.
                            val c = WaterMark.Config(
                                textColor,
                                bgColor,
                                opacity,
                                WaterMark.Position.get(position),
                                WaterMark.Size.get(size)
                            )

                            WaterMark(sed, c)
                        }

                    // Stored photo quality, 2 when missing or unreadable
                    val cpq = try {
                        ctx.preferences().getInt("photo_quality", 2)
                    } catch (e: Exception) {
                        2
                    }
                    // Preview sizes are chosen for arguments 1 and 0 with the same quality. If
                    // either comes back null, the click opens nothing.
                    val fc = ctx.chooseCameraPreviewSize(1, cpq) ?: return
                    val rc = ctx.chooseCameraPreviewSize(0, cpq) ?: return
                    val info = CameraInfo(fc, rc, 0, cpq, watermark)

                    val fragment = PhotoFragment()
                    fragment.arguments = Bundle().apply { putParcelable("cam_info", info) }

                    // Adding to the child back stack lets PhotoCaptureFragment.navigateBack pop
                    // the camera before leaving the screen.
                    f.childFragmentManager.beginTransaction()
                        .add(R.id.cont_cam, fragment, PhotoFragment::class.java.name)
                        .addToBackStack(null)
                        .commit()
                }
            }
            else -> {
                // With no watermarkState, nothing is shown.
                val txt = f.watermarkState
                    ?.let { t ->
                        SpannableStringBuilder().apply {
                            // Each label is made bold by recording length before appending it and
                            // spanning from there to the new length. The values follow on their
                            // own lines without styling.
                            var start = length
                            append("${f.getString(R.string.sstr_image_status)}:")
                            setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            append("\n${t.reasonForRejection}\n")
                            start = length
                            append(f.getString(R.string.sstr_reason))
                            setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            append("\n${t.formName}\n")
                            start = length
                            append("Sub:")
                            setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            append("\n${t.subFormName}\n")
                            start = length
                            append("Folio:")
                            setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            append("\n${t.folio}")
                        }
                    }

                // Dialog tag 2 sets this apart from the error dialogs tagged 3 in
                // ActionClickListener.
                txt?.let { PhotoCaptureFragment.showDialog(f, 2, R.string.sstr_details, it) }
            }
        }
    }
}
