/*
 * Feeds the fragment's synFormsFlow into a ChatListCollector built with the fragment's binding,
 * suspending for as long as collection runs.
 */
package app.forms

import app.binding.CompleteFormsViewBinding
import app.forms.scan.ChatListCollector

internal class CompleteFormsStateCollector(
    val scope:CompleteFormsFragment,
    val binding:CompleteFormsViewBinding
){
    suspend fun refreshForms(){
        scope.viewModel.synFormsFlow.collect(ChatListCollector(6, binding, scope))
    }
}
