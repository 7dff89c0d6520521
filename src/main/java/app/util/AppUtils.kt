/*
 * Collects static helpers, all exposed to Java through the companion object. The helpers split
 * path strings of command letters and numbers into segments, copy floats and streams, and compute
 * an HMAC over a supplied digest. They also shorten log tags on older releases, read HTTP
 * Content-Type headers, and turn auth exceptions into user-facing messages. parsePathData relies
 * on copyFloats to trim its number buffer, and readAllBytes relies on copyStream. isInstantApp2 is
 * the only code that reads and writes the two cached fields, and it does so under the companion's
 * lock. getAuthErrorMessage returns a resource id, a String or a SpannableString.
 */
package app.util

import androidx.core.net.toFile
import app.dispatch.DeferredAdapter
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.media.ImageReader
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import auth.AuthErrorType
import com.solbeno.presentation.R
import binary.ClassData
import bitmap.BitmapUtils
import bundle.BundleUtil
import com.amplifyframework.auth.cognito.exceptions.service.AliasExistsException
import com.amplifyframework.auth.cognito.exceptions.service.CodeDeliveryFailureException
import com.amplifyframework.auth.cognito.exceptions.service.CodeExpiredException
import com.amplifyframework.auth.cognito.exceptions.service.CodeMismatchException
import com.amplifyframework.auth.cognito.exceptions.service.CodeValidationException
import com.amplifyframework.auth.cognito.exceptions.service.EnableSoftwareTokenMFAException
import com.amplifyframework.auth.cognito.exceptions.service.FailedAttemptsLimitExceededException
import com.amplifyframework.auth.cognito.exceptions.service.GlobalSignOutException
import com.amplifyframework.auth.cognito.exceptions.service.HostedUISignOutException
import com.amplifyframework.auth.cognito.exceptions.service.InvalidAccountTypeException
import com.amplifyframework.auth.cognito.exceptions.service.InvalidParameterException
import com.amplifyframework.auth.cognito.exceptions.service.InvalidPasswordException
import com.amplifyframework.auth.cognito.exceptions.service.LimitExceededException
import com.amplifyframework.auth.cognito.exceptions.service.MFAMethodNotFoundException
import com.amplifyframework.auth.cognito.exceptions.service.PasswordResetRequiredException
import com.amplifyframework.auth.cognito.exceptions.service.ResourceNotFoundException
import com.amplifyframework.auth.cognito.exceptions.service.RevokeTokenException
import com.amplifyframework.auth.cognito.exceptions.service.SoftwareTokenMFANotFoundException
import com.amplifyframework.auth.cognito.exceptions.service.TooManyRequestsException
import com.amplifyframework.auth.cognito.exceptions.service.UserCancelledException
import com.amplifyframework.auth.cognito.exceptions.service.UserLambdaValidationException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotConfirmedException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotFoundException
import com.amplifyframework.auth.cognito.exceptions.service.UsernameExistsException
import com.amplifyframework.auth.cognito.exceptions.service.WebAuthnNotEnabledException
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import com.google.firebase.messaging.FirebaseMessaging
import com.solbeno.shared.utils.AuthException
import app.time.parse.ContinuationUtils
import crypto.Digest
import app.support.ExceptionFormatter
import finder.CurrentUserContinuation
import future.CachedStore
import helpers.ContextUtils
import hook.Hook
import http.MediaType
import image.ImageReaderWrapper
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.ArrayList
import kotlinx.coroutines.Deferred
import locale.LocaleListAdapter
import locale.LocaleListHolder
import metadata.JvmVersionInfo
import naming.ClassKey
import path.PathSegment
import promise.Promise
import request.RequestMessage
import response.ResponseMessage
import version.VersionCheck

abstract class AppUtils : Hook {
    companion object {
        /** The file a file:// uri points at (the saved photo of a capture). */
        @JvmStatic
        fun toFile(uri: android.net.Uri): java.io.File = uri.toFile()

        /**
         * Application context for which cachedInstantApp was computed; isInstantApp2 compares it
         * by identity, so a different application context triggers a fresh check.
         */
        @JvmField
        var cachedContext: Context? = null

        /**
         * Null means no result yet; isInstantApp2 clears it before recomputing and leaves it
         * non-null on return.
         */
        @JvmField
        var cachedInstantApp: Boolean? = null

        /**
         * Wraps this [Deferred] in a [Promise].
         */
        @JvmStatic
        fun Deferred<*>.toFlow(): Promise = BitmapUtils.newPromise(DeferredAdapter(this, 28))

        /**
         * Reads the Content-Type request header, parses it into a media type and takes its
         * charset; null when the header is missing or either step yields null.
         */
        @JvmStatic
        val RequestMessage.charsetOf: Charset?
            get() = headers["Content-Type"]?.let { ContinuationUtils.parseMediaType(it) }?.let { BundleUtil.charset(it) }

        /**
         * Same header parsing as charsetOf, but on a response and stopping at the media type
         * itself.
         */
        @JvmStatic
        val ResponseMessage.mediaTypeOf: MediaType?
            get() = headers.get("Content-Type")?.let { ContinuationUtils.parseMediaType(it) }

        /**
         * Returns a fresh array of exactly i elements: the first min(i, fs.size) values are copied
         * and any extra slots stay 0.0. For fs = [1, 2, 3], i = 2 gives [1, 2] and i = 5 gives [1,
         * 2, 3, 0, 0]; a negative i throws IllegalArgumentException before anything is allocated.
         */
        @JvmStatic
        fun copyFloats(fs: FloatArray, i: Int): FloatArray {
            if (i < 0) {
                throw IllegalArgumentException()
            }
            val length = fs.size
            if (length < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            val min = Math.min(i, length)
            val fs1 = FloatArray(i)
            System.arraycopy(fs, 0, fs1, 0, min)
            return fs1
        }

        /**
         * Copies every remaining byte from stream into stream1 until read reports end of stream
         * with -1; a read of zero bytes just loops again. Neither stream is closed here, so the
         * caller keeps ownership of both.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(stream: InputStream, stream1: ByteArrayOutputStream) {
            val bs = ByteArray(DEFAULT_BUFFER_SIZE)
            var read = stream.read(bs)
            while (read >= 0) {
                stream1.write(bs, 0, read)
                read = stream.read(bs)
            }
        }


        /**
         * Arguments pass straight through to ImageReader.newInstance as width, height, image
         * format and maximum number of images, in that order.
         */
        @JvmStatic
        fun newImageReader(i: Int, i1: Int, i2: Int, i3: Int): ImageReaderWrapper {
            return ImageReaderWrapper(ImageReader.newInstance(i, i1, i2, i3))
        }


        /**
         * Implementation of parsing from pathData to PathDataNodes
         */
        @JvmStatic
        fun parsePathData(pathData: String): Array<PathSegment> {
            // Each pass of the outer loop cuts one slice [j, i) that starts at a command letter
            // and runs up to the next one, then parses the numbers in that slice. Starting i at 1
            // keeps the opening command letter from being found as the end of an empty first
            // slice.
            val list = ArrayList<PathSegment>()
            var j = 0
            var i = 1
            while (i < pathData.length) {
                // Advances i to the next command letter; e and E are excluded because they appear
                // inside numbers as exponent markers.
                while (i < pathData.length) {
                    val c = pathData[i]
                    // (c - 'Z') * (c - 'A') is zero or negative only when c lies between 'A' and
                    // 'Z' inclusive, and likewise for the lowercase range; for 'M' it is (77 - 90)
                    // * (77 - 65) = -156, so 'M' counts as a letter.
                    if (((c.code - 'Z'.code) * (c.code - 'A'.code) <= 0 ||
                            (c.code - 'z'.code) * (c.code - 'a'.code) <= 0) && c != 'e' && c != 'E'
                    ) {
                        break
                    }
                    i++
                }
                // Trimming every character up to the space code removes blanks and control
                // characters, so a slice of only whitespace is skipped.
                val s1 = pathData.substring(j, i).trim { it <= ' ' }
                if (s1.isNotEmpty()) {
                    val fs: FloatArray
                    // A close command, z or Z, takes no numbers, so its slice yields an empty
                    // array.
                    if (s1[0] == 'z' || s1[0] == 'Z') {
                        fs = FloatArray(0)
                    } else {
                        try {
                            // The buffer is sized by the slice length, which bounds the count of
                            // numbers because each needs at least one character; k counts the
                            // numbers actually stored and i1 starts at 1 to skip the command
                            // letter.
                            val fs1 = FloatArray(s1.length)
                            var k: Int
                            val l = s1.length
                            var i1 = 1
                            var j1 = l
                            k = 0
                            while (i1 < j1) {
                                // flag: previous char was an exponent marker, flag2: a dot was seen,
                                // flag3: the number ended on '-' or '.', which starts the next number
                                var flag = false
                                var flag2 = false
                                var flag3 = false
                                var j2 = i1
                                // Scans from i1 until a character ends the current number. Space
                                // and comma end it and are consumed, since i1 then moves past
                                // them. A minus sign that is not first and does not follow an
                                // exponent ends it but is kept as the start of the next number,
                                // and so does a second dot. Tracing "l1.5.5-2e-3,4" yields 1.5,
                                // 0.5, -0.002 and 4.
                                while (j2 < s1.length) {
                                    val k1 = s1[j2].code
                                    val flag4 = if (k1 == ' '.code) {
                                        flag = false
                                        true
                                    } else if (k1 == 'E'.code || k1 == 'e'.code) {
                                        flag = true
                                        false
                                    } else when (k1) {
                                        ','.code -> {
                                            flag = false
                                            true
                                        }

                                        '-'.code -> if (j2 != i1 && !flag) {
                                            flag = false
                                            flag3 = true
                                            true
                                        } else {
                                            flag = false
                                            false
                                        }

                                        '.'.code -> if (!flag2) {
                                            flag = false
                                            flag2 = true
                                            false
                                        } else {
                                            flag = false
                                            flag3 = true
                                            true
                                        }

                                        else -> {
                                            flag = false
                                            false
                                        }
                                    }
                                    if (flag4) {
                                        break
                                    }
                                    j2++
                                }
                                // Adjacent separators such as ", " leave an empty token, which is
                                // skipped here rather than passed to toFloat.
                                if (i1 < j2) {
                                    fs1[k] = s1.substring(i1, j2).toFloat()
                                    k++
                                }
                                // Only a number ended by a minus sign or a second dot restarts at
                                // j2, so that character opens the next number instead of being
                                // dropped.
                                if (flag3) {
                                    i1 = j2
                                } else {
                                    i1 = j2 + 1
                                }
                            }
                            // Trims the buffer to the k numbers found.
                            fs = copyFloats(fs1, k)
                        } catch (e: NumberFormatException) {
                            // The wrapping message names the slice that failed, so a bad number
                            // can be traced to its command.
                            throw RuntimeException("error in parsing \"$s1\"", e)
                        }
                    }
                    list.add(PathSegment(s1[0], fs))

                }
                // The next slice begins at the letter just found, and i moves one past it so the
                // inner scan does not stop on that same letter.
                j = i
                i++
            }
            // When the last command letter sits at the final index, the outer loop ends before
            // slicing it, leaving i exactly one past j; it is then added with no numbers. For "M0
            // 0Z" this adds the Z segment, and a one-character input such as "z" yields one
            // segment. An empty input fails the second test and gives an empty array.
            if (i - j == 1 && j < pathData.length) {
                val c = pathData[j]
                val fs = FloatArray(0)
                list.add(PathSegment(c, fs))
            }
            return list.toTypedArray()
        }

        /**
         * The tag check runs before formatting, so format.format(value) is only evaluated when
         * debug logging is enabled for the shortened tag, with value as the format's only
         * argument.
         */
        @JvmStatic
        fun logDebug(value: Any?, viewClassName: String, format: String) {
            if (Log.isLoggable(logTag(viewClassName), Log.DEBUG)) {
                Log.d(logTag(viewClassName), format.format(value))
            }
        }

        /**
         * Builds a new array of the same length in which each element is a PathSegment constructed
         * from the element at the same index.
         */
        @JvmStatic
        fun deepCopyPathData(segments: Array<PathSegment>): Array<PathSegment> {
            return Array(segments.size) { PathSegment(segments[it]) }
        }

        /**
         * Like logDebug, logs only when the shortened tag is loggable, here at ERROR level,
         * passing e so its stack trace is included when e is non-null.
         */
        @JvmStatic
        fun logError(e: Exception?, tag: String, message: String) {
            if (Log.isLoggable(logTag(tag), Log.ERROR)) {
                Log.e(logTag(tag), message, e)
            }
        }

        /**
         * Returns null when no Kotlin class is found for the id.
         */
        @JvmStatic
        fun CurrentUserContinuation.findClassData(classId: ClassKey, jvmMetadataVersion: JvmVersionInfo): ClassData? =
            kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinderKt.findKotlinClass(this, classId, jvmMetadataVersion)

        /** The process camera provider, initialising CameraX on the first call (CameraX's own getInstance). */
        @JvmStatic
        fun getCachedStore(context: Context): CachedStore =
            androidx.camera.lifecycle.ProcessCameraProvider.getInstance(context)

        /**
         * Get locales from the configuration given.
         */
        @JvmStatic
        fun getLocaleList(configuration: Configuration): LocaleListAdapter {
            return LocaleListAdapter(LocaleListHolder(configuration.locales))
        }

        /**
         * Returns the FirebaseMessaging instance of the default Firebase app.
         */
        @JvmStatic
        fun getFirebaseMessaging(): FirebaseMessaging {
            return FirebaseMessaging.getInstance()
        }

        /**
         * Prefixes the tag with "TRuntime." and, before Android O, cuts the result to 23
         * characters, the log tag length limit on those releases. For "SomeVeryLongViewClassName"
         * the result on an older device is "TRuntime.SomeVeryLongVi".
         */
        @JvmStatic
        fun logTag(tag: String): String {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                "TRuntime.$tag"
            } else {
                ("TRuntime.$tag").take(23)
            }
        }

        /**
         * HMAC over a 64-byte block: keys are hashed down or zero-padded to the block size.
         */
        @JvmStatic
        fun hmac(key: ByteArray, message: ByteArray, hashSupplier: () -> Digest): ByteArray {
            // Builds the HMAC nesting, hash(key xor outer pad, hash(key xor inner pad, message)),
            // with the block size fixed at 64 bytes whatever digest.algorithm reports, since the
            // when has only an else branch. The same digest object serves both passes, the first
            // finish producing the inner hash that feeds the outer one.
            val digest: Digest = hashSupplier()
            when (digest.algorithm) {
                else -> {
                    var finalKey = key
                    // Keys longer than the block are replaced by their hash; a 100-byte key
                    // becomes the digest output, which the next step zero-pads to 64.
                    if (finalKey.size > 64) {
                        finalKey = ContextUtils.hashBytes(digest, finalKey)
                    }
                    if (finalKey.size < 64) {
                        finalKey = finalKey.copyOf(64)
                    }

                    // 0x36 and 0x5c are the HMAC inner and outer pad bytes, XORed into every byte
                    // of the padded key.
                    val inputPad = ByteArray(finalKey.size)
                    for (i in inputPad.indices) {
                        inputPad[i] = (finalKey[i]
                            .toInt() xor 0x36).toByte()
                    }

                    val outputPad = ByteArray(finalKey.size)
                    for (i in outputPad.indices) {
                        outputPad[i] = (finalKey[i]
                            .toInt() xor 0x5c).toByte()
                    }
                    digest.update(
                        inputPad,
                        index = 0,
                        length = inputPad.size
                    )
                    digest.update(
                        message,
                        index = 0,
                        length = message.size
                    )
                    val temp =
                        digest.finish()
                    digest.update(
                        outputPad,
                        index = 0,
                        length = outputPad.size
                    )
                    digest.update(
                        temp,
                        index = 0,
                        length = temp.size
                    )
                    return digest.finish()
                }
            }
        }

        /**
         * Synchronized on the companion so the read, check and write of the two cached fields
         * happen as one step. A cached answer is reused only when it was computed for the
         * identical application context; otherwise the cache is cleared and rebuilt.
         */
        @JvmStatic
        @Synchronized
        fun isInstantApp2(context: Context): Boolean {
            val applicationContext = context.applicationContext
            if (cachedContext != null && cachedInstantApp != null && cachedContext === applicationContext) {
                return cachedInstantApp!!
            }
            cachedInstantApp = null
            // From Android O the package manager answers directly. Earlier releases are judged by
            // whether the instant-apps runtime class can be loaded through this context's class
            // loader, a ClassNotFoundException meaning not an instant app.
            if (VersionCheck.isAtLeastO()) {
                cachedInstantApp = applicationContext.packageManager.isInstantApp
            } else {
                try {
                    val cl = context.classLoader
                    cl.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                    cachedInstantApp = true
                } catch (e: ClassNotFoundException) {
                    cachedInstantApp = false
                }
            }
            cachedContext = applicationContext
            return cachedInstantApp!!
        }

        /**
         * Returns Any: an Int string resource id, a String of raw exception text, or a bold-styled
         * SpannableString, so callers must check the type before display. App AuthException types
         * map by errorType, Amplify auth exceptions by subclass, and anything else falls back to
         * its message or a generic resource.
         */
        @JvmStatic
        fun Exception.getAuthErrorMessage(email: String, context: Context?): Any = when (this) {
            is AuthException -> when (errorType()) {
                AuthErrorType.NoLicensesAvailable -> {
                    R.string.no_licenses_available
                }

                AuthErrorType.ContractExpired -> {
                    R.string.contract_expired
                }

                AuthErrorType.InvalidPolicyState -> {
                    R.string.invalid_policy_state
                }

                AuthErrorType.UserIsNotSignIn -> {
                    R.string.user_does_not_signed_in
                }

                AuthErrorType.InvalidEmail -> {
                    R.string.invalid_email
                }

                AuthErrorType.InvalidPassword -> {
                    R.string.invalid_password
                }

                AuthErrorType.PasswordsDoNotMatch -> {
                    R.string.passwords_do_not_match
                }

                AuthErrorType.InvalidSolbenoPassword -> {
                    R.string.invalid_app_password
                }

                AuthErrorType.InvalidSolbenoAlias -> {
                    R.string.invalid_app_alias
                }

                AuthErrorType.InvalidSolbenoUsername -> {
                    R.string.invalid_app_username
                }

                AuthErrorType.InvalidQrUser -> {
                    R.string.invalid_qr_user
                }

                else -> {
                    // Unlisted app error types show detail when it is non-null, else the generic
                    // error resource.
                    detail ?: R.string.an_error_has_occurred
                }
            }

            is com.amplifyframework.auth.AuthException -> when (this) {
                is InvalidPasswordException -> {
                    R.string.password_not_compliant
                }

                is UsernameExistsException -> {
                    R.string.username_registered
                }

                is AliasExistsException -> {
                    R.string.alias_exists
                }

                is CodeExpiredException -> {
                    R.string.code_expired
                }

                is CodeDeliveryFailureException -> {
                    R.string.confirm_destination
                }

                is CodeMismatchException -> {
                    R.string.code_mismatch
                }

                is CodeValidationException -> {
                    R.string.code_validation
                }

                is EnableSoftwareTokenMFAException -> {
                    "${this.message?.plus(" ")}• ${this.recoverySuggestion}"
                }

                is FailedAttemptsLimitExceededException -> {
                    R.string.limit_exceeded
                }

                is GlobalSignOutException -> {
                    R.string.global_sign_out_exception
                }

                is HostedUISignOutException -> {
                    "HostedUISignOutException:\n${this.message} cause ${this.cause?.message}"
                }

                is InvalidAccountTypeException -> {
                    R.string.invalid_account_type_exception
                }

                is InvalidParameterException -> {
                    // The cause's message is checked before the exception's own, with "unknown"
                    // when both are null; only the missing-username text maps to a resource, and
                    // any other text is shown raw.
                    if ((this.cause?.message ?: this.message ?: "unknown").contains("Missing required parameter USERNAME")) {
                        R.string.invalid_parameter_exception
                    } else {
                        "NotAuthorizedException:\n${this.message} cause ${this.cause?.message}"
                    }
                }

                is LimitExceededException -> {
                    R.string.limit_exception
                }

                is MFAMethodNotFoundException -> {
                    "MFAMethodNotFoundException:\n${this.message} cause ${this.cause?.message}"
                }

                is PasswordResetRequiredException -> {
                    R.string.password_reset_required_exception
                }

                is ResourceNotFoundException -> {
                    R.string.resource_not_found_exception
                }

                is RevokeTokenException -> {
                    "RevokeTokenException:\n${this.message} cause ${this.cause?.message}"
                }

                is SoftwareTokenMFANotFoundException -> {
                    "SoftwareTokenMFANotFoundException:\n${this.message} cause ${this.cause?.message}"
                }

                is TooManyRequestsException -> {
                    R.string.too_many_requests_exception
                }

                is UserCancelledException -> {
                    "UserCancelledException:\n${this.message} cause ${this.cause?.message}"
                }

                is UserLambdaValidationException -> {
                    "UserCancelledException:\n${this.message} cause ${this.cause?.message}"
                }

                is UserNotConfirmedException -> context?.getString(
                    R.string.user_not_confirmed_exception,
                    email
                )?.run {
                    // Show the e-mail address in bold inside the message
                    val index = indexOf(email)
                    // indexOf finds the first occurrence of email in the formatted string, and
                    // only that occurrence is bolded; with a null context the bare resource id is
                    // returned instead.
                    val spannable = SpannableString(this)
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        index,
                        index + email.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable
                } ?: R.string.user_not_confirmed_exception

                is UserNotFoundException -> {
                    R.string.user_not_found_exception
                }

                is WebAuthnNotEnabledException -> {
                    "UserCancelledException:\n${this.message} cause ${this.cause?.message}"
                }

                is NotAuthorizedException -> {
                    // Same lookup order as the InvalidParameterException case; only the
                    // incorrect-credentials text maps to a resource, other text is shown raw.
                    if ((this.cause?.message ?: this.message ?: "unknown").contains("Incorrect username or password")) {
                        R.string.not_authorize_exception
                    } else {
                        "NotAuthorizedException:\n${this.message} cause ${this.cause?.message}"
                    }
                }

                else -> {
                    // Any other Amplify auth exception yields whatever
                    // ExceptionFormatter.logException returns.
                    ExceptionFormatter.logException(this)
                }
            }

            else -> message ?: R.string.an_error_has_occurred
        }

        /**
         * Sizes the buffer at the larger of 8192 bytes and the stream's available() estimate, then
         * copies to end of stream; the buffer grows as needed, so available() is only a sizing
         * hint. The stream is left open.
         */
        @JvmStatic
        fun readAllBytes(stream: InputStream): ByteArray {
            val stream1 = ByteArrayOutputStream(Math.max(8192, stream.available()))
            copyStream(stream, stream1)
            val bs = stream1.toByteArray()
            return bs
        }
    }
}
