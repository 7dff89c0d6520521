/*
 * Acts as a zero-argument function whose behaviour is fixed by the index given at construction.
 * Each invoke casts the receiver to the type that index expects and returns one value from it.
 * Most indices return a binding inflater, a view model, a factory or a built message string, and
 * index 14 returns the receiver itself. Index 1 walks the class loader's resources to gather
 * directory roots and reads each jar's zip central directory into an entry list. Nothing is
 * cached, and a receiver of the wrong type throws ClassCastException.
 */
package app.dispatch

import G3.x_2
import android.content.Context
import app.solbeno.gather.SplashActivity
import com.solbeno.presentation.ui.auth.AuthActivity
import dialogs.LoadingDialog
import app.evidence.PhotographicEvidenceFragment
import app.folios.FoliosFragment
import app.forms.CompleteFormsFragment
import app.forms.InfoFragment
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import pagelist.PageListFragment
import app.dispatch2.PendingFormsFragment
import app.dispatch2.RejectFormsFragment
import app.dispatch2.SubFormsFragment
import app.forms.scan.SimplifiedSubformsFragment
import app.forms.scan.SubformPickerFragment
import app.scanner2.ScannerFragment
import app.pagelist.SearchFragment
import app.forgotpassword.ForgotPasswordFragment
import app.reauth.SignInFragment
import app.ui.startup.BaseApplication

class SupplierSwitch(private val receiver: Any?, private val index: Int) : () -> Any? {

    /**
     * Indices 0..28 are matched explicitly; every other Int, negative ones included, reaches the
     * PageListFragment branch.
     */
    override operator fun invoke(): Any? = when (index) {
        0 -> (receiver as DispatchFragment).getBindingInflater()
        // Returns directory roots first, then one pair per jar. A malformed or spanned jar is not
        // skipped: its IOException ends the whole call.
        1 -> {
            val resourceFileSystem = receiver as Af.f_2
            val classLoader = resourceFileSystem.c
            val fileRoots = ArrayList<Pair<Any, zf.z_2>>()
            for (url in Collections.list(classLoader.getResources(""))) {
                // Only file-protocol URLs become roots; any other protocol yields null and is
                // dropped below.
                val root = if (url.protocol != "file") {
                    null
                } else {
                    Pair(resourceFileSystem.d, m5.y_2.d(File(url.toURI()).toString()))
                }
                if (root != null) {
                    fileRoots.add(root)
                }
            }
            val jarRoots = ArrayList<Pair<Any, zf.z_2>>()
            // Listing every manifest yields one URL per archive on the class path; URLs not
            // starting with jar:file: are skipped.
            for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                val location = url.toString()
                if (!location.startsWith("jar:file:")) {
                    continue
                }
                val separatorIndex = location.lastIndexOf("!")
                if (separatorIndex == -1) {
                    continue
                }
                // For jar:file:/libs/a.jar!/META-INF/MANIFEST.MF, substring(4, last '!') drops the
                // four-character jar: prefix and the entry part, leaving file:/libs/a.jar.
                val zipPath = m5.y_2.d(File(URI.create(location.substring(4, separatorIndex))).toString())
                // The handle is closed on every path: the catch closes it on failure, and the code
                // after the try closes it on success.
                val handle = resourceFileSystem.d.a(zipPath)
                val zipFileSystem = try {
                    // Scanning starts at the last offset where a 22-byte record could begin, so a
                    // shorter file is rejected.
                    var scanOffset = handle.a() - 22
                    if (scanOffset < 0L) {
                        throw IOException("not a zip: size=${handle.a()}")
                    }
                    // The backward scan covers at most 65536 further bytes, clamped at the file
                    // start, which bounds how long a trailing comment can be skipped over.
                    val stopOffset = Math.max(scanOffset - 65536L, 0L)
                    var commentLength = 0
                    var endRecord: Af.d_2? = null
                    // Scan backwards for the end of central directory record.
                    do {
                        // The finally block closes each reader even when break leaves the loop, so
                        // scanOffset keeps the offset where the record was found.
                        val trailer = zf.b_2.c(handle.e(scanOffset))
                        try {
                            if (trailer.k() == 101010256) {
                                // Masking with 0xffff keeps each 16-bit field in 0..65535 even if
                                // it is read back as negative.
                                val diskNumber = trailer.t().toInt() and 0xffff
                                val centralDirectoryDisk = trailer.t().toInt() and 0xffff
                                val diskEntryCount = (trailer.t().toInt() and 0xffff).toLong()
                                val totalEntryCount = (trailer.t().toInt() and 0xffff).toLong()
                                // Both disk numbers must be zero and this disk's entry count must
                                // equal the total; otherwise the archive is refused.
                                if (diskEntryCount != totalEntryCount || diskNumber != 0 || centralDirectoryDisk != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                trailer.skip(4L)
                                val centralDirectoryOffset = trailer.k().toLong() and 0xffffffffL
                                commentLength = trailer.t().toInt() and 0xffff
                                endRecord = Af.d_2(diskEntryCount, centralDirectoryOffset, commentLength)
                                trailer.G(commentLength.toLong())
                                break
                            }
                        } finally {
                            trailer.close()
                        }
                        scanOffset--
                    } while (scanOffset >= stopOffset)
                    var directory = endRecord
                        ?: throw IOException("not a zip: end of central directory signature not found")

                    // A zip64 locator, if present, sits right before the end of central directory record.
                    val locatorOffset = scanOffset - 20
                    // An end record at or before byte 20 is never checked for a locator.
                    if (locatorOffset > 0L) {
                        val locator = zf.b_2.c(handle.e(locatorOffset))
                        try {
                            if (locator.k() == 117853008) {
                                val recordDisk = locator.k()
                                val zip64RecordOffset = locator.q()
                                if (locator.k() != 1 || recordDisk != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                val zip64Source = zf.b_2.c(handle.e(zip64RecordOffset))
                                try {
                                    val signature = zip64Source.k()
                                    if (signature != 101075792) {
                                        throw IOException(
                                            "bad zip: expected ${Af.b_2.c(101075792)} but was ${Af.b_2.c(signature)}"
                                        )
                                    }
                                    // Twelve bytes are skipped to reach the disk numbers; the
                                    // second 64-bit count is read inline and must equal the first.
                                    zip64Source.skip(12L)
                                    val diskNumber = zip64Source.k()
                                    val centralDirectoryDisk = zip64Source.k()
                                    val diskEntryCount = zip64Source.q()
                                    if (diskEntryCount != zip64Source.q() || diskNumber != 0 || centralDirectoryDisk != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    zip64Source.skip(8L)
                                    val centralDirectoryOffset = zip64Source.q()
                                    // Only the entry count and offset are replaced; the comment
                                    // length still comes from the ordinary end record.
                                    directory = Af.d_2(diskEntryCount, centralDirectoryOffset, commentLength)
                                } catch (e: Throwable) {
                                    // The close error is attached as suppressed so the original
                                    // error is rethrown; on success the reader is closed after the
                                    // try, where a close error does propagate.
                                    try {
                                        zip64Source.close()
                                    } catch (closeError: Throwable) {
                                        e.addSuppressed(closeError)
                                    }
                                    throw e
                                }
                                zip64Source.close()
                            }
                        } catch (e: Throwable) {
                            try {
                                locator.close()
                            } catch (closeError: Throwable) {
                                e.addSuppressed(closeError)
                            }
                            throw e
                        }
                        locator.close()
                    }

                    val entries = ArrayList<Af.g_2>()
                    val centralDirectory = zf.b_2.c(handle.e(directory.c))
                    try {
                        val entryCount = directory.b
                        var entryIndex = 0L
                        while (entryIndex < entryCount) {
                            val entry = Af.b_2.d(centralDirectory)
                            // Any entry whose h is at or past the central directory offset aborts
                            // the whole call.
                            if (entry.h >= directory.c) {
                                throw IOException("bad zip: local file header offset >= central directory offset")
                            }
                            // Entries that e7.f_2.a rejects are still read, so the loop advances
                            // through every record.
                            if (e7.f_2.a(entry.a)) {
                                entries.add(entry)
                            }
                            entryIndex += 1L
                        }
                    } catch (e: Throwable) {
                        try {
                            centralDirectory.close()
                        } catch (closeError: Throwable) {
                            e.addSuppressed(closeError)
                        }
                        throw e
                    }
                    centralDirectory.close()
                    zf.L_2(zipPath, resourceFileSystem.d, Af.b_2.b(entries))
                } catch (e: Throwable) {
                    try {
                        handle.close()
                    } catch (closeError: Throwable) {
                        e.addSuppressed(closeError)
                    }
                    throw e
                }
                // Errors while closing after a successful read are ignored.
                try {
                    handle.close()
                } catch (ignored: Throwable) {
                }
                jarRoots.add(Pair(zipFileSystem, Af.f_2.f))
            }
            // Order is kept: file roots, then jar roots in the order the manifests were listed.
            fileRoots + jarRoots
        }
        2 -> com.bumptech.glide.Glide.with(receiver as BaseApplication)
        3 -> (receiver as FoliosFragment).bindingInflater()
        4 -> (receiver as PendingFormsFragment).bindingInflater()
        5 -> (receiver as RejectFormsFragment).bindingInflater()
        6 -> (receiver as LoadingDialog).dismissDialog()
        7 -> (receiver as SubFormsFragment).bindingInflater()
        8 -> (receiver as SimplifiedSubformsFragment).bindingInflater()
        9 -> (receiver as SubformPickerFragment).bindingInflater()
        10 -> (receiver as CompleteFormsFragment).bindingInflater()
        // The cast still checks the receiver type, but the returned object does not depend on it.
        11 -> (receiver as InfoFragment).let { app.forms.FormSubmissionDetailInflater }
        12 -> g3.J_2.p(receiver as Context, "ev-sp")
        13 -> (receiver as SplashActivity).factory
        14 -> receiver
        15 -> (receiver as AuthActivity).viewModelFactory
        16 -> (receiver as SearchFragment).bindingInflater()
        17 -> "Canonical request:\n${(receiver as J2.j).b}"
        18 -> (receiver as SignInFragment).viewModel
        19 -> (receiver as ForgotPasswordFragment).getViewModel()
        // Sets e and c on a new R3.c_2 from the receiver and returns what j2.f_2 gives for it;
        // branch 24 does the same for another receiver type.
        20 -> { R3.c_2().run { e = (receiver as L1.d_2).a; c = receiver.c; j2.f_2(this) } }
        // If the receiver's d is null, the safe call makes the message show null as the
        // expiration.
        21 -> "obtained credentials from container metadata service; expiration=${(receiver as I2.f_2).d?.b(x_2.ISO_8601)}"
        22 -> "Loading credentials from profile `${(receiver as k2.k_2).a().a}`"
        23 -> "Assuming role `${(receiver as f2.l_2).a}`"
        24 -> { R3.c_2().run { e = (receiver as L1.J_2).b; c = receiver.c; j2.f_2(this) } }
        25 -> "Attempting to load token using token provider for sso-session: `${(receiver as L1.M_2).e}`"
        26 -> "applying clock skew ${receiver as vf.f_2} to client"
        27 -> (receiver as PhotographicEvidenceFragment).viewModelInstance()
        28 -> (receiver as ScannerFragment).getBindingInflater()
        else -> (receiver as PageListFragment).getViewModel()
    }
}
