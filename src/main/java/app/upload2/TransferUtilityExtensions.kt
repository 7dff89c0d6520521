package app.upload2

import android.content.Context
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility

/** The app's one S3 transfer utility (getTransferUtility). */
fun Context.getTransferUtility(): TransferUtility = getTransferUtility(this)
