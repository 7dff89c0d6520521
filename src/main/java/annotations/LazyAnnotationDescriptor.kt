/*
 * Describes an annotation by qualified name. Its source element and its first Java annotation are
 * derived in the constructor, while its type is held in a LazyValue. That LazyValue is built from
 * the resolver components' storage manager and a ClickListenerAdapter of kind 0 holding the
 * context and this descriptor. The type getter reads it through StorageExtensions.getValue with
 * the metadata in delegatedProperties, and value arguments are always the shared
 * FetchUrlBlock.INSTANCE.
 */
package annotations

import annotationmodel.AnnotationInfo

import collections.CollectionUtils
import collections.FetchUrlBlock

import common.StorageExtensions

import components.ResolverComponents

import descriptors.SourceInfo

import javamodel.JavaAnnotationModel

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty

import markers.AnnotationMarker

import naming.QualifiedName

import owners.AnnotationOwner

import resolve.ResolveContext

import storage.LazyValue

import types.SimpleTypeModel
import types.TypeModel

/**
 * Annotation descriptor whose type is computed lazily.
 */
open class LazyAnnotationDescriptor (
    c: ResolveContext,
    annotationOwner: AnnotationOwner?,
    val fqName: QualifiedName
) : AnnotationInfo, AnnotationMarker {
    val lazyType: LazyValue
    val source: SourceInfo
    val javaAnnotation: JavaAnnotationModel?

    init {
        // c.components must be ResolverComponents, or construction fails with ClassCastException.
        val components = c.components as ResolverComponents
        // With no owner the source is SourceInfo.NONE and javaAnnotation stays null.
        this.source = if (annotationOwner != null)
            components.sourceFactory.sourceFor(annotationOwner)
        else
            SourceInfo.NONE
        // The adapter receives this while javaAnnotation is still unassigned.
        this.lazyType = LazyValue(components.storageManager, ClickListenerAdapter(0, c, this), 0)
        var tmp: Collection<JavaAnnotationModel>? = null
        if (annotationOwner != null) {
            tmp = annotationOwner.annotations()
        }
        // Only the first of the owner's annotations is kept.
        this.javaAnnotation = if (tmp != null) CollectionUtils.firstOrNull(tmp) as JavaAnnotationModel? else null
    }

    final override val qualifiedName: QualifiedName
        get() = fqName
    final override val type: TypeModel
        get() {
            // The stored value must be a SimpleTypeModel; any other TypeModel fails the cast.
            val field = StorageExtensions.getValue(lazyType, delegatedProperties[0])
            return field as SimpleTypeModel
        }
    final override val sourceElement: SourceInfo
        get() = source
    override val valueArguments: Map<*, *>
        get() = FetchUrlBlock.INSTANCE

    /**
     * delegatedProperties[0] describes the type property and is passed as the KProperty argument
     * to getValue.
     */
    companion object {
        /** Reflection metadata of the lazily computed [type] property. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(
            Reflection.property1(
                PropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(LazyAnnotationDescriptor::class.java),
                    "type",
                    "getType()Lorg/jetbrains/kotlin/types/SimpleType;"
                )
            )
        )
    }
}
