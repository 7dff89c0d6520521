/*
 * A clickable text span whose click either opens one of two fixed pages through the hosting
 * sign-up screen or starts an email composer for a fixed address. The action code given at
 * construction picks the branch. The host is cast to the concrete fragment type that branch needs,
 * so host and action must match. If launching the email chooser throws, the span asks the package
 * manager for apps that accept a mailto intent and offers their launch intents in a second
 * chooser.
 */
package signup

import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Parcelable
import android.text.style.ClickableSpan
import android.view.View
import app.auth.helpers.BaseBindingFragment
import app.log.Logger
import app.scanner2.ScannerFragment
import app.util.ErrorLogger

/**
 * For actions 0 and 1 the host must be a SignUpFragment, and for any other action a
 * ScannerFragment; a mismatched host makes the cast throw a ClassCastException at click time.
 */
class LinkSpan(private val host: BaseBindingFragment<*>, val action: Int) : ClickableSpan() {

    override fun onClick(view: View) {
        // Action 0 opens the terms page and 1 the privacy page, matching the codes SignUpFragment
        // passes; every other value takes the email path.
        when (action) {
            0 -> (host as SignUpFragment).openLink("https://company.example/terms-of-use")
            1 -> (host as SignUpFragment).openLink("https://company.example/privacy-policy")
            else -> {
                val fragment = host as ScannerFragment
                ErrorLogger.debug(fragment, "Open helpdesk@company.example")
                try {
                    // Wrapping the SENDTO intent in a chooser lets the user pick which mail app
                    // handles the mailto address.
                    fragment.startActivity(
                        Intent.createChooser(
                            Intent(
                                Intent.ACTION_SENDTO, Uri.parse("mailto:helpdesk@company.example")
                            ), "Send: " + "helpdesk@company.example"
                        )
                    )
                } catch (e: Exception) {
                    val context = view.context
                    val intent = Intent(
                        Intent.ACTION_SENDTO, Uri.parse("mailto:" + "helpdesk@company.example")
                    )
                    // Flags 0 list every activity that accepts this mailto intent; an empty list
                    // means no email app, which is only logged as a warning.
                    val resolveInfos: List<ResolveInfo> =
                        context.packageManager.queryIntentActivities(intent, 0)
                    if (resolveInfos.isNotEmpty()) {
                        val packageName = resolveInfos.first().activityInfo.packageName
                        // The chooser is built around the launch intent of the first matching
                        // package.
                        var shareIntent = context.packageManager.getLaunchIntentForPackage("$packageName")
                        shareIntent = Intent.createChooser(shareIntent, "Evidence")
                        val packageManager = context.packageManager
                        val resolvedIntentInfoList: List<ResolveInfo> =
                            resolveInfos.toList()
                        val intents = mutableListOf<LabeledIntent>()
                        // Each matching app becomes a LabeledIntent carrying its label and icon,
                        // so it shows as an extra chooser entry through EXTRA_INITIAL_INTENTS.
                        for (resInfo in resolvedIntentInfoList) {
                            val name = resInfo.activityInfo.packageName
                            val intentSet = packageManager.getLaunchIntentForPackage(name)
                            val labelIntent = LabeledIntent(
                                intentSet,
                                name,
                                resInfo.loadLabel(packageManager),
                                resInfo.icon
                            )
                            intents.add(labelIntent)
                        }

                        shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray<Parcelable>())
                        // This starts from the clicked view's context rather than from the
                        // fragment used in the first attempt.
                        context.startActivity(shareIntent)
                    } else {
                        Logger.warning(message = "No email app found")
                    }
                }
            }
        }
    }

}
