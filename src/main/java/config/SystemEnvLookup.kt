@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package config

/** A setting read from a system property or an environment variable (smithy-kotlin's EnvironmentSetting). */
typealias SystemEnvLookup<T> = aws.smithy.kotlin.runtime.config.EnvironmentSetting<T>
