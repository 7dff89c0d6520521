/*
 * Adapts many unrelated callbacks to one Function1 type: invoke casts the captured target and the
 * incoming argument according to kind and runs the matching action. Kinds 1-5, 13 and every value
 * outside 0-13 copy a holder's key/value map into a MapFieldBuilder. Kind 6 wraps list items into
 * a ListFieldBuilder, and kinds 7-9 and 11 react to a completion Throwable. Kinds 10 and 12 return
 * a class descriptor or a type, and every other branch returns Unit. A target or input of the
 * wrong type for the chosen kind fails with ClassCastException at the cast.
 */
package annotations

import builtins.BuiltInsProvider
import builtins.ConfirmStoredSignUpContinuation

import common.ItemAdapter

import descriptors.ClassInfo
import descriptors.DeclarationInfo

import fields.FieldItem
import fields.ListFieldBuilder
import fields.MapFieldBuilder

import holders.AttributesHolder
import holders.ExtrasHolder
import holders.MetadataHolder
import holders.ParametersHolder
import holders.PropertiesHolder

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle

import lookup.LookupSource

import modules.DescriptorHolder
import modules.PackageView

import naming.SimpleName

import okhttp3.internal.connection.RealCall

import payloads.LabelsPayload
import payloads.TagsPayload

import records.ItemList

import refinement.TypeRefiner

import types.SimpleTypeModel

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] is the object it acts on.
 */
class CallbackAdapter(val target: Any?, val kind: Int) : Function1<Any?, Any> {
    /**
     * Branches are tested in order from 0 to 13; any other kind, such as 99 or -1, reaches the
     * final LabelsPayload copy rather than failing.
     */
    override fun invoke(input: Any?): Any {
        if (kind == 0) {
            val p1 = input as DeclarationInfo
            val t = target as CreateRecordContinuation
            t.handler.handle(p1)
            return Unit
        }
        if (kind == 1) {
            val e = input as MapFieldBuilder
            // Entries are put in the map's iteration order; an empty map makes no put call on the
            // builder.
            for (entry in (target as AttributesHolder).values.entries) {
                e.put(entry.key, entry.value)
            }
            return Unit
        }
        if (kind == 2) {
            val e = input as MapFieldBuilder
            for (entry in (target as ParametersHolder).values.entries) {
                e.put(entry.key, entry.value)
            }
            return Unit
        }
        if (kind == 3) {
            val e = input as MapFieldBuilder
            for (entry in (target as PropertiesHolder).values.entries) {
                e.put(entry.key, entry.value)
            }
            return Unit
        }
        if (kind == 4) {
            val e = input as MapFieldBuilder
            for (entry in (target as ExtrasHolder).values.entries) {
                e.put(entry.key, entry.value)
            }
            return Unit
        }
        if (kind == 5) {
            val e = input as MapFieldBuilder
            for (entry in (target as MetadataHolder).values.entries) {
                e.put(entry.key, entry.value)
            }
            return Unit
        }
        if (kind == 6) {
            val e = input as ListFieldBuilder
            // Each element gets its own FieldItem paired with the shared ItemAdapter.INSTANCE; an
            // empty list adds nothing.
            for (element in (target as ItemList).items) {
                val adapter = ItemAdapter.INSTANCE
                e.add(FieldItem(element, adapter))
            }
            return Unit
        }
        if (kind == 7) {
            val cause = input as Throwable?
            val handle = target as DisposableHandle
            // The Throwable is not consulted, so the handle is disposed whether completion was
            // normal or failed.
            handle.dispose()
            return Unit
        }
        if (kind == 8) {
            val e = input as Throwable?
            if (e != null) {
                val cause = CancellationException(e.message)
                (target as CompletableJob).cancel(cause)
            }
            return Unit
        }
        if (kind == 9) {
            val cause = input as Throwable?
            val call = target as RealCall
            // The call is cancelled on any completion, including a null (normal) one.
            call.cancel()
            return Unit
        }
        if (kind == 10) {
            val p = input as SimpleName
            val builtIns = target as BuiltInsProvider
            val moduleDescriptor = builtIns.builtInsModule()
            val key = ConfirmStoredSignUpContinuation.BUILT_INS_PACKAGE
            val instance = moduleDescriptor.getPackage(key) as PackageView
            // A missing member scope is reported through BuiltInsProvider.throwError(11); the
            // NullPointerException after it is reached only if that call returns.
            val builtInsPackageFragment = instance.memberScope ?: run {
                BuiltInsProvider.throwError(11)
                throw NullPointerException()
            }
            // The name is resolved in the built-ins package: no match raises an AssertionError
            // naming key.child(p), and a match that is not ClassInfo raises a different
            // AssertionError.
            val descriptor = builtInsPackageFragment.findClassifier(p, LookupSource.FROM_BUILTINS)
            if (descriptor == null) {
                val className = key.child(p)
                throw AssertionError("Built-in class $className is not found")
            }
            if (descriptor is ClassInfo) {
                return descriptor as ClassInfo
            }
            throw AssertionError("Must be a class descriptor $p, but was $descriptor")
        }
        if (kind == 11) {
            val e = input as Throwable?
            val unit = Unit
            val deferred = target as CompletableDeferred<Unit>
            // Mirrors the completion into the deferred: a failure completes it exceptionally, and
            // null completes it with Unit.
            if (e != null) {
                deferred.completeExceptionally(e)
            } else {
                deferred.complete(unit)
            }
            return unit
        }
        if (kind == 12) {
            val refiner = input as TypeRefiner
            val holder = target as DescriptorHolder
            val descriptor = holder.descriptor
            // The descriptor's typeProvider is invoked on every call, and its result is cast to
            // SimpleTypeModel.
            val typeProvider = descriptor.typeProvider
            val result = typeProvider.invoke() as SimpleTypeModel
            return result
        }
        if (kind == 13) {
            val e = input as MapFieldBuilder
            for (entry in (target as TagsPayload).map.entries) {
                e.put(entry.key, entry.value)
            }
            return Unit
        }
        // Fallback for every kind not matched above; the target must be a LabelsPayload.
        val e = input as MapFieldBuilder
        for (entry in (target as LabelsPayload).map.entries) {
            e.put(entry.key, entry.value)
        }
        return Unit
    }
}
