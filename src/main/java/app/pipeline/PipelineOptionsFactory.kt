/*
 * Exposes the PipelineOptions constructor as a factory; each call returns a new instance.
 */
package app.pipeline

val pipelineOptionsFactory: () -> PipelineOptions = ::PipelineOptions
