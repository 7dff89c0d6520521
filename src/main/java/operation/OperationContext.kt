/*
 * Names smithy-kotlin's ExecutionContext, which carries attributes through one operation call.
 */
package operation

typealias OperationContext = aws.smithy.kotlin.runtime.operation.ExecutionContext
