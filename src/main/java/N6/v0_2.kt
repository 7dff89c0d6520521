package N6

import kotlin.reflect.jvm.internal.impl.load.kotlin.DescriptorBasedTypeSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactory
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingMode
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/** kotlin-reflect's type signature mapping. */
object v0_2 {
    /** The app's dependency graph, as the activities map and the tag filter reach it. */
    @JvmStatic
    fun i(fragment: androidx.fragment.app.Fragment): app.solbeno.gather.App = app.di.ContextUtils.appComponent(fragment)

    /** The JVM type of [type] in [mode], built by [factory]. */
    @JvmStatic
    fun r(type: KotlinType, mode: TypeMappingMode, factory: JvmTypeFactory<JvmType>): Any =
        DescriptorBasedTypeSignatureMappingKt.mapType(type, factory, mode, TypeMappingConfigurationImpl.INSTANCE, null) { _, _, _ -> }
}
