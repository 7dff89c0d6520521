/*
 * Top-level helpers used elsewhere, which share no state among themselves. They build stack
 * frames, labels and null and size checks, map parameter types of declaration descriptors, inflate
 * an item view, read stored settings and parse sectioned config text into maps grouped by section
 * type. The two setting readers both need Defaults.app and read through
 * ContextPrefs.getPreferences. mayImproveExplicitGenericArgument relies on getParameterMappedType.
 * parseProfileConfig runs a tokenizing pass and then a building pass over the same line order, so
 * the context each token sees depends on the lines before it.
 */
@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package app.solbeno.util

import app.ui.adapters.ItemViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.NotifyBinding
import app.common.Defaults
import jf.x_2
import app.util3.A_2
import app.util3.B_2
import app.util3.m_2
import app.util3.w_2
import app.util3.y_2
import app.util3.z_2
import kotlin.reflect.KClass
import Le.t_2
import N6.v0_2
import settings.SettingKey
import app.support.ContextPrefs
import xe.P_2

/**
 * The class name becomes "_COROUTINE." plus name and the method becomes "_", while the file and
 * line come from the exception's first frame, so an exception with an empty stack trace throws
 * ArrayIndexOutOfBoundsException here.
 */
fun createCoroutineFrame(exception: Exception, name: String): StackTraceElement {
    val firstFrame = exception.stackTrace[0]
    return StackTraceElement("_COROUTINE.$name", "_", firstFrame.fileName, firstFrame.lineNumber)
}

/**
 * The when has no else branch, so adding a constant to m_2 stops compilation until a label is
 * added here.
 */
fun A_2.sectionTypeName(): String = when (b) {
    m_2.PROFILE -> "profile"
    m_2.SSO_SESSION -> "sso-session"
    m_2.SERVICES -> "services"
    m_2.UNKNOWN -> "unknown section"
}

fun t3.i_2.findTraitValue(): String {
    // The match compares exact runtime classes, so a subclass of u3.c_2 is not found and the call
    // throws IllegalArgumentException.
    val trait = traits.firstOrNull { it.javaClass == u3.c_2::class.java }
        ?: throw IllegalArgumentException("Expected to find trait ${u3.c_2::class} in $this but was not present.")
    return (trait as u3.c_2).name
}

inline fun <K, V> requireNoNullInput(key: K, value: V) {
    // The key is checked first, so when both key and value are null the message reports the null
    // key.
    if (key == null) throw NullPointerException("null key in entry: null=$value")
    if (value == null) throw NullPointerException("null value in entry: $key=null")
}

fun requireNotNegative(value: Int, sizeName: String) {
    // Zero passes; for -1 with sizeName "size" the message reads "size cannot be negative but was:
    // -1".
    require(value >= 0) { "$sizeName cannot be negative but was: $value" }
}

fun <T : Comparable<T>> compareNullable(a: T?, b: T?): Int {
    // Identical references, including two nulls, return 0 without calling compareTo, and null
    // sorts first, so compareNullable(null, 3) is -1.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    return a.compareTo(b)
}

fun copyValueParameters(
    newParameterTypes: List<x_2>,
    oldValueParameters: Collection<P_2>,
    newOwner: ue.u_2
): ArrayList<P_2> {
    // zip pairs types and parameters by position and stops at the shorter list. Each copy keeps
    // the old index, annotations, name, default flag, crossinline, noinline and source, takes the
    // new type, and gets a vararg element type, derived from the new type, only when the old
    // parameter was a vararg.
    return newParameterTypes.zip(oldValueParameters).mapTo(ArrayList()) { (newParameterType, oldParameter) ->
        P_2(
            newOwner,
            null,
            oldParameter.index,
            oldParameter.annotations,
            oldParameter.name,
            newParameterType,
            oldParameter.declaresDefaultValue(),
            oldParameter.isCrossinline,
            oldParameter.isNoinline,
            if (oldParameter.varargElementType != null)
                Ze.e_2.j(newOwner).builtIns.getArrayElementType(newParameterType)
            else
                null,
            oldParameter.source
        )
    }
}

fun mayImproveExplicitGenericArgument(
    superDescriptor: ue.b_2,
    subDescriptor: ue.b_2
): Boolean {
    // Only an Fe.g_2 overriding a ue.u_2 is compared, and every other pairing returns false.
    if (subDescriptor !is Fe.g_2 || superDescriptor !is ue.u_2) {
        return false
    }

    // Original parameters are compared position by position, and the result is true as soon as one
    // side maps to Le.k_2 and the other does not.
    return subDescriptor.original.valueParameters.zip(superDescriptor.original.valueParameters)
        .any { (subParam, superParam) ->
            val subHasPrimitiveJvmParam = getParameterMappedType(subDescriptor, subParam) is Le.k_2
            val superHasPrimitiveJvmParam = getParameterMappedType(superDescriptor, superParam) is Le.k_2
            subHasPrimitiveJvmParam != superHasPrimitiveJvmParam
        }
}

fun inflateItemView(parent: ViewGroup): ItemViewHolder {
    // attachToRoot is false, so the view gets the parent's layout params but is left for the
    // caller to attach.
    val view = LayoutInflater.from(parent.context).inflate(2131558621, parent, false)
    val layout = ViewBindings.findChildViewById<LinearLayout>(view, 2131362006)
    // A missing required child fails fast with the resource's name instead of failing later with a
    // bare null.
    if (layout == null) {
        val resourceName = view.resources.getResourceName(2131362006)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    val binding = NotifyBinding(view as FrameLayout, layout, 8)
    return ItemViewHolder(binding)
}

/**
 * Takes the first supertype that re.h_2.x rejects and whose descriptor passes Ve.e_2.n as CLASS or
 * ENUM_CLASS. It returns that class's static scope when it is an He.H_2, or else repeats from that
 * class, and returns null once no such supertype remains.
 */
fun ue.f_2.findEnclosingClassScope(): He.H_2? {
    val nonAnyClass = defaultType.constructor.supertypes.asSequence()
        .filterNot { re.h_2.x(it) }
        .map { it.constructor.declarationDescriptor }
        .firstOrNull { Ve.e_2.n(it, ue.g_2.CLASS) || Ve.e_2.n(it, ue.g_2.ENUM_CLASS) }
        ?.let { it as ue.f_2 }
        ?: return null

    return (nonAnyClass.staticScope as? He.H_2)
        ?: nonAnyClass.findEnclosingClassScope()
}

fun getSetting(settingId: SettingKey, default: Int): Int {
    val app = Defaults.app ?: return default
    // The prefix here differs from the "setting_value_" prefix in getStringSetting, so one
    // SettingKey names two separate stored entries.
    val key = "setting_state_${settingId.name}"
    var value: Number = default
    try {
        // Because type is Int::class, the read goes through getInt with default as the fallback.
        val type: KClass<*> = Int::class
        when (type) {
            String::class -> value = ContextPrefs.getPreferences(app).getString(key, null) as Int
            Int::class -> value = ContextPrefs.getPreferences(app).getInt(key, default)
            Float::class -> value = ContextPrefs.getPreferences(app).getFloat(key, value as Float) as Int
            Long::class -> value = ContextPrefs.getPreferences(app).getLong(key, value as Long) as Int
            Boolean::class -> value = ContextPrefs.getPreferences(app).getBoolean(key, value as Boolean) as Int
            Double::class -> value = ContextPrefs.getPreferences(app).getString(key, value.toString()).hasTruthyValue() as Int
        }
    } catch (e: Exception) {
        // Fall back to the default value
    }
    return value.toInt()
}

fun changeCount(connection: v1.a_2): Int =
    connection.prepare("SELECT changes()").use {
        it.step()
        it.getLong(0).toInt()
    }

fun getStringSetting(settingId: SettingKey): String? {
    val app = Defaults.app ?: return null
    val key = "setting_value_${settingId.name}"
    // With type fixed to String::class, the result is the stored string, or null when there is no
    // app, no entry or an exception.
    val default: String? = null
    try {
        val type: KClass<*> = String::class
        when (type) {
            String::class -> return ContextPrefs.getPreferences(app).getString(key, default)
            Int::class -> return ContextPrefs.getPreferences(app).getInt(key, default as Int) as String?
            Float::class -> return ContextPrefs.getPreferences(app).getFloat(key, default as Float) as String?
            Long::class -> return ContextPrefs.getPreferences(app).getLong(key, default as Long) as String?
            Boolean::class -> return ContextPrefs.getPreferences(app).getBoolean(key, default as Boolean) as String?
            Double::class -> return ContextPrefs.getPreferences(app).getString(key, default.toString()).hasTruthyValue() as String?
        }
    } catch (e: Exception) {
        // Fall back to no value
    }
    return null
}

/**
 * Accepts one to four ASCII hex digits in either case, so "1aF" is true while "" and "12345" are
 * false.
 */
fun String.isShortHex(): Boolean =
    length in 1..4 && all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }

fun getParameterMappedType(f: ue.u_2, valueParameterDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor): Le.l_2 {
    val typeFactory = sf.c_2.a
    // The special case applies only to a function named remove with exactly one parameter whose k
    // declaration is not an Fe.c_2 and for which re.h_2.z is false.
    if (f.name.asString() == "remove" && f.valueParameters.size == 1 && Ze.e_2.k(f).containingDeclaration !is Fe.c_2 && !re.h_2.z(f)) {
        val mappedType =
            v0_2.r(f.original.valueParameters.single().type, t_2.k, typeFactory) as Le.l_2
        // The original's parameter must map to an INT primitive, and the function De.f_2.a returns
        // must be non-null.
        if (mappedType is Le.k_2 && mappedType.jvmPrimitiveType == af.c_2.INT) {
            val overriddenMethod = De.f_2.a(f)
            if (overriddenMethod != null) {
                val mappedSuperType = v0_2.r(overriddenMethod.original.valueParameters.single().type, t_2.k, typeFactory) as Le.l_2
                // When that function belongs to the class re.n_2.J names and takes a parameter
                // mapped to java/lang/Object, the parameter type is first passed through F2.I_2.C
                // before mapping.
                if (Ze.e_2.h(overriddenMethod.containingDeclaration) == re.n_2.J.toUnsafe() && mappedSuperType is Le.j && mappedSuperType.internalName == "java/lang/Object") {
                    return v0_2.r(F2.I_2.C(valueParameterDescriptor.type), t_2.k, typeFactory) as Le.l_2
                }
            }
        }
    }
    // Functions without exactly one parameter always use the plain mapping.
    if (f.valueParameters.size != 1) {
        return v0_2.r(valueParameterDescriptor.type, t_2.k, typeFactory) as Le.l_2
    }

    val context = f.containingDeclaration as? ue.f_2
        ?: return v0_2.r(valueParameterDescriptor.type, t_2.k, typeFactory) as Le.l_2
    val parameterClass =
        f.valueParameters.single().type.constructor.declarationDescriptor as? ue.f_2

    // A single parameter whose class shares Ze.e_2.g with a containing class for which re.h_2.t is
    // non-null is mapped through F2.I_2.C. Every other case falls to the plain mapping below.
    if (parameterClass != null && re.h_2.t(context) != null && Ze.e_2.g(context) == Ze.e_2.g(parameterClass)) {
        return v0_2.r(F2.I_2.C(valueParameterDescriptor.type), t_2.k, typeFactory) as Le.l_2
    }

    return v0_2.r(valueParameterDescriptor.type, t_2.k, typeFactory) as Le.l_2
}

fun parseProfileConfig(
    logger: A3.h_2,
    type: w_2,
    input: String?
): Map<m_2, Map<String, k2.l_2>> {
    // Null, empty or whitespace-only input yields an empty map without logging.
    if (input.isNullOrBlank()) return emptyMap()
    val results = buildList {
        // Lines are numbered from 1 before filtering, so dropped blank lines and lines starting
        // with # or ; after trimming do not shift later line numbers.
        val configLines = input.lines()
            .mapIndexed { index, line -> k2.n_2(index + 1, line) }
            .filter { line ->
                !line.b.isBlank() && line.b.trim().let { !it.startsWith("#") && !it.startsWith(";") }
            }

        var currentSection: A_2? = null
        var currentProperty: z_2? = null
        for (line in configLines) {
            // tokenOf gets the current section and property, so each line's token depends on the
            // lines before it.
            val token = type.tokenOf(line, currentSection, currentProperty)
            when (token) {
                is A_2 -> {
                    currentSection = token
                    // A new A_2 clears the property context, so lines after it cannot attach to
                    // the previous section's property.
                    currentProperty = null
                }
                is z_2 -> {
                    currentProperty = token
                }
                else -> { }
            }
            add(line to token)
        }
    }

    val mutableSections = buildMap<A_2, MutableMap<String, k2.i_2>> {
        var currentSection: A_2? = null
        var currentProperty: z_2? = null
        var currentSubProperties: MutableMap<String, String>? = null
        for ((line, token) in results) {
            when (token) {
                is A_2 -> {
                    currentSection = token
                    // Only the first occurrence of a section with d true creates a map. A repeated
                    // section reopens the same map, so its properties merge into it.
                    if (!containsKey(token)) {
                        if (!token.d) {
                            logger.c(null) { "Ignoring invalid section: $line" }
                        } else {
                            put(token, LinkedHashMap())
                        }
                    }
                    currentProperty = null
                }
                is z_2 -> {
                    // A z_2 line needs an earlier A_2, and the cast throws when none was seen.
                    val section = currentSection as A_2
                    currentProperty = token
                    if (!F.h_2.n(token.a)) {
                        logger.c(null) { "Ignoring property with invalid key: $line" }
                        continue
                    }
                    if (!section.d) {
                        logger.c(null) { "Ignoring property of invalid section $currentSection: $line" }
                        continue
                    }
                    // The !! holds because a section with d true was put when first seen.
                    val entries = get(section)!!
                    val key = token.a
                    // A repeated key logs both messages and the later value replaces the earlier
                    // one.
                    if (entries.containsKey(key)) {
                        logger.c(null) { "Duplicate property ${token.a} in section $currentSection: $line" }
                    }
                    if (entries.containsKey(key)) {
                        logger.c(null) { "Overwriting duplicate property: $line" }
                    }
                    entries[key] = k2.h_2(token.b)
                }
                is y_2 -> {
                    val section = currentSection as A_2
                    val property = currentProperty as z_2
                    // A y_2 line appends to the current property's value with a newline, so "a"
                    // followed by "b" becomes "a\nb".
                    val entries = get(section) ?: continue
                    val key = property.a
                    val existingValue = (entries[key] as k2.h_2).a
                    entries[key] = k2.h_2(existingValue + "\n" + token.a)
                }
                is B_2 -> {
                    val section = currentSection as A_2
                    val property = currentProperty as z_2
                    if (!F.h_2.n(token.a)) {
                        logger.c(null) { "Ignoring sub-property with invalid key: $line" }
                        continue
                    }
                    val entries = get(section) ?: continue
                    val key = property.a
                    val existing = entries[key]
                    // The first B_2 under a plain value replaces that value with a new k2.g_2 map
                    // and caches it, and later B_2 lines write into the cached map.
                    if (existing is k2.h_2) {
                        if (existing.a.isNotEmpty()) {
                            logger.c(null) { "Overwriting property value with sub-properties: $line" }
                        }
                        val newValue = LinkedHashMap<String, String>()
                        entries[key] = k2.g_2(newValue)
                        currentSubProperties = newValue
                    }
                    currentSubProperties!![token.a] = token.b
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    // Filter out duplicate sections
    val uniqueSections = mutableSections.filter { (entryKey, _) ->
        when (entryKey.c) {
            true -> true
            // A key whose c is false is dropped when a key with c true has the same a and b, while
            // keys with c true are always kept.
            false -> mutableSections.keys.none { it.c && it.a == entryKey.a && it.b == entryKey.b }
        }
    }

    val configSections = uniqueSections.map { (sectionToken, values) ->
        k2.l_2(sectionToken.a, values, sectionToken.b)
    }

    // Types are visited in m_2 declaration order, which LinkedHashMap keeps, and types without
    // sections are left out.
    val sectionsByType = LinkedHashMap<m_2, Map<String, k2.l_2>>()
    for (sectionType in m_2.values()) {
        val merged = buildMap<String, k2.l_2> {
            for (configSection in configSections.filter { it.c == sectionType }) {
                val existingValues = get(configSection.a)?.b ?: emptyMap()
                // The same name repeated within one type merges, and map plus lets later values
                // win per key.
                put(configSection.a, k2.l_2(configSection.a, existingValues + configSection.b, configSection.c))
            }
        }
        if (merged.isNotEmpty()) {
            sectionsByType[sectionType] = merged
        }
    }
    return sectionsByType
}

fun String.parseIpAddress(): n3.h_2? {
    val segments = split('.')
    // There must be exactly four parts, so "1.2.3" and "1.2.3.4.5" return null.
    if (segments.size != 4) return null
    return segments.map { segment ->
        val number = segment.toIntOrNull() ?: -1
        if (number !in 0..255) {
            return null
        }
        // Values above 127 keep their bit pattern as negative bytes, so 200 becomes -56.
        return@map number.toByte()
    }.toByteArray().let { n3.h_2(it) }
}

fun <T : Enum<T>> Set<T>.resolveEnumValue(
    amazon: T,
    oldAmazon: T,
    custom: T?,
    inlineCustom: Boolean,
): Any? =
    if (inlineCustom) {
        // The non-null custom takes priority, except that when amazon is present and custom equals
        // oldAmazon the result is null. With inlineCustom false, custom is added to the set and
        // the value is its single element, or null when the set holds zero or several.
        val finalHostRegardlessOfCustomOrNull = when {
            amazon in this -> amazon
            oldAmazon in this -> oldAmazon
            else -> null
        }
        if (finalHostRegardlessOfCustomOrNull == amazon && custom == oldAmazon) null else custom ?: finalHostRegardlessOfCustomOrNull
    } else (if (custom != null) (this + custom).toSet() else this).singleOrNull()

/**
 * Matching is exact and case-sensitive, so "Yes" and "TRUE" give false, and null gives false
 * because toString() returns "null".
 */
fun Any?.hasTruthyValue(): Boolean = when (toString()) {
    "true", "yes", "Si", "1" -> true
    "false", "no", "No", "0" -> false
    else -> false
}
