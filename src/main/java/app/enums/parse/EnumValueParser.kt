package app.enums.parse

import aws.smithy.kotlin.runtime.ClientException
import host.HostType

// Función que convierte un string al enum correspondiente, sin distinguir mayúsculas
val EnumValueParser = { value: String ->

    val enumConstants = HostType.values()

    enumConstants.find { it.name.equals(value, ignoreCase = true) }
        ?: throw ClientException("Value $value is not supported, should be one of ${enumConstants.joinToString(", ")}")
}
