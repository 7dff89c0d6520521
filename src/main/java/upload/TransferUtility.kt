package upload

import android.content.Context
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility

/** The app's one S3 transfer utility (app.upload2.getTransferUtility). */
fun Context.getTransferUtility(): TransferUtility = app.upload2.getTransferUtility(this)
