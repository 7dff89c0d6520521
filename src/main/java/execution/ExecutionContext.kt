/*
 * Gives smithy's per-operation execution context the short name ExecutionContext.
 */
package execution

typealias ExecutionContext = aws.smithy.kotlin.runtime.operation.ExecutionContext
