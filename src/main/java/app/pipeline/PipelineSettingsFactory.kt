/*
 * Exposes the PipelineSettings constructor as a factory; each call returns a new instance.
 */
package app.pipeline

val pipelineSettingsFactory: () -> PipelineSettings = ::PipelineSettings
