/*
 * Runs one of many small actions when invoked with no arguments, picked by the integer kind and
 * applied to the single stored target, which each branch casts to the type it expects. Many kinds
 * return a fragment's view-model factory. Others hide a keyboard, report the activity fully drawn,
 * complete a job, register a lifecycle observer, build log messages, wrap a stream or format an
 * IPv6 address through resolveIpv6. Kind and target must agree: a mismatched pair fails with
 * ClassCastException only when invoke runs, not at construction.
 */
package app.reauth

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import app.binding.EditorBinding
import app.feature.FeatureDetailFragment
import app.feature.FeatureEditFragment
import app.feature.FeatureListFragment
import app.feature.FeatureSummaryFragment
import app.flow.FlowStartFragment
import app.flow.FlowStepFragment
import app.onboarding.OnboardingFragment
import app.panel.PanelFragment
import app.password.PasswordFragment
import app.profile.ProfileFragment
import app.register.RegisterFragment
import app.ui.util.hideKeyboard
import aws.sdk.kotlin.runtime.config.imds.EC2MetadataError
import host.LogTarget
import java.io.InputStream
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.io.asSource
import kotlinx.serialization.descriptors.SerialDescriptor

// Function0 whose result is selected by kind and computed from target.
class DelegatingInvoker(
    val target: Any,
    val kind: Int,
) : Function0<Any?> {
    /**
     * Kinds 0 to 28 each have a branch; any other value, negative ones included, falls to the
     * PanelFragment branch, so an unexpected kind shows up as a ClassCastException there.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as ReAuthFragment).viewModelFactory
        1 -> (target as ProfileFragment).viewModelFactory
        2 -> (target as OnboardingFragment).viewModelFactory
        // Side-effect branches return Unit, except kind 8, which yields null.
        3 -> {
            (target as EditorBinding).input.hideKeyboard()
            Unit
        }
        4 -> (target as PasswordFragment).viewModelFactory
        5 -> (target as RegisterFragment).viewModelFactory
        // Kinds 6 and 7 build a fresh iterator on every invoke, so each call starts again from the
        // first element.
        6 -> (target as Array<*>).iterator()
        7 -> (target as Iterable<*>).iterator()
        8 -> {
            (target as ComponentActivity).reportFullyDrawn()
            null
        }
        9 -> androidx.lifecycle.e0_2.f(target as androidx.lifecycle.q0)
        10 -> target as LogTarget
        // The endpoint is rendered through its toString inside the message.
        11 -> "resolved endpoint: ${target as aws.smithy.kotlin.runtime.client.endpoints.Endpoint}"
        12 -> {
            val th = target as EC2MetadataError
            "Non retryable IMDS error: statusCode=${th.statusCode}; ${th.message}"
        }
        13 -> target as CoroutineDispatcher
        14 -> (target as SerialDescriptor).hashCode()
        15 -> (target as androidx.camera.core.impl.I_2).j(":memory:")
        // Formatting is delegated to resolveIpv6 below, which also performs the cast.
        16 -> resolveIpv6(target)
        17 -> {
            val content = (target as Cd.d_2) as pd.i_2
            // A value of 0 in content.a means content.d is returned as an io.ktor.utils.io.p_2;
            // any other value treats content.d as an InputStream and wraps it as a source read on
            // Dispatchers.IO.
            when (content.a) {
                0 -> content.d as io.ktor.utils.io.p_2
                else -> {
                    val stream = content.d as InputStream
                    Md.e_2(stream.asSource(), Dispatchers.IO)
                }
            }
        }
        18 -> {
            (target as CompletableJob).complete()
            Unit
        }
        19 -> (target as rd.d_2).a()
        20 -> {
            val owner = target as rd.b_2
            io.ktor.utils.io.G_2.d(GlobalScope, Dispatchers.Unconfined, 2, rd.a_2(owner.c, owner, null))
        }
        21 -> {
            val owner: LifecycleOwner = target as s1.f_2
            // Each invoke adds another observer, so invoking twice registers two.
            owner.lifecycle.addObserver(s1.a_2(owner, 0))
            Unit
        }
        22 -> "failed to resolve region from ${target as aws.smithy.kotlin.runtime.client.region.RegionProvider}"
        23 -> (target as FeatureListFragment).viewModelFactory
        24 -> (target as FeatureDetailFragment).viewModelFactory
        25 -> (target as FeatureEditFragment).viewModelFactory
        26 -> (target as FeatureSummaryFragment).viewModelFactory
        27 -> (target as FlowStartFragment).viewModelFactory
        28 -> (target as FlowStepFragment).factory
        else -> (target as PanelFragment).viewModelFactory
    }

    // Text form of an IPv6 address: well-known addresses, IPv4-mapped form, or the
    // longest run of zero segments collapsed to "::", followed by an optional zone.
    @OptIn(ExperimentalUnsignedTypes::class)
    private fun resolveIpv6(target: Any): String {
        val address = target as n3.j
        val prefix = n3.j.g
        var index = 0
        var mapped: n3.h_2? = null
        // The size check runs before the comparison, so mapped is set only when every position of
        // n3.j.g matches address.a; the bytes after that prefix are kept, and any mismatch leaves
        // mapped null.
        while (true) {
            val octets = address.a
            if (index >= prefix.size) {
                mapped = n3.h_2(octets.sliceArray(prefix.size until octets.size))
                break
            }
            if (octets[index] != prefix[index]) {
                break
            }
            index++
        }

        // Exact matches with n3.j.e and n3.j.f are checked before the mapped form and the general
        // form.
        val text = if (address == n3.j.e) {
            "::1"
        } else if (address == n3.j.f) {
            "::"
        } else if (mapped != null) {
            "::ffff:$mapped"
        } else {
            val builder = StringBuilder()
            // run holds the current stretch of zero segments (a is its start, b its length) and
            // longest the best so far. After longest = run both names share one object, so longest
            // keeps growing while that stretch continues, and a nonzero segment swaps run for a
            // fresh object, leaving longest intact.
            var run = n3.i_2()
            var longest = n3.i_2()
            val segments = address.c.value as UShortArray
            segments.forEachIndexed { i, segment ->
                if (segment == 0.toUShort()) {
                    if (run.b == 0) {
                        run.a = i
                    }
                    run.b++
                    if (run.b > longest.b) {
                        longest = run
                    }
                } else {
                    run = n3.i_2()
                }
            }
            // A single zero segment is written out, not collapsed, and ties keep the earlier run
            // because the comparison is strict. Example: segments 1,0,0,0,2,0,0,3 give longest
            // a=1, b=3, so segment 0 is written, then "::", then segments 4 to 7.
            if (longest.b > 1) {
                address.A(builder, 0 until longest.a)
                builder.append("::")
                address.A(builder, (longest.a + longest.b) until segments.size)
            } else {
                address.A(builder, segments.indices)
            }
            builder.toString()
        }

        // When address.b is set it is appended after a percent sign.
        val zone = address.b
        return if (zone != null) "$text%$zone" else text
    }
}
